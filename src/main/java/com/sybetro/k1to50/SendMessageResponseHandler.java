/*
 * Receives the result of a Kakao message send and always calls k1to50.nativeArg0. It passes
 * JNI_KAKAO_SENDMESSAGE_COMPLETE for a completion with kakaoStatus 0 or 10, and
 * JNI_KAKAO_SENDMESSAGE_FAIL for any other status.
 */
package com.sybetro.k1to50;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;

import org.json.JSONObject;

class SendMessageResponseHandler extends KakaoResponseHandler {

    final KakaoSendMessageTask task;

    SendMessageResponseHandler(KakaoSendMessageTask aTask, Context aContext) {
        super(aContext);
        task = aTask;
    }

    @Override
    public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {

        // 0 and 10 are the Kakao statuses treated as success
        if (kakaoStatus == 0 || kakaoStatus == 10) {
            k1to50.nativeArg0(k1to50.JNI_KAKAO_SENDMESSAGE_COMPLETE);
        } else {
            k1to50.nativeArg0(k1to50.JNI_KAKAO_SENDMESSAGE_FAIL);
        }
    }

    /**
     * An error reports the same failure code as a completion with an unaccepted status, so native
     * code cannot tell the two apart.
     */
    @Override
    public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
        k1to50.nativeArg0(k1to50.JNI_KAKAO_SENDMESSAGE_FAIL);
    }
}
