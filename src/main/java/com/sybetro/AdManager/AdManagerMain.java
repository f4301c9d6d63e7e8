/*
 * Decides which ad network wrapper to create from a 10-character slot string and drives the banner
 * view's size and visibility. The first Show starts GetWhichThread, which fetches the string from
 * a server, or falls back to the cached or default copy, and then posts LoadingAds to the
 * manager's Handler. LoadingAds walks m_iAdLoadingPos forward to the first enabled slot and
 * creates that wrapper; AdsNextLoad drops it and resumes the walk at the next slot. A per-app
 * preference flag, set when the string starts with 'X', turns the whole class into a no-op the
 * next time it is constructed.
 */
package com.sybetro.AdManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdManagerMain {
	AdManager 		m_pManager 			= null; 		// AdManager 메인
	View      		m_pAdManagerView 	= null;			// AdManagerView
	
	int       		m_iHeight        	= 0;              
	
	AdManagerAdam  		m_pAdam      	= null;       	// Adam
	AdManagerAdmob  	m_pAdMob     	= null;      	// AdMob
	AdManagerAdMaker  	m_pAdMaker   	= null;      	// AdMaker
	AdManagerInmobi  	m_pInmobi      	= null;       	// Inmobi
	
	String    		m_pStrWhich      	= null;        

	/**
	 * Index into m_pStrWhich, from 0 up to 10; it stays on the slot whose wrapper is currently
	 * live.
	 */
	int       		m_iAdLoadingPos  	= 0;            

	/**
	 * Set on the first Show; Hide and onPause do nothing until then.
	 */
	boolean   		m_bLoadingAds    	= false;        
	
	/**
	 * Read only in the constructor, so StopAdManager takes effect from the next construction.
	 */
	boolean   		m_bAdManagerNotUse 	= false;        
	boolean   		m_bShow          	= false;        

	TextView  		m_pAdLogView     	= null;        
	boolean   		m_bLoadingWhich  	= false;        
	String    		m_strInfoLog     	= "";           

	public AdManagerMain(AdManager pManager) {
		m_pManager = pManager;
		CheckAdManagerUse();
	}


	public void CheckAdManagerUse() {
		String szName = m_pManager.m_strAppID + "AdManager";
		SharedPreferences prefs = m_pManager.m_pActivity.getSharedPreferences(szName, Context.MODE_PRIVATE);
		m_bAdManagerNotUse = prefs.getBoolean("AdManager_Bool", false);
	}

	public void StopAdManager() {
		String szName = m_pManager.m_strAppID + "AdManager";
		SharedPreferences prefs = m_pManager.m_pActivity.getSharedPreferences(szName, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean("AdManager_Bool", true);  
		ed.commit();
	}


	/**
	 * Sizes the banner to the screen's heightPixels and centres it over the render surface with
	 * left padding. Example: heightPixels 720 and a surface 1280 wide at left 0 give iPosX
	 * (1280-720)/2 = 280, so padding is 280 and width becomes 1000. If the surface id is not
	 * found, the width is 0 and iPosX is -360.
	 */
	public void Rotation(int iRendersurfaceViewID) {
		if(m_pAdManagerView == null) 
			m_pAdManagerView = m_pManager.m_pActivity.findViewById(m_pManager.m_iAdManagerViewID);

		ViewGroup.LayoutParams lparam = m_pAdManagerView.getLayoutParams();
		lparam.width = m_pManager.m_pActivity.getResources().getDisplayMetrics().heightPixels;

		Log.e("WR_AdManager", "=== lparam.width : " + lparam.width);


		int iSurfaceWidth = 0;
		View pSurfaceView = m_pManager.m_pActivity.findViewById(iRendersurfaceViewID);
		
		if(pSurfaceView != null) {
			iSurfaceWidth = pSurfaceView.getWidth();
		}
		Log.e("WR_AdManager", "=== iSurfaceWidth : " + iSurfaceWidth);

		int iPosX = ((iSurfaceWidth - lparam.width) / 2) + (pSurfaceView != null ? pSurfaceView.getLeft() : 0);
		Log.e("WR_AdManager", "=== iPosX : " + iPosX);

		m_pAdManagerView.setPadding(iPosX, 0, 0, 0);
		lparam.width += iPosX;
		m_pAdManagerView.setLayoutParams(lparam);	
	}

	/**
	 * The first call starts the slot fetch and records the view's current height. Later calls
	 * resume the wrappers and restore that height.
	 */
	public void Show() {
		if(!m_bAdManagerNotUse) { 
			m_bShow = true;

			Log.e("WR_AdManager", "Show()");

			if(m_bLoadingAds == false) { 
				new GetWhichThread();       
				m_bLoadingAds = true;
				m_pAdManagerView = m_pManager.m_pActivity.findViewById(m_pManager.m_iAdManagerViewID);
				m_iHeight = m_pAdManagerView.getHeight();
			} else {
				if(m_pAdam != null)
					m_pAdam.onResume();

				if(m_pAdMob != null)
					m_pAdMob.onResume();

				if(m_pAdMaker != null)
					m_pAdMaker.onResume();
				
				if(m_pInmobi != null)
					m_pInmobi.onResume();

				// When the walk sits on slot 4, the view's size and visibility are left untouched
				// here and in Hide.
				if(m_iAdLoadingPos != 4) {
					ViewGroup.LayoutParams lparam = m_pAdManagerView.getLayoutParams();
					lparam.height = m_iHeight;
					m_pAdManagerView.setLayoutParams(lparam);	
					m_pAdManagerView.setVisibility(View.VISIBLE);
				}
				
			}
		}
	}

	public void Hide() {
		// Height is set to 0 and the view made invisible, so the layout gives the space back; Show
		// restores the height recorded on the first call.
		if(!m_bAdManagerNotUse && m_bLoadingAds) {
			m_bShow = false;

			Log.e("WR_AdManager", "Hide()");

			if(m_pAdam != null)
				m_pAdam.onPause();

			if(m_pAdMob != null)
				m_pAdMob.onPause();
			
			if(m_pAdMaker != null)
				m_pAdMaker.onPause();
			
			if(m_pInmobi != null)
				m_pInmobi.onPause();

			if(m_iAdLoadingPos != 4) {
				ViewGroup.LayoutParams lparam = m_pAdManagerView.getLayoutParams();
				lparam.height = 0;
				m_pAdManagerView.setLayoutParams(lparam);	
				m_pAdManagerView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void onPause() {  
		if(!m_bAdManagerNotUse) {
			if(m_bLoadingAds) {

				if(m_pAdam != null)
					m_pAdam.onPause();

				if(m_pAdMob != null)
					m_pAdMob.onPause();

				if(m_pAdMaker != null)
					m_pAdMaker.onPause();
				
				if(m_pInmobi != null)
					m_pInmobi.onPause();
			}
		}
	}

	/**
	 * Unlike onPause, this also requires m_bShow, so a banner hidden before the activity paused
	 * stays paused on resume.
	 */
	public void onResume() {
		if(!m_bAdManagerNotUse) {
			if(m_bLoadingAds && m_bShow) {

				if(m_pAdam != null){
					m_pAdam.onResume();
				}

				if(m_pAdMob != null) {
					m_pAdMob.onResume();
				}

				if(m_pAdMaker != null) {
					m_pAdMaker.onResume();
				}
				
				if(m_pInmobi != null) {
					m_pInmobi.onResume();
				}
			}
		}
	}

	/**
	 * Stored under the shared "AdData" file, not one keyed by app id, so it is only written after
	 * a valid server reply.
	 */
	public void SaveData() {
		SharedPreferences prefs = m_pManager.m_pActivity.getSharedPreferences("AdData", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString("AdDataStr", m_pStrWhich);   		         
		ed.commit();
	}


	public void LoadData() {
		SharedPreferences prefs = m_pManager.m_pActivity.getSharedPreferences("AdData", Context.MODE_PRIVATE);
		// The default turns on slots 3 and 4 only.
		m_pStrWhich = prefs.getString("AdDataStr", "0001100000");    
	}

	/**
	 * Stops at the first '1' or 'N' in slot 3, 4, 5 or 7, creates that wrapper only if it is null,
	 * and returns with the position left there. Any other slot, or a '1' in slots 0 to 2 or 6,
	 * just advances. Trace with "0001100000": slots 0 to 2 advance, slot 3 creates AdManagerAdam
	 * and returns at 3.
	 */
	public void LoadingAds() {
		while(true) {
			if(m_iAdLoadingPos >= 10) { 
				break;
			} else {
				if(m_iAdLoadingPos >= m_pStrWhich.length()) {   
					break;
				} else {
					char cLoading = m_pStrWhich.charAt(m_iAdLoadingPos);    
					if(cLoading == '1' || cLoading == 'N') {    
						switch(m_iAdLoadingPos) {				
						case 0: 
						case 1: 
						case 2:	break;
						
						case 3: 
							if(m_pAdam == null)  
								m_pAdam = new AdManagerAdam(m_pManager, cLoading);
							return;
						case 4: 
							if(m_pAdMob == null) 
								m_pAdMob = new AdManagerAdmob(m_pManager, cLoading);
							return;
						case 5: 
							if(m_pAdMaker == null) 
								m_pAdMaker = new AdManagerAdMaker(m_pManager, cLoading);
							return;
						case 6: break; 
						case 7:
							if(m_pInmobi == null)
								m_pInmobi = new AdManagerInmobi(m_pManager, cLoading);
							return;
						}
					} 
				}

				m_iAdLoadingPos++;
			}                               
		} 
	}
		
	/**
	 * Nulls the wrapper of the current slot, advances one, and posts a new walk. Continuing the
	 * trace: from 3 it moves to 4 and AdManagerAdmob is created; the next call moves to 5, finds
	 * only '0's, and the walk ends at 10.
	 */
	public void AdsNextLoad() {
		switch(m_iAdLoadingPos) {
		case 0: break;
		case 1: break;
		case 2: break;
		case 3: m_pAdam = null;  break; 
		case 4: m_pAdMob = null;  break;   
		case 5: m_pAdMaker = null; break; 
		case 6: break; 
		case 7: m_pInmobi = null; break;
		}
		
		m_iAdLoadingPos++; 
		m_pManager.m_Handler.post(new Runnable() {
			public void run() {
				LoadingAds();
			}
		});
	}

	/**
	 * The header is built once, on the first call; it calls charAt up to index 7, so m_pStrWhich
	 * must be at least 8 characters long.
	 */
	public void setAdLog(String strLog) { 
		if(m_strInfoLog.equals("")) {
			String strOk = "Fail";
			if(m_bLoadingWhich == true)
				strOk = "Ok";
			m_strInfoLog += m_pManager.m_strAppID + "     " + m_pStrWhich + " (" + strOk + ")\n\n";
			m_strInfoLog += "Adam : " + m_pManager.m_strAdamID + " ["+ m_pStrWhich.charAt(3) +"]\n";
			m_strInfoLog += "AdMob : " + m_pManager.m_strAdmobID + " ["+ m_pStrWhich.charAt(4) +"]\n";
			m_strInfoLog += "AdMaker : " + m_pManager.m_strAdMakerID + " ["+ m_pStrWhich.charAt(5) +"]\n";
			m_strInfoLog += "Inmobi : " + m_pManager.m_strInmobiID + " ["+ m_pStrWhich.charAt(7) +"]\n";
			m_strInfoLog += "\n";
		}

		strLog = m_strInfoLog + strLog;  
		m_pAdLogView.setText(strLog);               
	}
	
	/**
	 * Starts itself from its constructor, so `new GetWhichThread()` is enough to run the fetch.
	 */
	public class GetWhichThread extends Thread {      

	     public GetWhichThread() {
	    	 start();     
	     }
	     
	     public void run() {
			String szURL = String.format("http://game-studio.example/ads/%s/which.php", m_pManager.m_strAppID);
		
			m_bLoadingWhich = false; 
			HttpURLConnection conn = null; 
			try { 
				URL url = new URL(szURL); 
				conn = (HttpURLConnection)url.openConnection(); 
				if (conn != null) { 
					conn.setConnectTimeout(10000);  
					conn.setReadTimeout(10000);	
					conn.setUseCaches(false); 
					
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { 
						BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"), 8192);

						String pStr = br.readLine();  
						if(pStr != null) {
							// Only a first line of exactly 10 characters is accepted and cached;
							// anything else leaves m_bLoadingWhich false and the cache is used.
							if(pStr.length() == 10) { 
								m_pStrWhich = pStr;   
								SaveData();             
								m_bLoadingWhich = true;  
							} 
						} 
						br.close(); 
					} 
				} 
			} catch (Exception ex) { 
			} finally {
				if (conn != null)
					conn.disconnect(); 
			}
			
			if(!m_bLoadingWhich)   
				LoadData();    
			
			// An 'X' in slot 0 writes the stop flag and skips loading for this run. Otherwise
			// LoadingAds is posted so it runs on the Handler's thread, not this worker.
			if(m_pStrWhich.charAt(0) == 'X')	
				StopAdManager();
			else {
				m_pManager.m_Handler.post(new Runnable() {
					public void run() {
						LoadingAds();
					}
				});
			}
	     }
	}
}
