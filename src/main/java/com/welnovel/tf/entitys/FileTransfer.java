package com.welnovel.tf.entitys;

import java.io.File;

/**
 * One file on its way from a sender to a receiver. The sender fills it from the file; it travels as
 * the transfer's header, and the receiver points filePath at its own copy.
 */
public class FileTransfer {

    private String fileName;

    private String filePath;

    private long fileSize;

    private String md5;

    private String senderName;

    public FileTransfer() {
    }

    public FileTransfer(File file) {
        this.fileName = file.getName();
        this.filePath = file.getAbsolutePath();
        this.fileSize = file.length();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public String toString() {
        return "FileTransfer{fileName='" + fileName + "', filePath='" + filePath + "', fileSize=" + fileSize
                + ", md5='" + md5 + "', senderName='" + senderName + "'}";
    }
}
