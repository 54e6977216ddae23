/*
 * Sends one file over TCP. run computes the file's MD5 and stores it in the FileTransfer, then
 * connects to the receiver port, writes the header, and streams the file. It reports each stage
 * through the listener, ending with exactly one call to onTransferSucceed or onTransferFailed. The
 * static copy and its progress helpers are also used by the receiving side, so both ends read or
 * write exactly fileSize bytes and report progress the same way.
 */
package com.welnovel.tf.service;

import com.google.gson.Gson;
import com.welnovel.tf.entitys.FileTransfer;
import com.welnovel.tf.utils.Md5Utils;
import com.welnovel.tf.utils.tf.OnTransferChangeListener;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Sends one file to a receiver: computes its MD5, connects to the receiver port, writes the header
 * (the FileTransfer as JSON through DataOutputStream.writeUTF) and then exactly fileSize raw bytes.
 * Cancelling its Future with interruption stops it between chunks.
 */
public class FileSenderTask implements Runnable {

    /**
     * 64 KiB per read. The read size is also capped by the bytes left.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    /**
     * 100 ms in nanoseconds, the shortest gap between two progress reports.
     */
    private static final long PROGRESS_INTERVAL_NANOS = 100_000_000L;

    private final FileTransfer fileTransfer;

    private final String host;

    private final OnTransferChangeListener listener;

    public FileSenderTask(FileTransfer fileTransfer, String host, OnTransferChangeListener listener) {
        this.fileTransfer = fileTransfer;
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The listener sees the stages in order: MD5, then start, then progress, then success
            // or failure.
            listener.onStartComputeMD5(fileTransfer);
            File file = new File(fileTransfer.getFilePath());
            // The MD5 has to be known before connecting, because it travels in the header and the
            // receiver checks the saved file against it.
            fileTransfer.setMd5(Md5Utils.md5(file));
            // Hashing a large file can take long, so a cancel during it is caught here, before a
            // connection is opened.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException("transfer cancelled");
            }
            listener.onStartTransfer(fileTransfer);
            // Closing in reverse order shuts the file and then the socket, even when writing
            // fails.
            try (Socket socket = new Socket(host, FileReceiverService.PORT);
                 InputStream in = new FileInputStream(file)) {
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                // writeUTF sends a 2-byte length and then modified UTF-8, and throws
                // UTFDataFormatException when the JSON encodes to more than 65535 bytes.
                out.writeUTF(new Gson().toJson(fileTransfer));
                copy(in, out, fileTransfer, listener);
                // Needed because the BufferedOutputStream is not a try resource; closing the
                // socket alone would drop bytes still in the buffer.
                out.flush();
            }
            listener.onTransferSucceed(fileTransfer);
        } catch (Exception e) {
            // Every failure ends here, including a cancel (InterruptedIOException) and a refused
            // connection.
            listener.onTransferFailed(fileTransfer, e);
        }
    }

    /**
     * Copies exactly fileTransfer.getFileSize() bytes from in to out, reporting progress at most
     * every 100 ms and once more at the end. Shared by the sender and the receiver.
     *
     * @throws EOFException           if in ends early
     * @throws InterruptedIOException if the thread is interrupted
     */
    static void copy(InputStream in, OutputStream out, FileTransfer fileTransfer,
                     OnTransferChangeListener listener) throws IOException {
        // The size comes from the header, not from the stream, so the copy stops at exactly this
        // many bytes even if more data follows.
        long total = fileTransfer.getFileSize();
        byte[] buffer = new byte[BUFFER_SIZE];
        long done = 0;
        long start = System.nanoTime();
        long lastTime = start;
        long lastDone = 0;
        while (done < total) {
            // Checked before each read, so a cancel takes effect within one chunk.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException("transfer cancelled");
            }
            // The cast is in range because the minimum is at most 65536. Capping at total - done
            // keeps the last read from taking bytes past the file.
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, total - done));
            // A negative count means the stream ended early; otherwise a truncated file would look
            // finished.
            if (n < 0) {
                throw new EOFException("stream ended after " + done + " of " + total + " bytes");
            }
            out.write(buffer, 0, n);
            done += n;
            long now = System.nanoTime();
            // The last chunk is not reported inside the loop, so the final report below is the
            // only one at 100%.
            if (done < total && now - lastTime >= PROGRESS_INTERVAL_NANOS) {
                report(fileTransfer, listener, done, total, done - lastDone, now - lastTime, now - start);
                lastTime = now;
                lastDone = done;
            }
        }
        long now = System.nanoTime();
        // Also runs when total is 0: the loop is skipped, and the single report shows 0 bytes and
        // 100%.
        report(fileTransfer, listener, done, total, done - lastDone, now - lastTime, now - start);
    }

    private static void report(FileTransfer fileTransfer, OnTransferChangeListener listener, long done,
                               long total, long recentBytes, long recentNanos, long elapsedNanos) {
        // Integer percentage, rounded down. For example, 3,000,000 of 12,000,000 bytes gives 25.
        // An empty file counts as complete.
        int progress = total == 0 ? 100 : (int) (done * 100 / total);
        long remaining = total - done;
        // Instant speed covers the bytes since the last report, and average speed covers the whole
        // copy; each one gets its own time-left estimate.
        double instantSpeed = speedInKB(recentBytes, recentNanos);
        double averageSpeed = speedInKB(done, elapsedNanos);
        listener.onProgressChanged(fileTransfer, done, progress,
                instantSpeed, secondsLeft(remaining, instantSpeed),
                averageSpeed, secondsLeft(remaining, averageSpeed));
    }

    private static double speedInKB(long bytes, long nanos) {
        // Gives KB per second. For example, 655,360 bytes over 500,000,000 ns is 640 KB in 0.5 s,
        // so 1280 KB/s. No elapsed time gives 0.
        return nanos <= 0 ? 0 : bytes / 1024.0 / (nanos / 1e9);
    }

    private static long secondsLeft(long bytes, double speedInKB) {
        // Whole seconds, rounded down. For example, 2,621,440 bytes left is 2560 KB, which at 1280
        // KB/s gives 2. A speed of zero gives 0 rather than dividing by zero.
        return speedInKB <= 0 ? 0 : (long) (bytes / 1024.0 / speedInKB);
    }
}
