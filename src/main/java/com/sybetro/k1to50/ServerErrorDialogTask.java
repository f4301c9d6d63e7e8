/*
 * Shows an untitled dialog on spMyActivity saying the server cannot be reached and the game will
 * end, with a single OK button handled by ServerErrorConfirmListener.
 */
package com.sybetro.k1to50;

import android.app.AlertDialog;

class ServerErrorDialogTask implements Runnable {
    @Override
    public void run() {
        AlertDialog.Builder AlertBuilder = new AlertDialog.Builder(k1to50.spMyActivity);
        AlertBuilder.setMessage("서버에 연결할 수 없습니다.\n게임을 종료합니다.");
        AlertBuilder.setPositiveButton("확인", new ServerErrorConfirmListener(this));
        AlertDialog alert = AlertBuilder.create();
        alert.show();
    }
}
