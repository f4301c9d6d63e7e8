/*
 * Hosts the cocos2d-x game view and serves as the Java side of a JNI bridge. Native code calls the
 * static ArgX methods with a JNI_* code. Some cases answer at once on the calling thread; others
 * post work to the main-thread Handler, where dialogs, ads, Play billing and Kakao requests run,
 * and report back later through the nativeArgX callbacks. The static spMyActivity, set in
 * onCreate, is how those static entry points reach the instance, so onCreate must run before any
 * of them. A purchase goes InApp, then onActivityResult with request 1001, then Verify_Inapp,
 * which sends JNI_INAPP to native code and consumes the item.
 */
package com.sybetro.k1to50;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gcm.GCMRegistrar;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.sybetro.AdManager.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ---org.cocos2dx.lib.Cocos2dxActivity은 Activity이기 때문에 아래와 같이 사용한다.
public class k1to50 extends Cocos2dxActivity {

    // 멤버 변수부 ==============================================================
    final static int JNI_AD_SHOW = 1;
    /**
     * These codes are shared with native code: one value picks a branch in the ArgX switches and
     * also tags the result sent back through nativeArgX, so each value must match what the native
     * side uses.
     */
    final static int JNI_AD_HIDE = 2;
    final static int JNI_INAPP = 6;
    final static int JNI_DEVICE = 15;
    final static int JNI_VERSION = 16;
    final static int JNI_OPENURL = 17;
    final static int JNI_EXIT = 18;
    final static int JNI_NETWORKERROR = 19;
    final static int JNI_VIBE = 20;
    final static int JNI_GCM_ID = 21;
    final static int JNI_GIFT = 22;
    final static int JNI_CHANGENICKNAME = 23;
    final static int JNI_CHANGENICKNAME_CANCEL = 24;
    /**
     * Codes from 101 up drive Kakao requests; the COMPLETE and FAIL codes are only ever sent to
     * native code, never handled in the switches below.
     */
    final static int JNI_KAKAO_CHECK = 101;
    final static int JNI_KAKAO_LOGIN = 102;
    final static int JNI_KAKAO_LOGOUT = 103;
    final static int JNI_KAKAO_MYINFO = 104;
    final static int JNI_KAKAO_FRIENDS = 105;
    final static int JNI_KAKAO_FRIENDS_COMPLETE = 106;
    final static int JNI_KAKAO_MYINFO_FAIL = 107;
    final static int JNI_KAKAO_FRIENDS_FAIL = 108;
    final static int JNI_KAKAO_SENDMESSAGE = 109;
    final static int JNI_KAKAO_SENDMESSAGE_COMPLETE = 110;
    final static int JNI_KAKAO_SENDMESSAGE_FAIL = 111;
    final static int JNI_KAKAO_UNREGISTER = 112;
    /**
     * Static handle to the running activity, assigned in onCreate; every static entry point
     * dereferences it, so a call that arrives before onCreate would throw NullPointerException.
     */
    static k1to50 spMyActivity = null;
    /**
     * Created in onCreate on the UI thread, so it is tied to the main looper and each posted
     * Runnable runs there, which is what lets native calls open dialogs and touch views.
     */
    private Handler mHandler = null;                // 핸드러
    /**
     * Stays null until JNI_NETWORKERROR builds a manager; every use except the creation site
     * checks for null first, and the exit dialog destroys it and clears it back to null.
     */
    private static AdManager s_pAdManager = null;           // 애드매니저객체 광고에서 쓰는거
    /**
     * Set in onCreate; ArgInt1 uses it without a null check, so JNI_VIBE depends on onCreate
     * having run.
     */
    private static Vibrator vibe = null;
    private Dialog mWaitingdialog = null;

    /**
     * Implemented in the libraries loaded below; the first argument is always a JNI_* code telling
     * the native side which result the remaining arguments carry.
     */
    static native void nativeArgInt1(int typefunc, int arg);

    static native void nativeArg0(int typefunc);

    private static native void nativeArgChar3(int typefunc, String arg1, String arg2, String arg3);

    private static native void nativeArgChar2(int typefunc, String arg1, String arg2);

    static native void nativeArgChar1(int typefunc, String arg);

    private native static void nativeArgInt2(int typefunc, int arg1, int arg2);

    private native static void nativeArgIntChar2(int typefunc, int arg, String Char);

