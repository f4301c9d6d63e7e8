/*
 * OK-button listener for the server-error dialog that calls k1to50.nativeArg0 with JNI_EXIT, the
 * same code the exit-game confirmation sends.
 */
package com.sybetro.k1to50;

import android.content.DialogInterface;

class ServerErrorConfirmListener implements DialogInterface.OnClickListener {

    final ServerErrorDialogTask task;

    ServerErrorConfirmListener(ServerErrorDialogTask aTask) {
        task = aTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        k1to50.nativeArg0(k1to50.JNI_EXIT);
    }
}
