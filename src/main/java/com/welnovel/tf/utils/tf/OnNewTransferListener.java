package com.welnovel.tf.utils.tf;

import java.net.Socket;

/**
 * A sender has connected to the receiver service.
 */
public interface OnNewTransferListener {

    void onNewTransfer(Socket socket);
}
