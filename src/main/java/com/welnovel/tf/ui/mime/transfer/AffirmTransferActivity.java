/*
 * Lets the user pick a contact, writes it as vCard text to a file named by the current time, and
 * sends that file to another device over Wi-Fi. Contacts load on an IO thread into the adapter.
 * The send button takes the first picked contact, writes the file, requests permissions and opens
 * the scanner. The scanned text holds the peer network's SSID and key; connectWifi joins that
 * network and passes the peer address to connectServer, which runs a FileSenderTask on a shared
 * executor. The task reports through onTransferChangeListener, which drives the progress dialog,
 * and onDestroy cancels the task and releases the network.
 */
package com.welnovel.tf.ui.mime.transfer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.king.zxing.CaptureActivity;
import com.king.zxing.CameraScan;
import com.welnovel.tf.R;
import com.welnovel.tf.databinding.VbftActivityAffirmTransferBinding;
import com.welnovel.tf.entitys.FileTransfer;
import com.welnovel.tf.entitys.PhoneNameInfo;
import com.welnovel.tf.service.FileSenderTask;
import com.welnovel.tf.ui.adapter.MainHistoryList3Adapter;
import com.welnovel.tf.utils.ContactType;
import com.welnovel.tf.utils.ExecutorManager;
import com.welnovel.tf.utils.VTBStringUtils;
import com.welnovel.tf.utils.WifiLManager;
import com.welnovel.tf.utils.tf.OnTransferChangeListener;
import com.welnovel.tf.widget.dialog.ProgressDialog;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.base.BaseViewModel;
import com.viterbi.common.utils.ToastUtil;
import com.viterbi.common.utils.PermissionUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONException;

public class AffirmTransferActivity extends WrapperBaseActivity<VbftActivityAffirmTransferBinding, BaseViewModel> {

    private MainHistoryList3Adapter historyList3Adapter;
    /**
     * Starts empty and is replaced by the loaded list in initObs; the send button reads the select
     * values from it.
     */
    private List<PhoneNameInfo> allPhonePath = new ArrayList<>();
    private WifiManager wifiManager;
    /**
     * Set by the last send click; connectServer reads it, so a scan result only sends something
     * after that click has set it.
     */
    private String path;
    private PhoneNameInfo phonePath;

    private String TAG = "---------------------";
    private byte[] bytes = new byte[30];
    private FileSenderTask task;
    /**
     * Kept with task so onDestroy can cancel a running send; each connectServer call overwrites
     * both.
     */
    private Future taskFuture;

