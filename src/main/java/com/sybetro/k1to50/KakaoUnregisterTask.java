/*
 * Asks spMyActivity's kakao to unregister, and UnregisterResponseHandler receives the result.
 */
package com.sybetro.k1to50;

class KakaoUnregisterTask implements Runnable {
    @Override
    public void run() {
        k1to50.spMyActivity.kakao.unregister(new UnregisterResponseHandler(this, k1to50.spMyActivity));
    }
}