    /**
     * Carries one Kakao user record: arg is 1 for the logged-in user or an app friend and 0 for
     * other friends, arg2 is 1 when messages are blocked, then user id, nickname and profile image
     * URL.
     */
    static native void nativeArgInt2Int64Char2(int typefunc, int arg, int arg2, long arg3, String arg4, String arg5);

    /**
     * Starts empty and is filled in onCreate only when GCMRegistrar already holds a registration
     * id; JNI_GCM_ID sends whatever it holds, empty or not.
     */
    public static String s_strGCMID = "";
    /**
     * Parsed from the first three characters at most of the release string, so "4.4.2" becomes
     * 4.4f and "2.3.6" becomes 2.3f, both passing the 2.2f gate; onCreate and onDestroy both use
     * it so GCM setup and teardown are gated the same way.
     */
    private static float s_fAndroidVersion = 0.0f;

    // 라이플 사이클 ============================================================
    static {  // java 코드 내에서 native 라이브러리 참조할때 사용한다.
        // Runs once when the class initializes, before any native method above can be called;
        // those methods are resolved from these libraries.
        System.loadLibrary("box2d");
        System.loadLibrary("cocosdenshion");
        System.loadLibrary("helloworld");
    }

    /**
     * Sets up the activity in a fixed order: the static handle and Handler first so later calls
     * can use them, then the cocos2d-x view, then the billing bind, the vibrator and GCM
     * registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { // cocos2dx 코드상 필요한 것이다.
        // 제일 상위 콜백.
        super.onCreate(savedInstanceState);

        // Assigned before anything else so that any static entry point reached during the rest of
        // setup finds the instance.
        spMyActivity = this;

        mHandler = new Handler();   // 핸들러 생성

        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        String packageName = getApplication().getPackageName();  // cocos2dx용
        // cocos2d-x gets the package name from here, so this must come before the GL view is set
        // up.
        super.setPackageName(packageName);
        // Pan mode shifts the window so the focused text field stays visible when the keyboard
        // opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.game_demo);

        // 위젯에서 우리가 쓸 뷰를 가져온다.
        mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.game_gl_surfaceview);
        // Links the layout's edit text to the GL view so cocos2d-x text input has a widget for the
        // keyboard.
        mGLView.setTextField((Cocos2dxEditText) findViewById(R.id.textField));

        // 사용자 코드.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // On displays wider than 480 pixels, for example 720, the GL view is stretched to the full
        // parent height; narrower displays keep the height from the layout.
        if (display.getWidth() > 480) {
            RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams) mGLView.getLayoutParams();
            lparam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mGLView.setLayoutParams(lparam);
        }
        // ---InApp 서비스 시작
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limits the bind to the Play Store package; bindService returns at once and mService is
        // only set later in onServiceConnected, so InApp needs the connection to be up first.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        // 진동 설정
        vibe = (Vibrator) spMyActivity.getSystemService(Context.VIBRATOR_SERVICE);

        // ---GCM 서비스 시작 Android 2.2 이상 지원
        String strOSVersion = android.os.Build.VERSION.RELEASE;
        // Math.min keeps substring in range for short release strings, so "9" parses to 9.0f.
        s_fAndroidVersion = Float.valueOf(strOSVersion.substring(0, Math.min(3, strOSVersion.length())));
        Log.d("k1to50", "Android OS Full Version : " + strOSVersion + ", GCM Check Version : " + s_fAndroidVersion);
        if (s_fAndroidVersion >= 2.2f) {// GCM Push Notification Serveice Start
            // These GCMRegistrar checks of the device and manifest run before the stored
            // registration id is read.
            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);
            String regId = GCMRegistrar.getRegistrationId(this);

            // An empty id means the device is not yet registered, so registration starts with the
            // sender id; its result does not reach s_strGCMID in this method, which stays empty
            // for this run.
            if (regId.equals("")) { // Google Cloud Messaging
                GCMRegistrar.register(this, Feature.SENDER_ID);
            } else {
                s_strGCMID = regId;
            }
        }
    }

    /**
     * Tears down in reverse: GCM first under the same version gate as onCreate, with any exception
     * only printed so super.onDestroy still runs, then the billing connection bound in onCreate is
     * unbound.
     */
    @Override
    protected void onDestroy() {
        if (s_fAndroidVersion >= 2.2f) {
            try {
                GCMRegistrar.onDestroy(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }
    }

    /**
     * Set by the first AdManagerPosFix call so JNI_AD_SHOW repositions the ad container only once;
     * JNI_NETWORKERROR calls AdManagerPosFix directly every time.
     */
    private boolean bAdManagerPosFix = false;

    /**
     * Fits a 320x480 design area into the GL view at one uniform scale, centers it vertically and
     * moves the ad container's top margin to the top of that area. For a 720x1280 view, the width
     * scale 2.25 is below the height scale 2.667, giving a height of 1080 pixels and a margin of
     * (1280-1080)/2 = 100. The view must already be laid out: with zero sizes the scale and margin
     * both come out 0.
     */
    void AdManagerPosFix() {
        bAdManagerPosFix = true;
        float fPointWidth = 320;
        float fPoinHeight = 480;

        float fPixelWidth = mGLView.getWidth();
        float fPixelHeight = mGLView.getHeight();

        // 폭(X)을 기준으로만 잡아서 이미지를 낼 것이기 때문에 X의 비율이 1.0이 되도록 하는 배율을 잡는다.
        float fScaleWidth = fPixelWidth / fPointWidth;
        // 길이(Y)를 기준으로 화면전체 이미지를 낼 것이기 때문에 Y의 비율이 1.0이 되도록 하는 배율을 잡는다.
        float fScaleHeight = fPixelHeight / fPoinHeight;

        // 폰을 가로로 돌릴 수는 없으므로 X를 기준으로 해서 항상 전 폭이 나오고 위아래에 여분이 나오는 경우를 생각할 수 있다.
        // 따라서 아래의 경우는 안전하게 하기 위한 코드이다.
        float fScreenScaleFactor = fScaleWidth;
        // The smaller scale wins so the whole area fits; for an 800x1000 view, 2.083 beats 2.5,
        // the height becomes 1000 and the margin 0.
        if (fScaleHeight < fScaleWidth)
            fScreenScaleFactor = fScaleHeight;

        // 최종 만들어진 Viewport는 Pixel 단위의 값이다.
        int viewPortH = (int) (fPoinHeight * fScreenScaleFactor);

        // 위아래가 화면보다 더 크게 나오는 경우..
        int MoveY = (int) ((fPixelHeight - viewPortH) / 2);

        RelativeLayout pView = (RelativeLayout) findViewById(R.id.admanager);
        // The layout may lack the admanager container, in which case no margin is set.
        if (pView != null) {
            RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams) pView.getLayoutParams();
            lparam.topMargin = MoveY;
            pView.setLayoutParams(lparam);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code InApp passes; any other request code is handed to the Kakao SDK
        // with the login handler, which needs kakao created by JNI_KAKAO_CHECK.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                // Only RESULT_OK forwards the purchase JSON and signature; a cancelled purchase
                // sends nothing to native code.
                Verify_Inapp(purchaseData, dataSignature);
            }
        } else {
            kakao.onActivityResult(requestCode, resultCode, data, this, loginResponseHandler);
        }
    }

