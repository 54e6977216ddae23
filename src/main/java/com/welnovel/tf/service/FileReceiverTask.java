package com.welnovel.tf.service;

import com.google.gson.Gson;
import com.welnovel.tf.entitys.FileTransfer;
import com.welnovel.tf.utils.Md5Utils;
import com.welnovel.tf.utils.tf.OnTransferChangeListener;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

/**
 * Receives one file from an accepted connection: reads the header, reports it through
 * onReceiveFileTransfer and waits for {@link #resume()}, then saves the file in the recorder's
 * receive folder, checks its MD5 and records it.
 */
public class FileReceiverTask implements Runnable {

    private final Socket socket;

    private final OnTransferChangeListener listener;

    private final FileTransferRecorder recorder;

    private final CountDownLatch resumeLatch = new CountDownLatch(1);

    private FileTransfer fileTransfer;

    private File savedFile;

    public FileReceiverTask(Socket socket, OnTransferChangeListener listener, FileTransferRecorder recorder) {
        this.socket = socket;
        this.listener = listener;
        this.recorder = recorder;
    }

    /**
     * Lets the transfer go on after its header was reported. May be called before the task starts
     * waiting.
     */
    public void resume() {
        resumeLatch.countDown();
    }

    @Override
    public void run() {
        try {
            receive();
        } catch (Exception e) {
            if (savedFile != null) {
                savedFile.delete();
            }
            listener.onTransferFailed(fileTransfer, e);
            return;
        }
        recorder.insert(fileTransfer);
        listener.onTransferSucceed(fileTransfer);
    }

    private void receive() throws Exception {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            fileTransfer = new Gson().fromJson(in.readUTF(), FileTransfer.class);
            listener.onReceiveFileTransfer(fileTransfer);
            resumeLatch.await();
            listener.onStartTransfer(fileTransfer);
            savedFile = createTargetFile(recorder.getReceiveDir(), fileTransfer.getFileName());
            fileTransfer.setFilePath(savedFile.getAbsolutePath());
            try (OutputStream out = new FileOutputStream(savedFile)) {
                FileSenderTask.copy(in, out, fileTransfer, listener);
            }
        }
        String md5 = Md5Utils.md5(savedFile);
        if (!md5.equalsIgnoreCase(fileTransfer.getMd5())) {
            throw new Exception("MD5 mismatch: expected " + fileTransfer.getMd5() + ", got " + md5);
        }
    }

    /**
     * Creates a new empty file in dir named after the sender's file name (without any directory
     * part), adding "(1)", "(2)", ... before the extension while the name is taken.
     */
    private static File createTargetFile(File dir, String fileName) throws IOException {
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File file = new File(dir, name);
        for (int i = 1; !file.createNewFile(); i++) {
            file = new File(dir, base + "(" + i + ")" + extension);
        }
        return file;
    }
}
