package com.sybetro.k1to50;

import android.content.DialogInterface;

class ExitGameConfirmListener implements DialogInterface.OnClickListener {

    final K1to50Closure5 task;

    ExitGameConfirmListener(K1to50Closure5 aTask) {
        task = aTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        k1to50.nativeArg0(18);
    }
}
