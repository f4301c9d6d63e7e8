/*
 * Starts a Kakao login by storing a new LoginResponseHandler on spMyActivity and then passing that
 * handler to kakao.login.
 */
package com.sybetro.k1to50;

class KakaoLoginTask implements Runnable{
    @Override
    public void run() {
        k1to50.spMyActivity.loginResponseHandler = new LoginResponseHandler(this, k1to50.spMyActivity);
        k1to50.spMyActivity.kakao.login(k1to50.spMyActivity, k1to50.spMyActivity.loginResponseHandler);
    }
}
