/*
 * Positive-button listener for the exit-game dialog that reports the confirmation by calling
 * k1to50.nativeArg0 with JNI_EXIT.
 */
package com.sybetro.k1to50;

import android.content.DialogInterface;

class ExitGameConfirmListener implements DialogInterface.OnClickListener {

    final ExitGameDialogTask task;

    ExitGameConfirmListener(ExitGameDialogTask aTask) {
        task = aTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        k1to50.nativeArg0(k1to50.JNI_EXIT);
    }
}
