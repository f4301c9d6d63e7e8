package com.sybetro.k1to50;

public class Feature {

    /**
     * Values of the push_ui_type extra; any other value shows only the status bar notification.
     */
    static final int PUSH_TYPE_NOTIFICATION_ONLY = 0;   // 푸시 수신시 알림창만 표시
    static final int PUSH_TYPE_TOAST = 1;               // 푸시 수신시 토스트와 같이 표시

    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";     // GCM 발신자 ID(프로젝트 번호)

    static final String EXTRA_MESSAGE = "push_message";     // 푸시 메시지
    static final String EXTRA_MESSAGE_ID = "push_message_id";     // 푸시 메시지 아이디
    static final String EXTRA_MESSAGE_LINK = "push_message_link";     // 푸시 메시지 링크
    static final String EXTRA_UI_TYPE = "push_ui_type";     // 푸시 처리 UI 유형
}
