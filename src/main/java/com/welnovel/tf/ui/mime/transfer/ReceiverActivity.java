/*
 * Turns the device into a file receiver: after checking fine-location permission it starts a
 * local-only Wi-Fi hotspot (API 26 and up), shows the network name and password as text and as a
 * Wi-Fi QR code, and only then submits a FileReceiverService to the shared executor. Each socket
 * the service reports becomes a FileReceiverTask on the same executor, paired with its own
 * ProgressViewModel and listener. The listeners drive one shared progress dialog and, on success,
 * append the file path to a JSON list under "receivedFiles" and register the file with the media
 * store. Back press and onDestroy cancel the service, close the recorder and release the hotspot
 * reservation.
 */
package com.welnovel.tf.ui.mime.transfer;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnovel.tf.R;
import com.welnovel.tf.databinding.VbftActivityReceiverBinding;
import com.welnovel.tf.entitys.FileTransfer;
import com.welnovel.tf.service.FileReceiverService;
import com.welnovel.tf.service.FileReceiverTask;
import com.welnovel.tf.service.FileTransferRecorder;
import com.welnovel.tf.utils.ExecutorManager;
import com.welnovel.tf.utils.MediaFile;
import com.welnovel.tf.utils.ProgressViewModel;
import com.welnovel.tf.utils.QRCode;
import com.welnovel.tf.utils.VTBStringUtils;
import com.welnovel.tf.utils.tf.OnNewTransferListener;
import com.welnovel.tf.widget.dialog.ProgressDialog;
import com.viterbi.basecore.c_2;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseViewModel;
import com.viterbi.common.f.f;
import com.viterbi.common.f.i;
import com.viterbi.common.utils.ToastUtil;
import com.viterbi.common.f.n;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class ReceiverActivity extends BaseActivity<VbftActivityReceiverBinding, BaseViewModel> {

    /**
     * Null until the hotspot has started, so teardown checks it; cancel(true) interrupts the
     * service if it is running.
     */
    private Future serviceFuture;
    /**
     * Builder and dialog are created once per activity and shared by every transfer, so concurrent
     * transfers write into the same progress bar and title.
     */
    private ProgressDialog.Builder builder;
    private ProgressDialog dialog;
    /**
     * Created in createConnect and passed to every FileReceiverTask; closed on back press and on
     * destroy.
     */
    private FileTransferRecorder recorder;
    /**
     * Kept open for the activity's life because the hotspot lasts only while the reservation is
     * held; nulled after closing so the second teardown path skips it.
     */
    private WifiManager.LocalOnlyHotspotReservation reserva;
    private WifiManager wifiManager;
    private Thread handlerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //切换dataBinding模式
        setDataBindingLayout(R.layout.vbft_activity_receiver);
    }

    @Override
    public void bindEvent() {
        binding.imgBack.setOnClickListener(this);
    }

    @Override
    public void initView() {
        builder = new ProgressDialog.Builder(mContext);
        dialog = builder.create();
        // Routes the dialog's cancel button to onClickCallback, which finishes the activity and
        // leaves cleanup to onDestroy.
        builder.setOnClick(this);
        //开启热点
        enableHotSpot();

        c_2.c().k(this, binding.container);
    }

    @Override
    public void onClickCallback(View v) {
        // The back arrow goes through onBackPressed so it runs the same release steps as the
        // system back key.
        int i = v.getId();
        if (i == R.id.img_back) {
            onBackPressed();
        } else if (i == R.id.btn_cancel) {
            finish();
        }
    }

    private void createConnect() {
        recorder = new FileTransferRecorder(this);
        FileReceiverService service = new FileReceiverService(new OnNewTransferListener() {
            @Override
            public void onNewTransfer(Socket socket) {
                // The callback may arrive off the main thread, so building the model and task is
                // posted to the UI thread.
                runOnUiThread(() -> {
                    //有新传输到达
                    ProgressViewModel newTask = new ProgressViewModel(mContext);
                    // The task is stored on the model before it is submitted, so model.task is
                    // already set when the listener later calls resume on it.
                    newTask.task = new FileReceiverTask(socket, new OnTransferChangeListener(newTask)
                            , recorder);
                    newTask.taskFuture = ExecutorManager.getInstance()
                            .getExecutor().submit(newTask.task);
                });
            }
        });
        serviceFuture = ExecutorManager.getInstance().getExecutor().submit(service);
    }

    private void enableHotSpot() {
        // Without fine-location permission the method returns silently: no hotspot, no QR code and
        // no receiver service.
        if (ContextCompat.checkSelfPermission(this
                , Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            // Below API 26 nothing in the try runs and no loading dialog is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Hidden again in each of the three callbacks and in the catch, so every outcome
                // clears it.
                showLoadingDialog();
                wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.O)
                    public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                        super.onStarted(reservation);
                        hideLoadingDialog();
                        reserva = reservation;

                        // Started right after the reservation is obtained and marked daemon so it
                        // never keeps the process alive. It loops, sleeping 500 ms and logging,
                        // until onDestroy interrupts it.
                        handlerThread = new HandlerThread(reserva);
                        handlerThread.setDaemon(true);
                        handlerThread.start();

                        WifiConfiguration wifiConfiguration = reservation.getWifiConfiguration();
                        String SSID = wifiConfiguration.SSID;

                        String password = wifiConfiguration.preSharedKey;

                        // Builds the standard Wi-Fi QR payload, e.g. SSID "Share_12" and password
                        // "abcd1234" give "WIFI:T:WPA;S:Share_12;P:abcd1234;;", which a scanning
                        // phone can join directly.
                        String contents = "WIFI:T:WPA;S:" + SSID + ";P:" + password + ";;";

                        Log.e("------------------", "onStarted: -->" + SSID);
                        binding.imgQr.setImageBitmap(QRCode.createQRCode(contents, 500));

                        binding.txtHotSpotName.setText(getString(R.string.vbft_hint_09) + SSID);
                        binding.txtHotSpotPs.setText(getString(R.string.vbft_hint_10) + password);

                        //创建链接
                        createConnect();
                    }

                    @Override
                    public void onStopped() {
                        // Only hides the dialog and shows a toast; the service future and
                        // reservation are left for back press or destroy to release.
                        super.onStopped();
                        hideLoadingDialog();
                        ToastUtil.showMessage(getString(R.string.vbft_toast_04));
                        Log.e("------------------", "onStopped: -->");
                    }

                    @Override
                    public void onFailed(int reason) {
                        super.onFailed(reason);
                        hideLoadingDialog();
                        ToastUtil.showMessage(getString(R.string.vbft_toast_05));
                        Log.e("------------------", "onFailed: -->开启失败:" + reason);
                    }
                }, new Handler());
            }

        } catch (Exception e) {
            // Any exception from starting the hotspot ends the attempt the same way as onFailed:
            // dialog hidden, failure toast shown.
            e.printStackTrace();
            hideLoadingDialog();
            ToastUtil.showMessage(getString(R.string.vbft_toast_05));
        }
    }

    /**
     * One instance per transfer, holding that transfer's model; each callback that touches the UI
     * posts to the main thread, and the start and MD5 callbacks do nothing.
     */
    private class OnTransferChangeListener implements com.welnovel.tf.utils.tf.OnTransferChangeListener {
        ProgressViewModel model;

        public OnTransferChangeListener(ProgressViewModel model) {
            this.model = model;
        }

        @Override
        public void onStartTransfer(FileTransfer transfer) {

        }

        @Override
        public void onStartComputeMD5(FileTransfer transfer) {

        }

        @Override
        public void onProgressChanged(FileTransfer transfer, long total
                , int percent, double speedInKB, long timeLeft, double averageSpeedInKB, long averageTimeLeft) {
            runOnUiThread(() -> {
                // Only the percentage is shown; the speed and time-left figures are dropped.
                builder.setProgress(percent);
            });
        }

        @Override
        public void onTransferSucceed(FileTransfer transfer) {
            runOnUiThread(() -> {
                f.a("----------------------", transfer.getFilePath());
                ToastUtil.showMessage(getString(R.string.vbft_toast_01) + transfer.getFilePath());
                // Read-modify-write of the stored history: a missing or empty value starts a new
                // list, otherwise the JSON array is parsed, e.g. ["/a.jpg"] plus "/b.mp4" is saved
                // as ["/a.jpg","/b.mp4"]; a path received twice is appended twice.
                String jsonList = i.c(mContext, "receivedFiles");

                List<String> filePathList = new ArrayList<>();
                Gson gson = new Gson();
                if (StringUtils.isEmpty(jsonList)) {
                    filePathList = new ArrayList<>();
                } else {

                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    filePathList = gson.fromJson(jsonList, type);
                }
                filePathList.add(transfer.getFilePath());
                i.f(mContext, "receivedFiles", gson.toJson(filePathList));

                try {
                    // Images are inserted into the MediaStore images table, videos go through n.g,
                    // and every other type through VTBStringUtils.updateGallery; the outer catch
                    // keeps any error here from escaping the UI runnable.
                    if (MediaFile.isImageFileType(MediaFile.getFileType(transfer.getFilePath()).fileType)) {
                        try {
                            File file = new File(transfer.getFilePath());
                            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (MediaFile.isVideoFileType(MediaFile.getFileType(transfer.getFilePath()).fileType)) {
                        n.g(mContext, transfer.getFilePath());
                    } else {
                        VTBStringUtils.updateGallery(mContext, transfer.getFilePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            });
        }

        @Override
        public void onTransferFailed(FileTransfer transfer, Exception exp) {
            // The dialog stays open and only its title changes to the failure hint.
            Log.e("-------------", exp.toString());
            runOnUiThread(() -> {
                builder.setTitle(getString(R.string.vbft_hint_03));
            });
        }

        @Override
        public void onReceiveFileTransfer(FileTransfer transfer) {
            runOnUiThread(() -> {
                // Resumes this transfer's task through its own model, then sets the receiving
                // title and shows the shared dialog; the dialog is shown only here, so a transfer
                // that never reaches this callback shows no progress.
                model.task.resume();
                builder.setTitle(getString(R.string.vbft_hint_01));
                dialog.show();
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call runs first, then the service, recorder and reservation are released;
        // the keep-alive thread is left to onDestroy.
        super.onBackPressed();
        if (serviceFuture != null) {
            Log.i("TAG", "正在取消接收端线程");
            serviceFuture.cancel(true);
        }
        if (recorder != null) {
            recorder.close();
        }
        if (reserva != null) {
            reserva.close();
            reserva = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the back-press releases behind the same null checks, so it is harmless after
        // onBackPressed, and also interrupts the keep-alive thread.
        if (serviceFuture != null) {
            Log.i("TAG", "正在取消接收端线程");
            serviceFuture.cancel(true);
        }
        if (recorder != null) {
            recorder.close();
        }
        if (reserva != null) {
            reserva.close();
            reserva = null;
        }
        if (handlerThread != null) {
            handlerThread.interrupt();
        }
    }

    /**
     * A plain Thread subclass, not the platform android.os.HandlerThread, which this file does not
     * import; inside this activity the name refers to this class.
     */
    private class HandlerThread extends Thread {
        /**
         * 热点Reservation对象
         */
        private WifiManager.LocalOnlyHotspotReservation mHandlerThreadHotspotReservation;

        public HandlerThread(WifiManager.LocalOnlyHotspotReservation mHandlerThreadHotspotReservation) {
            this.mHandlerThreadHotspotReservation = mHandlerThreadHotspotReservation;
        }

        @Override
        public void run() {
            super.run();
            // The loop's only exit is the InterruptedException thrown by sleep after onDestroy
            // interrupts the thread; returning then ends the thread.
            while (true) {
                try {
                    Thread.sleep(500);
                    Log.d("HandlerThread", "HandlerThread is running, thread id: " + Thread.currentThread().getId());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
