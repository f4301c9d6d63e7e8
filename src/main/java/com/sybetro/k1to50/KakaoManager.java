/*
 * Lazily builds one shared Kakao client and hands it out, made from the application context so no
 * single activity is kept alive by it.
 */
package com.sybetro.k1to50;

import android.content.Context;

import com.kakao.api.Kakao;

public class KakaoManager {

    private static Kakao s_pKakao = null;   // 앱에 하나뿐인 카카오

    public static Kakao getKakao(Context context) {
        if (s_pKakao == null) {
            s_pKakao = new Kakao(context.getApplicationContext());
        }
        return s_pKakao;
    }
}
