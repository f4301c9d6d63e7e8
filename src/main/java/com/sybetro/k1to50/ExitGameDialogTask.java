/*
 * Builds and shows the exit-game dialog on k1to50.spMyActivity. The dialog is titled "Game exit"
 * and asks whether to quit. Its Exit button is handled by ExitGameConfirmListener and its Cancel
 * button by ExitGameCancelListener.
 */
package com.sybetro.k1to50;

import android.app.AlertDialog;

class ExitGameDialogTask implements Runnable {
    @Override
    public void run() {
        AlertDialog.Builder AlertBuilder = new AlertDialog.Builder(k1to50.spMyActivity);
        AlertBuilder.setIcon(R.drawable.icon);
        AlertBuilder.setTitle("게임 종료");
        AlertBuilder.setMessage("종료하시겠습니까?");
        AlertBuilder.setPositiveButton("종료", new ExitGameConfirmListener(this));
        AlertBuilder.setNegativeButton("취소", new ExitGameCancelListener(this));
        AlertDialog alert = AlertBuilder.create();
        alert.show();
    }
}
