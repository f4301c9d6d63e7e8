/*
 * Receives the Kakao login result and passes it to k1to50.nativeArgInt1 under JNI_KAKAO_LOGIN,
 * with 1 on completion and 0 on error.
 */
package com.sybetro.k1to50;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;

import org.json.JSONObject;

class LoginResponseHandler extends KakaoResponseHandler {

    final KakaoLoginTask task;

    LoginResponseHandler(KakaoLoginTask aTask, Context aContext) {
        super(aContext);
        task = aTask;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Every completion counts as success here, because kakaoStatus is not checked, unlike in the
     * logout, unregister and send-message handlers.
     */
    @Override
    public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {

        k1to50.nativeArgInt1(k1to50.JNI_KAKAO_LOGIN, 1);
    }

    @Override
    public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
        k1to50.nativeArgInt1(k1to50.JNI_KAKAO_LOGIN, 0);
    }
}
