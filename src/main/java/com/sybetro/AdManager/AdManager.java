/*
 * Wraps an activity's ad banner setup and owns the one Handler that every helper uses to run work
 * on the thread that built it. The constructor stores the app id, view id and per-network ids,
 * then builds the HTTP senders, AdManagerMain, BitCount and, if asked, Notice, all of which read
 * these fields back through their AdManager reference. Show, Hide, onPause and onResume are posted
 * through the Handler, so AdManagerMain's view changes happen on that thread and not the caller's.
 * AdManagerDataCheating reports the device to a server on the calling thread and then posts a
 * warning toast.
 */
package com.sybetro.AdManager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.google.ads.AdSize;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdManager {
	public enum BannerType { ALLOW_ALL_NOTEST_AD }
	public static final int BINDTYPE_TOP = 0;
	public static String s_strScheme = null;

	/**
	 * new Handler() binds to the Looper of the constructing thread, so AdManager must be built on
	 * a thread that has one, normally the UI thread; every posted Runnable in this package runs
	 * there.
	 */
	Handler            		m_Handler 			= new Handler();
	
	Activity           		m_pActivity 		= null;
	String             		m_strAppID  		= null;
	boolean            		m_bTStore   		= false;
	
	int                		m_iAdManagerViewID 	= 0;
	String             		m_strAdamID 		= null;				// Adam ID
	String             		m_strAdmobID 		= null;				// Admob ID
	String             		m_strAdMakerID 		= null;				// AdMaker ID
	String             		m_strInmobiID       = null;				// Inmobi ID
	AdManagerMain      		m_pAdManagerMain    = null; 			// AdManager
	BitCount		   		m_pBitCount    		= null; 			// BitCount
	Notice			   		m_pNotice    		= null; 			// Notice
	
	
	SendHTTPMessageEncode 	m_pSendHttpMessageEncode = null; 
	SendRecvHTTPMessageEncode 	m_pSendRecvHttpMessageEncode = null; 

	BannerType				m_eBannerType		= null;				// 배너 설정
	int						m_iBannerValue		= 0;
	int						m_iBindType			= 0;
	Object					m_pBannerOption		= null;
	String					m_strBannerName		= null;
	boolean					m_bBackKeySchema	= true;
	String					m_strKeywords		= null;

	/**
	 * Fields are assigned before the helpers are built because AdManagerMain reads the app id and
	 * activity in its constructor and BitCount starts a thread that reads them at once.
	 */
	public AdManager(Activity pActivity, String pAppID, boolean bTStore, int iAdManagerViewID, String pAdamID, String pAdmobID, String pAdMakerID, String pInmobiID, boolean bUseNotice) {
		m_pActivity = pActivity;
		m_strAppID = pAppID;
		m_bTStore = bTStore;
		
		m_iAdManagerViewID = iAdManagerViewID;
		m_strAdamID = pAdamID;
		m_strAdmobID = pAdmobID;
		m_strAdMakerID = pAdMakerID;
		m_strInmobiID = pInmobiID;
		
		m_pSendHttpMessageEncode = new SendHTTPMessageEncode();
		m_pSendRecvHttpMessageEncode = new SendRecvHTTPMessageEncode();
		m_pAdManagerMain = new AdManagerMain(this);
		m_pBitCount = new BitCount(this);
		
		// Without bUseNotice, m_pNotice stays null.
		if(bUseNotice)
			m_pNotice = new Notice(this);
	}
	
	/**
	 * getIdentifier returns 0 when the package has no id named "admanager", so the later
	 * findViewById calls would find nothing. All four network ids are passed as null and the
	 * notice is turned on.
	 */
	public static AdManager Create(Activity pActivity, int iAppID, AdSize pAdSize, int iHeight, int iColor, int iInterval) {
		int iAdManagerViewID = pActivity.getResources().getIdentifier("admanager", "id", pActivity.getPackageName());
		return new AdManager(pActivity, String.valueOf(iAppID), false, iAdManagerViewID, null, null, null, null, true);
	}

	public void InitBannerConfig(BannerType eBannerType, int iBannerValue, int iBindType, Object pBannerOption, String strBannerName) {
		m_eBannerType = eBannerType;
		m_iBannerValue = iBannerValue;
		m_iBindType = iBindType;
		m_pBannerOption = pBannerOption;
		m_strBannerName = strBannerName;
	}

	public void SetBackKeySchema(boolean bBackKeySchema) {
		m_bBackKeySchema = bBackKeySchema;
	}

	public void SetKeywords(String strKeywords) {
		m_strKeywords = strKeywords;
	}

	/**
	 * Unlike Hide, this calls AdManagerMain.Hide directly, so it runs on the caller's thread and
	 * must be called on the Handler's thread.
	 */
	public void Destroy() {
		m_pAdManagerMain.Hide();
	}

	public void Rotation(int iRendersurfaceViewID) {
		m_pAdManagerMain.Rotation(iRendersurfaceViewID);
	}
	
	public void Show() {
		m_Handler.post(new Runnable() {
			public void run() {
				m_pAdManagerMain.Show();
			}
		});
	}
	
	public void Hide() {
		m_Handler.post(new Runnable() {
			public void run() {
				m_pAdManagerMain.Hide();
			}
		});
	}
	
	public void onPause() {
		m_Handler.post(new Runnable() {
			public void run() {
				m_pAdManagerMain.onPause();
			}
		});
	}
	
	public void onResume() {
		m_Handler.post(new Runnable() {
			public void run() {
				m_pAdManagerMain.onResume();
			}
		});
	}
	
	public void SendHTTPMessageEncode(String szURL, String szData) {
		m_pSendHttpMessageEncode.SendHTTPMessage(szURL, szData);
	}
	
	/**
	 * Returns the m_bConnectOk that Send leaves behind; the received text is read separately, so
	 * call SendRecvHTTPMessageEncodeGetData after this.
	 */
	public boolean SendRecvHTTPMessageEncode(String szURL, String szData) {
		m_pSendRecvHttpMessageEncode.Send(szURL, szData);
		return m_pSendRecvHttpMessageEncode.m_bConnectOk;
	}
	
	public String SendRecvHTTPMessageEncodeGetData() {
		return m_pSendRecvHttpMessageEncode.m_szData;
	}
	
	
	/**
	 * Falls back to ANDROID_ID when the telephony id is null. szExtra is appended right after the
	 * app id with no separator, so it has to begin with its own "&". The request blocks the
	 * calling thread for up to 5 s to connect plus 5 s to read.
	 */
	public void AdManagerDataCheating(String szExtra) {
		TelephonyManager telManager = (TelephonyManager) m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String pUniqueID = telManager.getDeviceId();
		
		if(pUniqueID == null)
			pUniqueID = Settings.Secure.getString (m_pActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

		String szURL = String.format("http://ranking1.game-studio.example/cheatinguser/adduser.php?serial=%s&appid=%s%s", pUniqueID, m_strAppID, szExtra);

		HttpURLConnection conn = null; 
		try {
			URL url = new URL(szURL); 
			conn = (HttpURLConnection)url.openConnection(); 
			if (conn != null) { 
				conn.setConnectTimeout(5000); 
				conn.setReadTimeout(5000);	 
				conn.setUseCaches(false); 
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { 
					// The body is opened and closed unread; only the request itself matters.
					BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"), 8192); 
					br.close(); 
				} 
			} 
		} catch (Exception ex) { 
		} finally {
			if (conn != null)
				conn.disconnect(); 
		}
		
		// The toast is posted whether or not the request succeeded, because exceptions above are
		// swallowed.
		m_Handler.post(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(m_pActivity, "         WARNING!!\n\nCheating is detected!!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
		});
	}
}
