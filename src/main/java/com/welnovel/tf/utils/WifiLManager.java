package com.welnovel.tf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Wi-Fi helpers for the sender: reads the receiver's hotspot QR text, builds a network
 * configuration for it, and turns Wi-Fi on.
 */
public class WifiLManager {

    private WifiLManager() {
    }

    /**
     * Parses QR text like {@code WIFI:T:WPA;S:<ssid>;P:<password>;;}. The fields may come in any
     * order; values are taken as they are, without unescaping.
     *
     * @return {ssid, password}, each "" when missing
     */
    public static String[] getSSidAndShareKey(String code) {
        String ssid = "";
        String password = "";
        String body = code.startsWith("WIFI:") ? code.substring("WIFI:".length()) : code;
        for (String field : body.split(";")) {
            if (field.startsWith("S:")) {
                ssid = field.substring(2);
            } else if (field.startsWith("P:")) {
                password = field.substring(2);
            }
        }
        return new String[]{ssid, password};
    }

    /**
     * @return a WPA/WPA2-PSK configuration, or an open one when password is empty
     */
    @SuppressWarnings("deprecation")
    public static WifiConfiguration createWifiConfig(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        }
        return config;
    }

    /**
     * Turns Wi-Fi on below Android 10; from Android 10 on, apps may not, so the system Wi-Fi panel
     * is shown instead.
     */
    @SuppressWarnings("deprecation")
    public static void openWifi(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(true);
        } else {
            Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
