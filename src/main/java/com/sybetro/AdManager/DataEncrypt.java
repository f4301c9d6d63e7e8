/*
 * Guards one number against outside memory edits by keeping it twice: plain in m_iOri or m_fOri,
 * and XOR-masked in m_iEncrypt. Each getter unmasks the stored copy and compares it with the plain
 * one. On a mismatch it calls Cheating, which reports the device and both values to a server on a
 * new thread and posts a warning toast, and then the unmasked copy replaces the plain one. Each
 * method is synchronized, so a set and a check never interleave.
 */
package com.sybetro.AdManager;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DataEncrypt {
	AdManager			m_pManager 	= null;

	/**
	 * Shared by the int and float paths, so one instance holds either an int or a float; SetInt
	 * after SetFloat breaks the float check.
	 */
	int					m_iEncrypt 	= 0;
	int 				m_iOri     	= 0;
	float 				m_fOri     	= 0;
	
	public DataEncrypt(AdManager pManager) {
		m_pManager = pManager;
	}

	// INT
	synchronized public void SetInt(int iData) {
		m_iOri = iData;
		// XOR with the same key twice gives back the input, so GetInt expects iTemp to equal
		// m_iOri unless one copy changed.
		m_iEncrypt = m_iOri ^ 0x1489e919;
	}

	synchronized public int GetInt() {
		int iTemp = m_iEncrypt ^ 0x1489e919;
		
		// On a mismatch the masked copy wins and the plain copy is overwritten with it.
		if(iTemp != m_iOri) {
			Cheating(1);
			m_iOri = iTemp;
		}
		return m_iOri;
	}

	// FLOAT

	synchronized public void SetFloat(float fData) {
		m_fOri = fData;
		int iTemp = Float.floatToRawIntBits(m_fOri);
		m_iEncrypt = iTemp ^ 0x1489e919;
	}
	
	synchronized public float GetFloat() {
		int iTemp = m_iEncrypt ^ 0x1489e919;
		float fTemp = Float.intBitsToFloat(iTemp);
		// A tolerance of 0.0001 is allowed either way; for 1.0 stored and 1.00005 unmasked,
		// neither comparison is true. A NaN makes both comparisons false, so it is never reported.
		if(m_fOri < (fTemp - 0.0001f) || m_fOri > (fTemp + 0.0001f)) {
			Cheating(2);
			m_fOri = fTemp;
		}

		return m_fOri;
	}

	/**
	 * Any exception while building the report is swallowed, and the toast is still posted. The
	 * request runs on its own thread with 3 s timeouts, so the getter that called this is not
	 * blocked by the network.
	 */
	synchronized public void Cheating(int iFlag) {
		try {
			TelephonyManager telManager = (TelephonyManager) m_pManager.m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);
			String pUniqueID = telManager.getDeviceId();
			
			if(pUniqueID == null)
				pUniqueID = Settings.Secure.getString (m_pManager.m_pActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

			String szCheatingURL = "http://ranking1.game-studio.example/cheatinguser/adduser.php?serial=" + pUniqueID + "&appid=" + m_pManager.m_strAppID;
			// Flag 1 reports the values as ints; any other flag reports them as floats.
			if(iFlag == 1 ) {
				int iTemp = m_iEncrypt ^ 0x1489e919;
				szCheatingURL += String.format("&ori=%d&temp=%d", m_iOri, iTemp);
			} else {
				int iTemp = m_iEncrypt ^ 0x1489e919;
				float fTemp = Float.intBitsToFloat(iTemp);
				szCheatingURL += String.format("&ori=%f&temp=%f", m_fOri, fTemp);
			}

			final URL url = new URL(szCheatingURL);
			new Thread(new Runnable() {
				public void run() {
					HttpURLConnection conn = null;
					try {
						conn = (HttpURLConnection)url.openConnection(); 
						if (conn != null) { 
							conn.setConnectTimeout(3000);  
							conn.setReadTimeout(3000);	
							conn.setUseCaches(false); 

							if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { 
								BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"), 8192); 
								br.close(); 
							} 
						} 
					} catch (Exception ex) { 
					} finally {
						if (conn != null)
							conn.disconnect(); 
					}
				}
			}).start();
		} catch (Exception ex) { 
		} 
		
		m_pManager.m_Handler.post(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(m_pManager.m_pActivity, "         WARNING!!\n\nCheating is detected!!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
		});
	}

	
	/**
	 * Changes only the plain copy, so the next GetFloat reports a mismatch unless the masked value
	 * is already within 0.0001 of 10.
	 */
	synchronized public void TestFloat() {
		m_fOri = 10;
	}
}
