/*
 * Holds a recipient user id, a message text and a meta info list, and on run sends them through
 * Kakao, with SendMessageResponseHandler reporting the outcome.
 */
package com.sybetro.k1to50;

import java.util.ArrayList;

class KakaoSendMessageTask implements Runnable {

    private final String userId;
    private final String message;
    private final ArrayList metaInfo;

    KakaoSendMessageTask(String aUserId, String aMessage, ArrayList aMetaInfo) {
        userId = aUserId;
        message = aMessage;
        metaInfo = aMetaInfo;
    }

    @Override
    public void run() {
        // Reassigns spMyActivity.kakao from KakaoManager before sending, while the other tasks use
        // the instance already stored there.
        k1to50.spMyActivity.kakao = KakaoManager.getKakao(k1to50.spMyActivity);
        k1to50.spMyActivity.kakao.sendMessage(k1to50.spMyActivity, new SendMessageResponseHandler(this, k1to50.spMyActivity),
                userId, false, message, metaInfo);
    }
}
