// Stand-in for the Kakao SDK (com.kakao.api): the sign-in service is not part of this repo.
// What the app gets back from each Kakao request.
package com.kakao.api;

import android.content.Context;

import org.json.JSONObject;

public abstract class KakaoResponseHandler {

    public KakaoResponseHandler(Context context) {
    }

    public void onStart() {
    }

    public abstract void onComplete(int httpStatus, int kakaoStatus, JSONObject result);

    public abstract void onError(int httpStatus, int kakaoStatus, JSONObject result);
}
