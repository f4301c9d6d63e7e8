package com.sybetro.k1to50;

class K1to50Closure8 implements Runnable {
    @Override
    public void run() {
        k1to50.spMyActivity.kakao.logout(new LogoutResponseHandler(this, k1to50.spMyActivity));
    }
}
