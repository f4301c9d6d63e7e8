package com.sybetro.k1to50;

import android.content.DialogInterface;

class ExitGameCancelListener implements DialogInterface.OnClickListener {

    final K1to50Closure5 task;

    ExitGameCancelListener(K1to50Closure5 aTask) {
        task = aTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
