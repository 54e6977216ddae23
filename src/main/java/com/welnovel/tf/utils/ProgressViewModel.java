package com.welnovel.tf.utils;

import android.content.Context;

import com.welnovel.tf.service.FileReceiverTask;

import java.util.concurrent.Future;

/**
 * Holds one incoming transfer on the receiver screen: its task and the Future it runs under.
 */
public class ProgressViewModel {

    private final Context context;

    public FileReceiverTask task;

    public Future taskFuture;

    public ProgressViewModel(Context context) {
        this.context = context;
    }
}