    private ProgressDialog.Builder builder;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDataBindingLayout(R.layout.vbft_activity_affirm_transfer);
    }

    /**
     * Set only on the Android 10 (Q) and later path of connectWifi; onDestroy checks both for null
     * before it unregisters.
     */
    private ConnectivityManager cm;
    private ConnectivityManager.NetworkCallback callback;
    /**
     * WifiLManager splits the scanned text into the SSID at index 0 and the key at index 1. From Q
     * on, the connection is requested through ConnectivityManager and the peer address arrives
     * later in a callback. Below Q, the config is added and enabled directly, and the send starts
     * in the same call.
     */
    private void connectWifi(final String wifiInfo) {
        wifiManager.startScan();
        Log.e("-------------------","wifiInfo received");
        final String[] split = WifiLManager.getSSidAndShareKey(wifiInfo);//获取到wifi的SSID和密码

        WifiConfiguration conf = WifiLManager.createWifiConfig(split[0]/* SSID */, split[1]/* 密码 */);

        Log.e("-------------------","addNetworkwifi: -->" +split[0]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder builderW = new WifiNetworkSpecifier.Builder();
            //通过setSsid方法可以设置要连接的SSID
            builderW.setSsid(split[0]);
            //WIFI加密方式为 WPA2的为该方法
            builderW.setWpa2Passphrase(split[1]);
            //通过build方法得到一个NetworkSpecifier对象
            final WifiNetworkSpecifier wifiNetworkSpecifier = builderW.build();

            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            //设置传输类型为Wifi
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            //要求网络不受限制
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
            //要求网络受信任
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
            //指定要连接的WIFI
            builder.setNetworkSpecifier(wifiNetworkSpecifier);
            //获取到NetworkRequest对象
            NetworkRequest networkRequest = builder.build();
            cm = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                // onAvailable runs on a ConnectivityManager thread, not the UI thread, so the
                // toast below is posted with runOnUiThread.
                callback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        // Binding the whole process sends later sockets, including the sender's,
                        // over the peer's network instead of the default one.
                        cm.bindProcessToNetwork(network);
                        // The first DNS server of the peer network is used as the receiver's
                        // address. Without one, or once the network is gone, there is none.
                        LinkProperties lp = cm.getLinkProperties(network);
                        if (lp == null || lp.getDnsServers().isEmpty()) {
                            runOnUiThread(() -> ToastUtil.showMessage("无法连接到热点请手动连接"));
                            return;
                        }
                        InetAddress ip = lp.getDnsServers().get(0);//获取c/s端的IP

                        // Only the submit happens on this callback thread; the transfer itself
                        // runs on the executor.
                        connectServer(ip.getHostAddress());
                        super.onAvailable(network);
                    }
                };
                //申请连接指定网络
                cm.requestNetwork(networkRequest, callback);
            }
        } else {
            // Read from the DHCP info of the network the device is on when this line runs, which
            // is before the new config is added.
            String gatewayIP = Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);//获取c/s端的IP
            int network = wifiManager.addNetwork(conf);// 添加连接并连接Wifi

            boolean isSuccess = false;
            Log.e("-------------------","addNetwork: -->" +network);
            // addNetwork returns -1 on failure, so enableNetwork is only tried with a real id
            // (0 is one). Passing true also disables the other networks.
            if (network != -1) {
                isSuccess = wifiManager.enableNetwork(network, true);
            }
            Log.e("-------------------","isSuccess--"+isSuccess);
            if (isSuccess) {
                connectServer(gatewayIP);
            } else {
                ToastUtil.showMessage("无法连接到热点请手动连接");
            }
        }
    }

    /**
     * Returns with no message when the file at path does not exist. The sender name is read from
     * the default shared preferences, with "Unknown" when it is not set. Each call builds a new
     * task.
     */
    private void connectServer(String hostAddress) {
        File tempFile = new File(path);
        if (!tempFile.exists()) return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        FileTransfer fileTransfer = new FileTransfer(tempFile);
        fileTransfer.setSenderName(pref.getString("username", "Unknown"));
        Log.i(TAG, "File to be sent：" + fileTransfer);

        task = new FileSenderTask(fileTransfer, hostAddress, onTransferChangeListener);
        // The returned Future is what onDestroy cancels.
        taskFuture = ExecutorManager.getInstance().getExecutor().submit(task);
    }

    /**
     * registerForActivityResult must run before the activity is started, which a field initializer
     * ensures; calling launch later from a click is allowed.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // A cancelled scan, or one without data, starts nothing.
            if (result.getResultCode() == RESULT_OK){
                if (result.getData()!=null){
                    wifiManager.startScan();
                    // The raw scanned text is passed on, and connectWifi splits it.
                    String wifiInfo = CameraScan.parseScanResult(result.getData());
                    connectWifi(wifiInfo);
                }
            }
        }
    });

    /**
     * Callbacks arrive on the executor thread, so each one hops to the UI thread before touching
     * the dialog. The finishing/destroyed checks stop late callbacks from updating a closed
     * screen.
     */
    private final OnTransferChangeListener onTransferChangeListener = new OnTransferChangeListener() {
        @Override
        public void onStartTransfer(final FileTransfer fileTransfer) {
            runOnUiThread(()->{
                if (!isFinishing() && !isDestroyed()) {
                    // The dialog is shown only here; later callbacks update it through the builder
                    // that created it.
                    builder.setTitle(getString(R.string.vbft_hint_04));
                    builder.setProgress(0);
                    dialog.show();
                }
            });
        }

        @Override
        public void onStartComputeMD5(final FileTransfer fileTransfer) {
            runOnUiThread(()->{
                if (!isFinishing() && !isDestroyed()) {
                }
            });
        }

        @Override
        public void onProgressChanged(final FileTransfer fileTransfer, long sizeFinished, final int percentFinished, final double averageSpeed, long spendTime, final double restTime, long remainSize) {
            runOnUiThread(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    builder.setProgress(percentFinished);
                }
            });
        }

        @Override
        public void onTransferSucceed(final FileTransfer fileTransfer) {
            runOnUiThread(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    // Success and failure both set progress to 100, so only the title tells them
                    // apart.
                    builder.setProgress(100);
                    builder.setTitle(getString(R.string.vbft_hint_05));
                }
            });
        }

        @Override
        public void onTransferFailed(FileTransfer fileTransfer, final Exception ex) {
            runOnUiThread(() -> {
                // Logged before the finishing check, so a failure is recorded even after the
                // screen has closed.
                Log.e("fileTransfer--->",ex.toString());
                if (!isFinishing() && !isDestroyed()) {
                    builder.setTitle(getString(R.string.vbft_hint_06));
                    builder.setProgress(100);
                }
            });
        }

        @Override
        public void onReceiveFileTransfer(final FileTransfer fileTransfer){
            runOnUiThread(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    Log.e("fileReceive--->",fileTransfer.toString());
                }
            });
        }
    };

    @Override
    public void initView() {
        // initView must run before any click or scan result, because both use wifiManager and
        // builder.
        wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        builder = new ProgressDialog.Builder(mContext);
        dialog = builder.create();
        builder.setOnClick(this);

        binding.rvListBody.setLayoutManager(new LinearLayoutManager(mContext));
        // allPhonePath is still empty here. The contact list is filled in later by initObs.
        historyList3Adapter = new MainHistoryList3Adapter(mContext,allPhonePath,R.layout.vbft_select_hitory_info3);

        initObs();
    }

    /**
     * Sets the adapter, reads the contacts on an IO thread, then swaps them in on the main thread.
     * On a JSONException the trace is printed and an empty list is emitted, so the list stays
     * empty. Only one item is emitted.
     */
    public void initObs(){
        binding.rvListBody.setAdapter(historyList3Adapter);
        Observable.create(emitter -> {
            List<PhoneNameInfo> phoneNameInfoList = new ArrayList<>();
            final ContactType contactTranslation = new ContactType(mContext);
            try {
                phoneNameInfoList = contactTranslation.getInformation(-1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            emitter.onNext(phoneNameInfoList);

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infos -> {
                    // The field is replaced rather than filled; a send click before this runs
                    // finds nothing picked.
                    allPhonePath = (List<PhoneNameInfo>) infos;
                    historyList3Adapter.addAllAndClear(allPhonePath);
                });
    }

    @Override
    public void bindEvent() {
        // Routes the clicks set in the layout binding to onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.ic_back||view.getId() == R.id.btn_cancel){
            finish();
        }else if(view.getId() == R.id.tv_send){
            //连接wifi
            String str = "";
            // Only the first contact with a positive select value is used, because the break
            // leaves the loop after it. When none is picked, str stays empty and createFile still
            // receives the empty string.
            for (PhoneNameInfo phoneInfo: allPhonePath) {
                if (phoneInfo.getSelect()<=0)continue;
                // The name's bytes in the default charset are decoded as GBK for the FN field; a
                // name of odd length gets '、' appended first, so a 3-character name becomes 4
                // characters.
                if(phoneInfo.getName().length()%2==0){
                    bytes = phoneInfo.getName().getBytes();
                }else{
                    bytes = (phoneInfo.getName()+"、").getBytes();
                }
                try {
                    str = "BEGIN:VCARD\n" +
                            "FN:" + new String(bytes,"gbk")+ "\n" +
                            "TEL;type=CELL;type=VOICE;type=pref:"+ phoneInfo.getPhoneNumber() +"\n" +
                            "END:VCARD";
                    phonePath = phoneInfo;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            }
            // The file name is the current time, formatted with a pattern taken from the string
            // resources.
            SimpleDateFormat formatter = new SimpleDateFormat(getString(R.string.vbft_hint_07));
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str2 = formatter.format(curDate);

            // path holds whatever createFile returns; an empty result is caught below with a
            // toast.
            path =  VTBStringUtils.createFile(mContext,str2,str);

            //这里先申请权限，申请完权限考虑打开连接
            PermissionUtil.requestPermissions(this, true, false, new PermissionUtil.PermissionCallback() {
                @Override
                public void requestResult(boolean requestStatus) {
                    if (requestStatus){
                        if (wifiManager.isWifiEnabled()){
                            if (!StringUtils.isEmpty(path)){
                                wifiManager.startScan();
                                // The scan result returns in the launcher's callback, which calls
                                // connectWifi.
                                launcher.launch(new Intent(mContext, CaptureActivity.class));
                            }else{
                                ToastUtil.showMessage(getString(R.string.vbft_toast_03));
                            }
                        }else{
                            ToastUtil.showHint(getString(R.string.vbft_toast_06));
                            // openWifi is called and the flow stops here; the user has to press
                            // send again to go on.
                            WifiLManager.openWifi(mContext);
                        }
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Cancelling interrupts the sender thread. The network callback is released whether or
        // not a task exists, and bindProcessToNetwork(null) returns sockets to the default network.
        if (task != null && taskFuture != null) {
            taskFuture.cancel(true);
            task = null;
            taskFuture = null;
        }
        if (callback != null && cm != null) {

            cm.unregisterNetworkCallback(callback);
            cm.bindProcessToNetwork(null);
        }
    }
}
