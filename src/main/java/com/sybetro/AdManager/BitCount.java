/*
 * Counts installs and launches for the app id on a background thread that starts as soon as the
 * object is built. The first run for an app id commits an "isInstalled" preference, then sends one
 * install request. Every run, first or not, then sends a run request whose code has "R" appended.
 * Results and failures are only logged.
 */
package com.sybetro.AdManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class BitCount {
	AdManager 		m_pManager 			= null; 		// AdManager 메인
	public BitCount(AdManager pManager) {
		m_pManager = pManager;
		new BitCountThread();
	}

	public class BitCountThread extends Thread {
	     public BitCountThread() {
	    	 start();     
	     }

	     public void run() {
	    	 String szName = m_pManager.m_strAppID + "prefs";
			 SharedPreferences prefs = m_pManager.m_pActivity.getSharedPreferences(szName, Context.MODE_PRIVATE);
			 boolean isInstalled = prefs.getBoolean("isInstalled", false);
		
			
			 if(!isInstalled) {
				Log.d("BitCount", "Not Installed!");
				// The flag is committed before the request, so a failed install request is never
				// retried on a later launch.
				SharedPreferences.Editor ed = prefs.edit();
				ed.putBoolean("isInstalled", true);  
				ed.commit();
		
				HttpURLConnection conn = null; 
				try {
					String szInstallURL = "http://www.game-studio.example/view/appcnt.php?code=" + m_pManager.m_strAppID;
					URL url = new URL(szInstallURL);
					conn = (HttpURLConnection)url.openConnection(); 
					if (conn != null) { 
						conn.setConnectTimeout(10000);  
						conn.setReadTimeout(10000);	
						conn.setUseCaches(false); 
						
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { 
							Log.d("BitCount", "isInstalled is saved!");
						} else {
							// getResponseCode is called a second time just for the log line.
							Log.e("BitCount", String.format("Error:%d", conn.getResponseCode()));
						}	
					} 
				} catch (Exception e) {
					Log.d("BitCount", "Error:isInstall Connection Error");
				} finally {
					if (conn != null)
						conn.disconnect(); 
				}
			} else {
				Log.d("BitCount", "Installed");
			}
		
			HttpURLConnection conn = null; 
			try {
				String szRunURL = "http://www.game-studio.example/view/appcnt.php?code=" + m_pManager.m_strAppID + "R";
				URL url = new URL(szRunURL);
				conn = (HttpURLConnection)url.openConnection(); 
				if (conn != null) { 
					conn.setConnectTimeout(10000);  
					conn.setReadTimeout(10000);	
					conn.setUseCaches(false); 
					
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { 
						Log.d("BitCount", "Run count is increased!");
					} else {
						Log.e("BitCount", String.format("Error:%d", conn.getResponseCode()));
					}
				} 
			} catch (Exception e) {
				Log.d("BitCount", "Error:Connection Error");
			} finally {
				if (conn != null)
					conn.disconnect();
			}
	     }
	}
}
