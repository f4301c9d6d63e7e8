package com.sybetro.k1to50;

import android.content.DialogInterface;

class ServerErrorConfirmListener implements DialogInterface.OnClickListener {

    final K1to50Closure6 task;

    ServerErrorConfirmListener(K1to50Closure6 aTask) {
        task = aTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        k1to50.nativeArg0(18);
    }
}
