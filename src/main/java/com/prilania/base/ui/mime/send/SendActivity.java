/*
 * Sends a chosen set of images, videos and contact files to a receiver over Wi-Fi. onCreate reads
 * the paths from the intent and drops missing files. initView then asks for permissions and opens
 * a QR scanner. The scanned code is turned into a Wi-Fi join in connectWifi, which finds the
 * receiver's address and hands it to transferMultiFile. That method submits one sender task per
 * file. Each task reports back through onTransferChangeListener, which updates the shared success
 * count and progress on the UI thread. onDestroy releases the network request made on Android 10
 * and later.
 */
package com.prilania.base.ui.mime.send;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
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

import com.gkdwy.wtwxyjgkd.R;
import com.king.zxing.CaptureActivity;
import com.king.zxing.CameraScan;
import com.welnovel.tf.entitys.FileTransfer;
import com.welnovel.tf.service.FileSenderTask;
import com.welnovel.tf.utils.ExecutorManager;
import com.welnovel.tf.utils.WifiLManager;
import com.welnovel.tf.utils.tf.OnTransferChangeListener;
import com.welnovel.tf.widget.dialog.ProgressDialog;
import com.viterbi.basecore.CoreManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.PermissionUtil;
import com.viterbi.common.utils.ToastUtil;
import com.prilania.base.databinding.ActivitySendBinding;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class SendActivity extends BaseActivity<ActivitySendBinding, BasePresenter> {

    /**
     * Built from the application context in initView, so it does not keep this activity alive. It
     * is used both for scanning and for the pre-Android 10 join.
     */
    private WifiManager wifiManager;

    private String filePath;

    /**
     * Intent extra keys. Each holds an ArrayList of absolute file paths, read back in initData.
     */
    public static final String EXTRA_IMAGE_FILE_PATH_LIST = "EXTRA_IMAGE_FILE_PATH_LIST";
    public static final String EXTRA_VIDEO_FILE_PATH_LIST = "EXTRA_VIDEO_FILE_PATH_LIST";
    public static final String EXTRA_CONTACTS_FILE_PATH_LIST = "EXTRA_CONTACTS_FILE_PATH_LIST";

    private List<String> imageFilePathList = new ArrayList<>();
    private List<String> videoFilePathList = new ArrayList<>();
    private List<String> contactsFilePathList = new ArrayList<>();

    /**
     * Number of existing files over all three lists. It is the denominator for the count text and
     * the progress percentage.
     */
    private int totalCount;

    /**
     * Kept beside dialog because progress updates go through the builder, not the dialog.
     */
    private ProgressDialog.Builder builder;

    private ProgressDialog dialog;

    private boolean hasRead = false;
    private String TAG = "---------------------";

    private DhcpInfo info;
    /**
     * Each transferFile call overwrites these two fields, so they refer to the most recently
     * submitted file only.
     */
    private Future taskFuture;
    private FileSenderTask task;
    /**
     * Both are set only on the Android 10 and later path, which is why onDestroy checks them for
     * null.
     */
    private ConnectivityManager cm;
    private ConnectivityManager.NetworkCallback callback;

    /**
     * Touched only inside runOnUiThread blocks, so increments never race.
     */
    private int successCount = 0;

    /**
     * Joins the network described by the scanned code, then starts the transfer to the receiver's
     * address. The pre-Android 10 branch uses the current DHCP gateway, and the newer one uses the
     * joined network's first DNS server.
     */
    private void connectWifi(String code) {
        wifiManager.startScan();
        // the scanned code carries the Wi-Fi key, so only its length is logged
        Log.e("-------------------", "wifiInfo: -->" + code.length());
        // As used below, index 0 is the SSID and index 1 is the WPA2 passphrase.
        String[] infos = WifiLManager.getSSidAndShareKey(code);
        int netId;
        boolean success = false;
        WifiConfiguration wifiConfig = WifiLManager.createWifiConfig(infos[0], infos[1]);
        Log.e("-------------------", "addNetworkwifi: -->" + infos[0]);
        // From Android 10 the network is requested through ConnectivityManager with a specifier,
        // which makes the system ask the user to approve the join.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
            builder.setSsid(infos[0]);
            builder.setWpa2Passphrase(infos[1]);
            WifiNetworkSpecifier networkSpecifier = builder.build();

            NetworkRequest.Builder nrb = new NetworkRequest.Builder();
            nrb.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            nrb.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
            nrb.addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
            nrb.setNetworkSpecifier(networkSpecifier);

            NetworkRequest build = nrb.build();
            cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                callback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        // Sends all of this process's sockets over the peer Wi-Fi. Otherwise they
                        // could go out on another default network, such as mobile data, and never
                        // reach the receiver.
                        cm.bindProcessToNetwork(network);
                        // the receiver's address is taken from the first DNS server of the joined network
                        LinkProperties lp = cm.getLinkProperties(network);
                        // lp is null if the network has already gone away; without a DNS server
                        // there is no address to send to.
                        if (lp == null || lp.getDnsServers().isEmpty()) {
                            runOnUiThread(() -> ToastUtil.showMessage(getString(R.string.vbft_toast_02)));
                            return;
                        }
                        InetAddress address = lp.getDnsServers().get(0);

                        // This callback runs off the main thread. transferMultiFile posts its work
                        // to the UI thread itself.
                        transferMultiFile(address.getHostAddress());

                        super.onAvailable(network);
                    }
                };

                // The callback stays registered after onAvailable and is removed only in
                // onDestroy.
                cm.requestNetwork(build, callback);
            }
        }else {
            String targetIp = Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
            netId = wifiManager.addNetwork(wifiConfig);
            Log.e("-------------------", "addNetwork: -->" + netId);
            // addNetwork returns -1 on failure; 0 is a valid id.
            if (netId != -1) {

                // Passing true disables other saved networks, so the device switches to this one.
                success = wifiManager.enableNetwork(netId, true);
            }
            Log.e("-------------------", "isSuccess" + "--" + success);
            if (success) {
                transferMultiFile(targetIp);
            } else {
                ToastUtil.showMessage(getString(R.string.vbft_toast_02));
            }
        }
    }

    /**
     * Missing extras become empty lists, so the counts and the later loops never see null.
     */
    private void initData() {
        imageFilePathList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_FILE_PATH_LIST);
        if (imageFilePathList == null) {
            imageFilePathList = new ArrayList<>();
        }
        videoFilePathList = getIntent().getStringArrayListExtra(EXTRA_VIDEO_FILE_PATH_LIST);
        if (videoFilePathList == null) {
            videoFilePathList = new ArrayList<>();
        }
        contactsFilePathList = getIntent().getStringArrayListExtra(EXTRA_CONTACTS_FILE_PATH_LIST);
        if (contactsFilePathList == null) {
            contactsFilePathList = new ArrayList<>();
        }
        // Paths whose file is gone are dropped, so the count and the bar can reach the end.
        imageFilePathList.removeIf(path -> !new File(path).exists());
        videoFilePathList.removeIf(path -> !new File(path).exists());
        contactsFilePathList.removeIf(path -> !new File(path).exists());
        // E.g. 3 images, 0 videos and 2 contact files give 5.
        totalCount = imageFilePathList.size() + videoFilePathList.size() + contactsFilePathList.size();

        // The label starts at "0/5" for that example. onTransferSucceed later raises the first
        // number.
        binding.tvCount.setText("0/" + totalCount);
    }

    /**
     * Fine location is requested with storage because Wi-Fi scanning needs it. The scanner opens
     * only after the grant, and only if Wi-Fi is already on.
     */
    private void startScan() {
        PermissionUtil.requestPermissions(mContext, true, false, new PermissionUtil.PermissionCallback() {
            @Override
            public void requestResult(boolean isPermissionGranted) {
                // 必须要打开Wifi
                if (isPermissionGranted) {
                    if (wifiManager.isWifiEnabled()) {

                        wifiManager.startScan();
                        launcher.launch(new Intent(mContext, CaptureActivity.class));

                    } else {
                        ToastUtil.showHint(getString(R.string.vbft_toast_06));
                        // After Wi-Fi is switched on, nothing restarts the scan, so startScan has
                        // to run again for the scanner to open.
                        WifiLManager.openWifi(mContext);
                    }
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void initView() {
        wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(WIFI_SERVICE);
        builder = new ProgressDialog.Builder(mContext);
        dialog = builder.create();
        // The activity is the dialog's click target, and clicks arrive in onClickCallback.
        builder.setOnClick(this);
        startScan();
        CoreManager.getInstance().register(this);
    }

    @Override
    public void bindEvent() {

    }

    private void connectServer(String hostAddress) {

    }

    @Override
    public void onClickCallback(View v) {

    }

    /**
     * The launcher is registered at field initialisation because registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // A cancelled scan or a scan with no data is ignored.
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                wifiManager.startScan();
                String code = CameraScan.parseScanResult(result.getData());
                connectWifi(code);
            }
        }
    });

    /**
     * Callbacks come from the sender tasks' worker threads. Each one hops to the UI thread and
     * checks isFinishing and isDestroyed, so no view is touched after the screen closes.
     */
    private final OnTransferChangeListener onTransferChangeListener = new OnTransferChangeListener() {
        @Override
        public void onStartComputeMD5(final FileTransfer ft) {
            runOnUiThread(() -> {
                if (!SendActivity.this.isFinishing() && !SendActivity.this.isDestroyed()) {
                }
            });
        }

        @Override
        public void onStartTransfer(final FileTransfer ft) {
            runOnUiThread(() -> {
            });
        }

        @Override
        public void onProgressChanged(FileTransfer ft, final long totalSizeTransfer,
                                      final int progress, final double speed, final long remainingTime,
                                      final double totalTime, final long totalSize) {
            runOnUiThread(() -> {
                if (!SendActivity.this.isFinishing() && !SendActivity.this.isDestroyed()) {
                }
            });
        }

        @Override
        public void onTransferSucceed(final FileTransfer ft) {
            runOnUiThread(() -> {
                if (!SendActivity.this.isFinishing() && !SendActivity.this.isDestroyed()) {
                    ++successCount;
                    // Floating division avoids integer truncation to zero. E.g. 2 of 5 gives 0.4,
                    // so per is 40, and 5 of 5 gives 100.
                    int per = (int) ((successCount * 1.0) / totalCount * 100);
                    binding.progress.setProgress(per);
                    binding.tvCount.setText(successCount + "/" + totalCount);
                    builder.setProgress(per);
                    // Reaches 100 only once every counted file has succeeded, so a failed file
                    // leaves the tips text unchanged.
                    if (per >= 100) {
                        binding.tvTips.setText("传输完成");
                    }
                }
            });
        }

        @Override
        public void onTransferFailed(final FileTransfer ft, final Exception e) {
            runOnUiThread(() -> {
            });
        }

        @Override
        public void onReceiveFileTransfer(final FileTransfer fileTransfer) {
            runOnUiThread(() -> {
                if (!SendActivity.this.isFinishing() && !SendActivity.this.isDestroyed()) {
                    Log.e("fileReceive--->", fileTransfer.toString());
                }
            });
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initData writes to binding.tvCount, so it runs after the layout is bound.
        setDataBindingLayout(R.layout.activity_send);

        initData();


    }

    /**
     * Checks again that the file exists, since it may vanish between initData and the scan. The
     * sender name comes from the "username" preference, or "Unknown" if it is unset.
     */
    private void transferFile(String path, String serverAddress) {
        File file = new File(path);

        if (file.exists()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            FileTransfer tfr = new FileTransfer(file);

            tfr.setSenderName(preferences.getString("username", "Unknown"));

            Log.i(TAG, "File to be sent：" + tfr);
            task = new FileSenderTask(tfr,serverAddress, onTransferChangeListener);
            // submit returns at once. The transfer runs on the shared executor and reports through
            // onTransferChangeListener.
            taskFuture = ExecutorManager.getInstance().getExecutor().submit(task);
        }
    }

    private void transferMultiFile(String serverAddress) {
        // Runs on the UI thread because the Android 10 path calls this from a network callback
        // thread. Files are submitted as all images, then videos, then contacts.
        runOnUiThread(() -> {
            binding.tvTips.setText("传输中");
            binding.progress.setProgress(0);
            binding.tvCount.setText("0/" + totalCount);

            imageFilePathList.forEach(path -> {
                transferFile(path, serverAddress);
            });

            videoFilePathList.forEach(path -> {
                transferFile(path, serverAddress);
            });

            contactsFilePathList.forEach(path -> {
                transferFile(path, serverAddress);
            });
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the peer network and returns the process's sockets to the default network.
        if (callback != null && cm != null) {
            cm.unregisterNetworkCallback(callback);
            cm.bindProcessToNetwork(null);
        }
    }
}
