/*
 * Fetches a notice from the server and shows it in a dialog that the user can hide for the rest of
 * the day. The constructor checks a per-app preferences file named from the app ID plus "notice".
 * Unless today is suppressed, it starts NoticeThread, which posts the version code, a device
 * identifier and a store flag, then SAX-parses the XML reply with NoticeHandler. The manager's
 * activity, handler, app ID and store flag must be set before construction.
 */
package com.sybetro.AdManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Notice 
{
	//변수
	AdManager m_pManager = null;
	
	//XML 응답 파싱 핸들러
	class NoticeHandler extends DefaultHandler
	{
		//XML에서 읽은 데이터
		String m_strData = "";
		/**
		 * Each value has a flag that is set when its element closes, so an empty notice element
		 * still counts as present and shows an empty dialog.
		 */
		String m_strNotice = "";
		boolean m_bNotice = false;
		String m_strLink = "";
		boolean m_bLink = false;		
		
		//처음 시작
		public void startDocument()
		{
			
		}
		
		//파싱 완료 시 공지 표시
		public void endDocument()
		{					
			// Without a closed notice element nothing is shown and no preference is written, so
			// the next construction asks the server again.
			if( m_bNotice )
			{
				//잠시 대기 후 알림창 표시
				m_pManager.m_Handler.postDelayed(new Runnable() 
				{					
					public void run()
					{
						AlertDialog.Builder AlertBuilder = new AlertDialog.Builder( m_pManager.m_pActivity );
						AlertBuilder.setMessage( m_strNotice );
				
						String strDownload = "Download";
						String strClose = "Close";
						
						String strLang = m_pManager.m_pActivity.getResources().getConfiguration().locale.getDisplayLanguage();
							
						if( m_bLink )
						{
							AlertBuilder.setPositiveButton
							( 
									strDownload,
									new DialogInterface.OnClickListener() 
									{
										public void onClick( DialogInterface dialog, int id )
										{
											// Suppression is recorded before the link is opened,
											// so it holds even if startActivity throws because
											// nothing handles the URI.
											StopShowingToday();
											
											m_pManager.m_pActivity.startActivity
											(
													new Intent(Intent.ACTION_VIEW, Uri.parse(m_strLink))
											);
										}
									}
							);
						}
							
						AlertBuilder.setNegativeButton
						( 
								strClose,
								new DialogInterface.OnClickListener() 
								{
									public void onClick( DialogInterface dialog, int id )
									{
										StopShowingToday();
									}
								}
						);
							
						AlertDialog alert = AlertBuilder.create();
						alert.show();
						
					}
				}, 800);
			}
		}
		
		//요소 시작
		public void startElement( String namespaceURI, String localName, String qName, Attributes attrs )
		{
			// Resetting at every opening tag means endElement sees only the text since the latest
			// opening tag, so notice and link are read whole only when they have no child
			// elements.
			m_strData = "";
		}
		
		//요소 끝
		public void endElement( String namespaceURI, String localName, String qName )
		{		
			//공지사항 내용
			if( localName.equals("notice") )
			{
				m_strNotice = m_strData;
				m_bNotice = true;
			}
			//링크
			else if( localName.equals("link") )
			{
				m_strLink = m_strData;
				m_bLink = true;
			}
		}
		
		//문자 데이터 누적
		public void characters( char[] ch, int start, int length )
		{			
	    	// The parser may split one text node over several calls, so the pieces are appended
	    	// rather than assigned.
	    	m_strData += new String( ch, start, length);	    		    
		}
	}
	
	/**
	 * Returns true when no suppression is stored, or when it is stored for a different day, in
	 * which case the flag is also cleared; a stored 1000*Y+45 checked on 1000*Y+46 shows the
	 * notice again, while a check on 1000*Y+45 returns false.
	 */
	public boolean IsNoticeUse()
	{				
		//변수
		boolean bUse = false;		
		SharedPreferences pref;		
		
		//오늘 하루 그만보기 설정 파일 이름
		String prefName = m_pManager.m_strAppID + "notice";

		//데이터
		pref = m_pManager.m_pActivity.getSharedPreferences( prefName, Context.MODE_PRIVATE );									
		
		boolean bNoticeToday = pref.getBoolean( "NoticeToday_Bool", false );
		if( bNoticeToday )
		{				
			//저장된 날짜
			int iNoticeToday = pref.getInt( "NoticeToday_Day", 0 );

			//오늘 날짜
			int iToday = GetDay();

			//저장된 날짜와 오늘 비교
			if( iNoticeToday != iToday )
			{
				//날짜가 바뀌었으면 해제하고 표시
				SharedPreferences.Editor ed = pref.edit();
				ed.putBoolean( "NoticeToday_Bool", false  );
							
				ed.commit();	
				bUse = true;
			}
			else
			{
				//같은 날이면 표시하지 않음
				bUse = false;
			}
		}
		else
		{
			//설정이 없으면 표시
			bUse = true;
		}		
		
		return bUse;
	}
	
	public void StopShowingToday()
	{				
		//변수
		SharedPreferences pref;
		
		//오늘 하루 그만보기 설정 파일 이름
		String prefName = m_pManager.m_strAppID + "notice";

		//데이터
		pref = m_pManager.m_pActivity.getSharedPreferences( prefName, Context.MODE_PRIVATE );
						
		SharedPreferences.Editor ed = pref.edit();
		
		//오늘 날짜로 그만보기 설정
		ed.putBoolean( "NoticeToday_Bool", true );
		// Later checks only test equality with this value, so any change of day, forward or
		// backward, re-enables the notice.
		ed.putInt( "NoticeToday_Day", GetDay() );
		
		//기록
		ed.commit();
	}
	
	//오늘 날짜(연도*1000 + 연중 일) 반환
	public int GetDay()
	{
		//변수
		int iDay;
		
		//달력
		GregorianCalendar today = new GregorianCalendar();
			
		//날짜 정보 취득
		iDay = today.get( Calendar.YEAR ) * 1000 + today.get( Calendar.DAY_OF_YEAR );
	
		// DAY_OF_YEAR is at most 366, so distinct days never collide: day 60 of year Y gives
		// Y*1000+60, in the default time zone.
		return iDay;
	}
		
	//생성자
	public Notice( AdManager pManager )
	{			
		m_pManager = pManager;
		// The preference check runs on the caller's thread; when it says no, no thread and no
		// request are made.
		if( IsNoticeUse() ) new NoticeThread(); 
	}
	
	//공지 요청 스레드
	public class NoticeThread extends Thread
	{
		//생성자
		public NoticeThread()
		{
			start();
		}
		
		public void run()
		{				
			//버전 및 식별자
			int version = 0;
			String pUniqueID = "0";
			
			// Only NameNotFoundException is handled here; when the package lookup fails, version
			// stays 0 and the identifier stays "0".
			try
			{
				// Version
				PackageInfo info = m_pManager.m_pActivity.getPackageManager().getPackageInfo( m_pManager.m_pActivity.getPackageName(), 0 );
				version = info.versionCode;				

				// Serial Number
				TelephonyManager telManager = ( TelephonyManager )m_pManager.m_pActivity.getSystemService( Context.TELEPHONY_SERVICE );
		     	pUniqueID = telManager.getDeviceId();
		     	
		     	//기기 ID가 없으면 ANDROID_ID 사용
		     	if( pUniqueID == null ) 
		     	{
		     		pUniqueID = Settings.Secure.getString( m_pManager.m_pActivity.getContentResolver(), Settings.Secure.ANDROID_ID );
		     	}
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}
			
			int iTStore = 0;
			if( m_pManager.m_bTStore )
			{
				iTStore = 1;
			}			
            
    		String szURL = String.format( "http://adserver.example/ads/%s/notice.php", m_pManager.m_strAppID );
    		// Values are not escaped here; GetEncode wraps the whole string, checksum included.
    		String szParameter = String.format( "ver=%d&serial=%s&tstore=%d", version, pUniqueID, iTStore );
    				
    		HttpURLConnection conn = null;
    		try 
    		{
				conn = (HttpURLConnection) (new URL(szURL)).openConnection();
    			
				if( conn != null )
				{
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestMethod("POST");
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setDefaultUseCaches(false);
					
					String szParameterEnc = SendRecvHTTPMessageEncode.GetEncode(szParameter); 
					
					BufferedWriter bw = new BufferedWriter( new OutputStreamWriter( conn.getOutputStream()));
					bw.write( szParameterEnc );
					bw.flush();
					bw.close();
	
					// HTTP 응답(XML) 파싱 
					BufferedReader br = new BufferedReader( new InputStreamReader( conn.getInputStream(), "UTF-8" ), 8192 );
   					
					InputSource is = new InputSource(br);
					NoticeHandler myH = new NoticeHandler();
					XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
					xr.setFeature("http://xml.org/sax/features/namespaces", true);
					xr.setContentHandler(myH);
					// parse calls the handler synchronously on this thread; the dialog appears
					// later, and only through endDocument's posted runnable.
					xr.parse(is);
    					
					br.close();
				}					
			}
            catch (Exception e)
            {
            }
            finally
            {
            	// Any connection, timeout or parse failure is swallowed above and leaves the
            	// preferences untouched; this block releases the connection in every case.
            	if( conn != null )
            		conn.disconnect();
            }
		}
	}
}
