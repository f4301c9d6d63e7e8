/*
 * Receives the Kakao unregister result. A completion with kakaoStatus 0 or 10 calls
 * k1to50.nativeArg0 with JNI_KAKAO_UNREGISTER, while other statuses and errors only log a failure
 * under the tag k1to50.
 */
package com.sybetro.k1to50;

import android.content.Context;
import android.util.Log;

import com.kakao.api.KakaoResponseHandler;

import org.json.JSONObject;

class UnregisterResponseHandler extends KakaoResponseHandler {

    final KakaoUnregisterTask task;

    UnregisterResponseHandler(KakaoUnregisterTask aTask, Context aContext) {
        super(aContext);
        task = aTask;
    }


    @Override
    public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {

        // 0 and 10 are the Kakao statuses treated as success
        if ( kakaoStatus == 0 ||
                kakaoStatus == 10 ) {
            k1to50.nativeArg0(k1to50.JNI_KAKAO_UNREGISTER);
        }
        else {
            Log.e("k1to50", "Kakao unregister Failed");
        }
    }

    /**
     * Errors are only logged, so native code gets no call when unregistering fails.
     */
    @Override
    public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
        Log.e("k1to50", "Kakao unregister Failed");
    }
}
