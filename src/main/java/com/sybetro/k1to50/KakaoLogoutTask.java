/*
 * Asks spMyActivity's kakao to log out, and LogoutResponseHandler receives the result.
 */
package com.sybetro.k1to50;

class KakaoLogoutTask implements Runnable {
    @Override
    public void run() {
        k1to50.spMyActivity.kakao.logout(new LogoutResponseHandler(this, k1to50.spMyActivity));
    }
}
