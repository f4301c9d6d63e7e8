package com.sybetro.k1to50;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

//푸시메세지 수신 클래스
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Static and read later by the handler, so a newer push replaces the text before an older
	 * toast shows.
	 */
	private static String s_pushMessage = "";

	private LayoutInflater inflater = null;// 토스트 레이아웃 xml을 확장하기 위해 사용
	private View toastView = null; // 토스트에 표시할 뷰

	// 생성자
	public GCMIntentService() {
		super(Feature.SENDER_ID);
		Log.d("k1to50", "GCMIntentService start!");
	}

	// 토스트 메시지를 보여주기 위한 핸들러
	private Handler handler = new Handler() {
		// toastView is inflated in onMessage before the message is sent.
		public void handleMessage(Message msg) {

			// 토스트 레이아웃에 제목과 메시지 설정
			TextView tv = (TextView) toastView.findViewById(R.id.tv_title);

			tv.setText("[ " + getString(R.string.app_name) + " ]");
			tv = (TextView) toastView.findViewById(R.id.tv_message);
			tv.setText(s_pushMessage);

			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(toastView);
			toast.show();
		};
	};

	// 디바이스가 GCM 서버에 등록되어 고유한 아이디를 발급받았을 때 호출
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.d("k1to50", "등록된 ID : " + registrationId); // 확인을위해 로그작성
		k1to50.s_strGCMID = registrationId;

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.d("k1to50", "삭제된 ID : " + registrationId); // 확인을위해 로그작성
	}

	// 서버에서 메시지를 받을 때마다 호출
	@Override
	protected void onMessage(Context context, Intent intent) {
		// While k1to50 is on top, pushes are only logged: no notification, no toast.
		Log.d("k1to50", "Received message"); // 확인을위해 로그작성

		// 앱이 최상위에 있지 않을 때만 처리
		if (k1to50.s_isTopActivity == false) {
			// 푸시 메시지
			String message = intent.getStringExtra(Feature.EXTRA_MESSAGE);
			Log.d("k1to50", "push message : " + message);

			// 푸시 메시지 아이디
			String strMessageId = intent
					.getStringExtra(Feature.EXTRA_MESSAGE_ID);
			// Pushes without an id share notification id 0, so each replaces the last.
			if (strMessageId == null) {
				strMessageId = "0";
			}

			// A non-numeric id throws NumberFormatException and ends handling.
			int messageId = Integer.valueOf(strMessageId);
			Log.d("k1to50", "push message id : " + messageId);

			// 푸시 메시지 링크
			String messageLink = intent
					.getStringExtra(Feature.EXTRA_MESSAGE_LINK);
			Log.d("k1to50", "push message link : " + messageLink);

			// 푸시 처리 UI 유형
			String strUiType = intent.getStringExtra(Feature.EXTRA_UI_TYPE);
			if (strUiType == null) {
				strUiType = "0";
			}

			// A missing type becomes 0, notification only; a non-numeric one throws.
			int uiType = Integer.valueOf(strUiType);
			Log.d("k1to50", "push ui type : " + uiType);

			// 노티피케이션 메시지를 생성한다.
			generateNotification(context, message, messageId, messageLink);

			// 토스트 UI 처리
			if (uiType == Feature.PUSH_TYPE_TOAST) {
				if (inflater == null) {
					// 레이아웃 XML을 확장하기 위해 inflater 사용
					inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				}

				if (toastView == null) {
					// 토스트 레이아웃 xml 확장하기
					toastView = inflater.inflate(R.layout.push_toast, null);
				}

				s_pushMessage = message;

				// 스레드에서 핸들러로 화면 처리 요청
				Thread thread = new Thread(new Runnable() {
					public void run() {
						handler.sendEmptyMessage(0);
					}
				});

				thread.start();
			}
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.d("k1to50", "Deleted Messages (Count : " + total + ")"); // 확인을위해 로그작성
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.d("k1to50", "Error : " + errorId); // 확인을위해 로그작성
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.d("k1to50", "Recoverable Error : " + errorId); // 확인을위해 로그작성
		return super.onRecoverableError(context, errorId);
	}

	// 수신한 메시지를 Status bar (NotificationBar) 띄우기
	private static void generateNotification(Context context, String message,
			int messageId, String messageLink) {
		long when = System.currentTimeMillis();
		String title = context.getString(R.string.app_name);

		NotificationManager mngNotification = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(R.drawable.icon,
				message, when);

		// Tapping the notification removes it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;

		Intent notificationIntent;

		// 푸시 메시지에 링크가 있는 경우
		if (messageLink != null && !messageLink.equals("")) {
			// With a link, tapping opens the URI; NEW_TASK is needed because this is launched from
			// a non-activity context.
			notificationIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(messageLink));
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// 푸시 메시지에 링크가 없는 경우
		else {
			// Without a link, CLEAR_TOP with SINGLE_TOP brings an existing k1to50 forward instead
			// of stacking a new one.
			notificationIntent = new Intent(context, k1to50.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}

		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, title, message, intent);
		// A later push with the same messageId replaces this notification.
		mngNotification.notify(messageId, notification); // messageId 값으로 알림 구분
	}
}
