package com.welnovel.tf.service;

import android.util.Log;

import com.welnovel.tf.utils.tf.OnNewTransferListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

/**
 * Listens on {@link #PORT} on all interfaces and hands every accepted connection to the listener,
 * until its thread is interrupted (Future.cancel(true)).
 */
public class FileReceiverService implements Runnable {

    /** The TCP port the receiver listens on and the sender connects to. */
    public static final int PORT = 41235;

    private static final String TAG = "FileReceiverService";

    /** accept() ignores interrupts, so it wakes up this often to check for one. */
    private static final int ACCEPT_TIMEOUT_MS = 500;

    private final OnNewTransferListener listener;

    public FileReceiverService(OnNewTransferListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try (ServerSocket serverSocket = new ServerSocket()) {
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(PORT));
            serverSocket.setSoTimeout(ACCEPT_TIMEOUT_MS);
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    listener.onNewTransfer(serverSocket.accept());
                } catch (SocketTimeoutException e) {
                    // no connection this round; check for interruption again
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "receiver service stopped", e);
        }
    }
}