    // 변수부 ===================================================================
    IInAppBillingService mService;
    /**
     * mService is null until the bind completes and goes back to null when the service
     * disconnects.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // Wraps the raw binder in the billing interface that InApp and Verify_Inapp call.
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    private Cocos2dxGLSurfaceView mGLView;

    /**
     * Asks billing API version 3 for a buy intent for sItemId as an "inapp" product and launches
     * it with request code 1001, so the result arrives in onActivityResult. A SendIntentException
     * or RemoteException is only printed, so native code then gets no JNI_INAPP answer.
     */
    public void InApp(String sItemId) {
        try {
            // The item id is passed twice: once as the product and once as the developer payload
            // string.
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                    sItemId, "inapp", sItemId);

            PendingIntent pendingIntent = buyIntentBundle
                    .getParcelable("BUY_INTENT");

            // The three zeros are the flagsMask, flagsValues and extraFlags of
            // startIntentSenderForResult.
            startIntentSenderForResult(pendingIntent.getIntentSender(),
                    1001, new Intent(), Integer.valueOf(0), Integer
                            .valueOf(0), Integer.valueOf(0));
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept on the instance so the Runnable posted in Verify_Inapp can read it through spMyActivity
     * when it consumes the purchase.
     */
    public String mPurchaseToken;

    /**
     * Reads productId and purchaseToken from the purchase JSON, then on the main thread reports
     * the product to native code and consumes it so the same product can be bought again. If
     * either key is missing, getString throws JSONException, which is printed, and nothing is
     * reported or consumed.
     */
    public void Verify_Inapp(String purchaseData, String dataSignature) {
        try {
            JSONObject jo = new JSONObject(purchaseData);
            final String productId = jo.getString("productId");
            mPurchaseToken = jo.getString("purchaseToken");
            mHandler.post(new Runnable() {
                public void run() {
                    // Native code is told first, with the product id, the raw purchase JSON and
                    // the signature, and only then is the purchase consumed.
                    nativeArgChar3(JNI_INAPP, productId, purchaseData, dataSignature);

                    try {
                        // Consumes with API version 3 and the stored token; a RemoteException is
                        // printed and the purchase stays unconsumed.
                        spMyActivity.mService.consumePurchase(3, spMyActivity.getPackageName(), spMyActivity.mPurchaseToken);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The GL view and the ad manager, when one exists, follow the activity's pause and resume
        // so rendering and ads stop while it is hidden.
        mGLView.onPause();
        if (s_pAdManager != null)
            s_pAdManager.onPause(); // 애드매니저 생명주기에 따라 콜해준다.
        s_isTopActivity = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
        if (s_pAdManager != null)
            s_pAdManager.onResume(); // 애드매니저 생명주기에 따라 콜해준다.
        s_isTopActivity = true;
    }

    // 사용자 메소드부 ==========================================================

    // 액티비티가 화면 최상위(onResume ~ onPause 사이)에 있는지 여부
    public static boolean s_isTopActivity = false;

    /**
     * Handles native calls that carry only a code. JNI_DEVICE, JNI_VERSION, JNI_GCM_ID and
     * JNI_KAKAO_CHECK answer at once on the caller's thread; the other cases post to mHandler and
     * answer later, if at all. Codes with no case are ignored.
     */
    public static void Arg0(int typefunc) {
        switch (typefunc) {
            case JNI_AD_SHOW: {
                spMyActivity.mHandler.post(new Runnable() {
                    public void run() {
                        // The first show places the ad container over the design area before
                        // showing it.
                        if (spMyActivity.bAdManagerPosFix == false) {
                            spMyActivity.AdManagerPosFix();
                        }
                        if (s_pAdManager != null) {
                            s_pAdManager.Show();
                        }
                    }
                });
                break;
            }
            case JNI_AD_HIDE: {
                spMyActivity.mHandler.post(new Runnable() {
                    public void run() {
                        if (s_pAdManager != null) {
                            s_pAdManager.Hide();
                        }
                    }
                });
                break;
            }
            case JNI_DEVICE:
                TelephonyManager telManager = (TelephonyManager) spMyActivity.getSystemService(Context.TELEPHONY_SERVICE);
                // Uses the telephony device id and falls back to Settings.Secure.ANDROID_ID when
                // that is null; either way the string goes back at once under JNI_DEVICE.
                String pUniqueID = telManager.getDeviceId();
                if (pUniqueID == null) {
                    pUniqueID = Settings.Secure.getString(spMyActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                nativeArgChar1(JNI_DEVICE, pUniqueID);
                break;
            case JNI_VERSION:
                String szVersion = "";
                try {
                    PackageInfo packageInfo = spMyActivity.getPackageManager().getPackageInfo(spMyActivity.getPackageName(), 0);
                    int version = packageInfo.versionCode;
                    // The version code goes out as a decimal string, for example 27 becomes "27";
                    // if the package lookup throws, nothing is sent.
                    szVersion = String.format("%d", version);

                    nativeArgChar1(JNI_VERSION, szVersion);
                } catch (PackageManager.NameNotFoundException I_ex) {
                }
                break;
            // Shows a confirm dialog that cannot be cancelled with the back key; Ok destroys the
            // ad manager and finishes the activity, while Close only dismisses the dialog.
            case JNI_EXIT:
                spMyActivity.mHandler.post(new Runnable() {
                    public void run() {
                        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(spMyActivity);

                        String strLanguage = spMyActivity.getResources().getConfiguration().locale.getDisplayLanguage();
                        String strMsg = "Are you sure you want to exit the game?";

                        // getDisplayLanguage names the language in the default locale, so a Korean
                        // locale yields "한국어" and gets the Korean message; every other language
                        // gets the English one.
                        if (strLanguage.equals("한국어")) {
                            strMsg = "게임을 종료하시겠습니까?";
                        }

                        alert_confirm.setMessage(strMsg).setCancelable(false).setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (s_pAdManager != null) {
                                            s_pAdManager.Destroy(); //AdManager 시작하면서 초기화한 Activity이므로 무조건 해제한다.
                                            s_pAdManager = null;
                                        }
                                        spMyActivity.finish(); //Activity종료.
                                    }
                                }).setNegativeButton("Close",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        AlertDialog alert = alert_confirm.create();
                        alert.show();
                    }
                });
                break;
            // Rebuilds the ad manager: sets the scheme, destroys any existing manager, creates a
            // banner with fixed settings, passes the GCM id as keywords when one is known, then
            // repositions the container and reuses the JNI_AD_SHOW path.
            case JNI_NETWORKERROR:
                spMyActivity.mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        AdManager.s_strScheme = "N4";
                        if (s_pAdManager != null) {
                            s_pAdManager.Destroy();
                            s_pAdManager = null;
                        }

                        s_pAdManager =
                                AdManager.Create(spMyActivity, 0x00000017, com.google.ads.AdSize.BANNER, 50, 0x00000000, 30);
                        // 테스트시만 쓰려면 ALLOW_TEST_AD를 해야만 한다.
                        s_pAdManager.InitBannerConfig(AdManager.BannerType.ALLOW_ALL_NOTEST_AD, 7, AdManager.BINDTYPE_TOP, null, "fmameAdGood");
                        s_pAdManager.SetBackKeySchema(false); //BackKey Schema 해제
                        if (s_strGCMID.equals("") == false)
                            s_pAdManager.SetKeywords(s_strGCMID);

                        // Sets bAdManagerPosFix, so the JNI_AD_SHOW Runnable posted next only
                        // shows the banner; that Runnable runs after this one finishes.
                        spMyActivity.AdManagerPosFix();
                        Arg0(JNI_AD_SHOW);
                    }
                });
                break;
            case JNI_GCM_ID:
                // Sent at once, as an empty string if no registration id has been stored.
                nativeArgChar1(JNI_GCM_ID, s_strGCMID);
                break;
            // Asks for a count in a numeric field capped at 4 characters, so a parsed value lies
            // between 0 and 9999. Ok with text sends the parsed count, for example "0050" sends
            // 50; an empty Ok or Close sends 0. If parsing throws, or the dialog is dismissed with
            // the back key, nothing is sent.
            case JNI_GIFT:
                spMyActivity.mHandler.post(new Runnable() {
                    public void run() {
                        String strLanguage = spMyActivity.getResources().getConfiguration().locale.getDisplayLanguage();
                        String strMsg = "Please enter the diamond count.(1~9999)";

                        AlertDialog.Builder AlertBuilder = new AlertDialog.Builder(spMyActivity);
                        if (strLanguage.equals("한국어")) {
                            strMsg = "선물 하실 다이아몬드 개수를\n입력 해주세요.(1~9999)";
                        }
                        AlertBuilder.setMessage(strMsg);
                        final EditText text = new EditText(spMyActivity);
                        text.setInputType(InputType.TYPE_CLASS_NUMBER);
                        text.setSingleLine();
                        int iMaxLength = 4;
                        InputFilter[] filterArray = new InputFilter[]{new InputFilter.LengthFilter(iMaxLength)};
                        text.setFilters(filterArray);
                        AlertBuilder.setView(text);

                        AlertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (text.getText().length() > 0) {
                                    try {
                                        int iCount = Integer.parseInt(text.getText().toString());
                                        nativeArgInt1(JNI_GIFT, iCount);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    nativeArgInt1(JNI_GIFT, 0);
                                }
                            }
                        });
                        AlertBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                nativeArgInt1(JNI_GIFT, 0);
                            }
                        });
                        AlertBuilder.show();
                    }
                });
                break;
            case JNI_KAKAO_CHECK:
                // Obtains the Kakao instance through KakaoManager; every other Kakao case uses
                // spMyActivity.kakao, so this case must come first. It reports 1 or 0 at once
                // depending on the session check.
                spMyActivity.kakao = KakaoManager.getKakao(spMyActivity);
                if (spMyActivity.kakao.isValidSession()) {
                    nativeArgInt1(JNI_KAKAO_CHECK, 1);
                } else {
                    nativeArgInt1(JNI_KAKAO_CHECK, 0);
                }
                break;
            case JNI_KAKAO_LOGIN:
                spMyActivity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        spMyActivity.kakao.login(spMyActivity, new KakaoResponseHandler(spMyActivity) {
                            @Override
                            public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
                                // kakaoStatus 0 or 10 counts as success; any other status, like
                                // onError, sends JNI_KAKAO_LOGIN with 0.
                                if (kakaoStatus == 0 || kakaoStatus == 10) {
                                    long userId = result.optLong("user_id");
                                    String nickname = result.optString("nickname");
                                    String profile_img = result.optString("profile_image_url");
                                    // The opt getters fall back to 0, "" and false when a key is
                                    // missing, so a partial result still reaches native code
                                    // instead of failing.
                                    Boolean bBlockMessage = result.optBoolean("message_blocked");

                                    if (bBlockMessage) {
                                        nativeArgInt2Int64Char2(JNI_KAKAO_LOGIN, 1, 1, userId, nickname, profile_img);
                                    } else {
                                        nativeArgInt2Int64Char2(JNI_KAKAO_LOGIN, 1, 0, userId, nickname, profile_img);
                                    }
                                }
                                else
                                {
                                    Log.e("k1to50", "Kakao Login Failed Code : "+kakaoStatus);
                                    nativeArgInt1(JNI_KAKAO_LOGIN, 0);
                                }
                            }

                            @Override
                            public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
                                Log.e("k1to50", "Kakao Login Failed Code : "+kakaoStatus);
                                nativeArgInt1(JNI_KAKAO_LOGIN, 0);
                            }
                        });
                    }
                });
                break;
            // Both callbacks send 1, so native code treats logout as finished whether or not the
            // request succeeded.
            case JNI_KAKAO_LOGOUT:
                spMyActivity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        spMyActivity.kakao.logout(new KakaoResponseHandler(spMyActivity) {
                            @Override
                            public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
                                nativeArgInt1(JNI_KAKAO_LOGOUT, 1);
                            }

                            @Override
                            public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
                                nativeArgInt1(JNI_KAKAO_LOGOUT, 1);
                            }
                        });
                    }
                });
                break;
            case JNI_KAKAO_MYINFO:
                spMyActivity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        spMyActivity.kakao.localUser(new KakaoResponseHandler(spMyActivity) {
                            @Override
                            public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
                                // Same success rule as login; every failure sends
                                // JNI_KAKAO_MYINFO_FAIL with no argument.
                                if (kakaoStatus == 0 || kakaoStatus == 10) {
                                    long userId = result.optLong("user_id");
                                    String nickname = result.optString("nickname");
                                    String profile_img = result.optString("profile_image_url");
                                    Boolean bBlockMessage = result.optBoolean("message_blocked");

                                    if (bBlockMessage) {
                                        nativeArgInt2Int64Char2(JNI_KAKAO_MYINFO, 1, 1, userId, nickname, profile_img);
                                    } else {
                                        nativeArgInt2Int64Char2(JNI_KAKAO_MYINFO, 1, 0, userId, nickname, profile_img);
                                    }
                                } else {
                                    nativeArg0(JNI_KAKAO_MYINFO_FAIL);
                                    Log.e("k1to50", "Kakao MyInfo Failed");
                                }
                            }

                            @Override
                            public void onError(int httpStatus, int kakaoStatus, JSONObject response) {
                                nativeArg0(JNI_KAKAO_MYINFO_FAIL);
                                Log.e("k1to50", "Kakao MyInfo Failed");
                            }
                        });
                    }
                });
                break;
            // Sends one JNI_KAKAO_FRIENDS call per friend, with first flag 1 for app_friends_info
            // entries and 0 for friends_info entries, then a single JNI_KAKAO_FRIENDS_COMPLETE;
            // for example 2 app friends and 3 others give five calls and then COMPLETE. Entries
            // that are not JSON objects are skipped.
            case JNI_KAKAO_FRIENDS:
                spMyActivity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        spMyActivity.kakao.friends(new KakaoResponseHandler(spMyActivity) {
                            @Override
                            public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
                                if (kakaoStatus == 0 || kakaoStatus == 10) {
                                    JSONArray appFriendArray = result.optJSONArray("app_friends_info");
                                    JSONArray friendArray = result.optJSONArray("friends_info");

                                    Log.e("k1to50", "------------appFriendArray.length()" + appFriendArray.length());
                                    for (int count = 0, iLenth = appFriendArray.length(); count < iLenth; count++) {
                                        JSONObject friend = appFriendArray.optJSONObject(count);
                                        if (friend != null) {
                                            long userId = friend.optLong("user_id");
                                            String nickname = friend.optString("nickname"); // 사용자의 프로파일 닉네임
                                            String imageUrl = friend.optString("profile_image_url"); // 사용자의 프로파일 이미지
                                            Boolean bBlockMessage = friend.optBoolean("message_blocked"); // 메시지 차단 여부

                                            if (bBlockMessage) {
                                                nativeArgInt2Int64Char2(JNI_KAKAO_FRIENDS, 1, 1, userId, nickname, imageUrl);
                                            } else {
                                                nativeArgInt2Int64Char2(JNI_KAKAO_FRIENDS, 1, 0, userId, nickname, imageUrl);
                                            }
                                        }
                                    }

                                    for (int count = 0, iLenth = friendArray.length(); count < iLenth; count++) {
                                        JSONObject friend = friendArray.optJSONObject(count);
                                        if (friend != null) {
                                            long userId = friend.optLong("user_id");
                                            String nickname = friend.optString("nickname"); // 사용자의 프로파일 닉네임
                                            String imageUrl = friend.optString("profile_image_url"); // 사용자의 프로파일 이미지
                                            Boolean bBlockMessage = friend.optBoolean("message_blocked"); // 메시지 차단 여부

                                            if (bBlockMessage) {
                                                nativeArgInt2Int64Char2(JNI_KAKAO_FRIENDS, 0, 1, userId, nickname, imageUrl);
                                            } else {
                                                nativeArgInt2Int64Char2(JNI_KAKAO_FRIENDS, 0, 0, userId, nickname, imageUrl);
                                            }
                                        }
                                    }
                                    nativeArg0(JNI_KAKAO_FRIENDS_COMPLETE);
                                } else {
                                    nativeArg0(JNI_KAKAO_FRIENDS_FAIL);
                                    Log.e("k1to50", "Kakao Friends List Error");
                                }
                            }

                            @Override
                            public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
                                nativeArg0(JNI_KAKAO_FRIENDS_FAIL);
                                Log.e("k1to50", "Kakao Friends List Error");
                            }
                        });
                    }
                });
                break;
            case JNI_KAKAO_UNREGISTER:
                // Sends JNI_KAKAO_UNREGISTER with 1 on completion and 0 on error.
                spMyActivity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        spMyActivity.kakao.unregister(new KakaoResponseHandler(spMyActivity) {
                            @Override
                            public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
                                nativeArgInt1(JNI_KAKAO_UNREGISTER, 1);
                            }

                            @Override
                            public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
                                nativeArgInt1(JNI_KAKAO_UNREGISTER, 0);
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Null until JNI_KAKAO_CHECK assigns it.
     */
    Kakao kakao = null;
    /**
     * Passed to the Kakao SDK's onActivityResult for results whose request code is not 1001.
     */
    KakaoResponseHandler loginResponseHandler;
    /**
     * Holds the nickname native code sent last, which prefills the nickname dialog.
     */
    String mNickName = "";

    /**
     * Only JNI_VIBE is acted on: arg is widened to long and passed to Vibrator.vibrate as a
     * duration in milliseconds. Other codes are ignored.
     */
    public static void ArgInt1(int typefunc, int arg) {
        switch (typefunc) {
            case JNI_VIBE:
                vibe.vibrate(arg);
                break;
        }
    }

    /**
     * JNI_INAPP and JNI_OPENURL run at once on the caller's thread; JNI_CHANGENICKNAME posts a
     * dialog. Other codes fall to default and are ignored.
     */
    public static void ArgChar1(int typefunc, String arg) {
        switch (typefunc) {
            case JNI_INAPP:
                spMyActivity.InApp(arg);
                break;
            case JNI_OPENURL:
                // arg is parsed as a URI and opened with ACTION_VIEW by whatever app handles it.
                spMyActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)));
                break;
            // Prefills an 8-character text field with arg; the length filter also applies to the
            // append, so a 10-character name shows as its first 8. A non-empty Ok sends the text
            // under JNI_CHANGENICKNAME; an empty Ok or Close sends JNI_CHANGENICKNAME_CANCEL with
            // "".
            case JNI_CHANGENICKNAME:
                spMyActivity.mNickName = arg;
                spMyActivity.mHandler.post(new Runnable() {
                    public void run() {
                        String strLanguage = spMyActivity.getResources().getConfiguration().locale.getDisplayLanguage();
                        String strMsg = "Please enter the name to use for the contest.";


                        AlertDialog.Builder AlertBuilder = new AlertDialog.Builder(spMyActivity);
                        if (strLanguage.equals("한국어")) {
                            strMsg = "대회에 사용할 이름을 입력하여 주세요.(카카오톡과는 별도로 대회에서만 사용하는 이름 정보입니다.)";
                        }
                        AlertBuilder.setMessage(strMsg);
                        final EditText text = new EditText(spMyActivity);
                        text.setInputType(InputType.TYPE_CLASS_TEXT);
                        text.setSingleLine();
                        int iMaxLength = 8;
                        InputFilter[] filterArray = new InputFilter[]{new InputFilter.LengthFilter(iMaxLength)};
                        text.setFilters(filterArray);
                        text.getText().append(spMyActivity.mNickName);
                        AlertBuilder.setView(text);

                        AlertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (text.getText().length() > 0) {
                                    try {
                                        nativeArgChar1(JNI_CHANGENICKNAME, text.getText().toString());
                                    } catch (Exception e) {
                                    }
                                } else {
                                    nativeArgChar1(JNI_CHANGENICKNAME_CANCEL, "");
                                }
                            }
                        });
                        AlertBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                nativeArgChar1(JNI_CHANGENICKNAME_CANCEL, "");
                            }
                        });
                        AlertBuilder.show();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Accepts calls from native code for this signature; no code is acted on.
     */
    public static void ArgInt2(int typefunc, int arg1, int arg2) {
    }

    public static void ArgChar2(int typefunc, String arg1, String arg2) {
    }

    public static void ArgIntChar2(int typefunc, int arg1, String arg2) {
    }

    /**
     * The switch holds only a default branch, so every code is ignored.
     */
    public static void ArgInt4(int typefunc, int arg1, int arg2, int arg3, int arg4) {
        switch (typefunc) {

            default:
        }
    }

    /**
     * Only JNI_KAKAO_SENDMESSAGE is handled: arg2 is the receiver's user id, turned into a decimal
     * string (12345 becomes "12345"), and arg3 is the message text. The list is built with two
     * phone entries, one for android and one for ios, each with an empty executeurl.
     */
    public static void ArgIntInt64Char4(int typefunc, int arg1, long arg2, String arg3, String arg4) {
        switch (typefunc) {
            case JNI_KAKAO_SENDMESSAGE:
                ArrayList<Map<String, String>> mMetaInfo = new ArrayList<Map<String, String>>();
                Map<String, String> metaInfoAndroid = new HashMap<String, String>();
                metaInfoAndroid.put("os", "android");
                metaInfoAndroid.put("devicetype", "phone");
                metaInfoAndroid.put("executeurl", ""); // 앱 실행시 이동할 서버상의 주소
                mMetaInfo.add(metaInfoAndroid);
                Map<String, String> metaInfoIos = new HashMap<String, String>();
                metaInfoIos.put("os", "ios");
                metaInfoIos.put("devicetype", "phone");
                metaInfoIos.put("executeurl", ""); // 앱 실행시 이동할 서버상의 주소
                mMetaInfo.add(metaInfoIos);

                String szUserId = String.valueOf(arg2);
                final String szMessage = arg3;

                spMyActivity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        spMyActivity.kakao.sendMessage(spMyActivity, new KakaoResponseHandler(spMyActivity) {
                                    @Override
                                    public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
                                        // Success here rests only on HTTP status 200, unlike the
                                        // other Kakao requests, which check kakaoStatus; any other
                                        // status or an error sends JNI_KAKAO_SENDMESSAGE_FAIL.
                                        if (httpStatus != 200) {
                                            nativeArg0(JNI_KAKAO_SENDMESSAGE_FAIL);
                                            Log.e("k1to50", "Kakao SendMessages Error");
                                        } else
                                            nativeArg0(JNI_KAKAO_SENDMESSAGE_COMPLETE);
                                    }

                                    @Override
                                    public void onError(int httpStatus, int kakaoStatus, JSONObject response) {
                                        nativeArg0(JNI_KAKAO_SENDMESSAGE_FAIL);
                                        Log.e("k1to50", "Kakao SendMessages Error");
                                    }
                                }, szUserId, true, szMessage, mMetaInfo);
                    }
                });
                break;
        }
    }

}
