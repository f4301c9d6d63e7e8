package com.sybetro.k1to50;

class K1to50Closure9 implements Runnable {
    @Override
    public void run() {
        k1to50.spMyActivity.kakao.unregister(new UnregisterResponseHandler(this, k1to50.spMyActivity));
    }
}
