package com.sybetro.k1to50;

class K1to50Closure7 implements Runnable{
    @Override
    public void run() {
        k1to50.spMyActivity.loginResponseHandler = new LoginResponseHandler(this, k1to50.spMyActivity);
        k1to50.spMyActivity.kakao.login(k1to50.spMyActivity, k1to50.spMyActivity.loginResponseHandler);
    }
}
