/*
 * Negative-button listener for the exit-game dialog: its click does nothing, and the dialog closes
 * through AlertDialog's own button handling.
 */
package com.sybetro.k1to50;

import android.content.DialogInterface;

class ExitGameCancelListener implements DialogInterface.OnClickListener {

    final ExitGameDialogTask task;

    ExitGameCancelListener(ExitGameDialogTask aTask) {
        task = aTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
