/*
 * Builds a checksummed, twice base64-wrapped form body and posts it, keeping the first reply line.
 * Send blocks and records its outcome in m_szData and m_bConnectOk, which callers read after it
 * returns; the notice request uses GetEncode on its own.
 */
package com.sybetro.AdManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendRecvHTTPMessageEncode
{
	//변수
	String m_szData; 
	/**
	 * True only after a reply line was read; m_szData can still be null when the reply body is
	 * empty.
	 */
	boolean m_bConnectOk;
	
	//인코딩한 데이터를 POST로 보내고 응답 첫 줄을 받는다
	public void Send(String szURL, String szData)
	{
		//초기화
		m_szData = null;
		m_bConnectOk = false;
		
		HttpURLConnection conn = null;
		try
		{			
			URL url_w = new URL(szURL);			
						
			conn = (HttpURLConnection) url_w.openConnection();
			
			if( conn != null )
			{				
				//연결 설정
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setDefaultUseCaches(false);
				
				//전송 데이터 인코딩
				String szParameterEnc = GetEncode(szData);				
								
				//요청 본문 쓰기
				BufferedWriter bw = new BufferedWriter( new OutputStreamWriter( conn.getOutputStream()));
				bw.write( szParameterEnc );
				bw.flush();
				bw.close();					

				//응답 읽기
				BufferedReader in = new BufferedReader( new InputStreamReader( conn.getInputStream() ) );
	
				m_szData = in.readLine();
	
				in.close();

				m_bConnectOk = true;
			}					
		}
		catch (Exception e)
		{
		}
		finally
		{
			if( conn != null )
				conn.disconnect();
		}
	}

	public static String GetEncode( String szData )
	{
		//변환용 변수
		byte[] szBufData = szData.getBytes();
		int iSum = 0;
		
		//체크섬 계산
		int i = 0;
		
		for( i = 0; i < szBufData.length; i++ )
		{			
			// Masking makes each byte count from 0 to 255; for "ver=1" the sum is
			// 118+101+114+61+49 = 443, appended as "&sum=443".
			iSum += 0xFF & szBufData[i];
		}		
		iSum = iSum % 1000; //1000으로 나눈 나머지

		//데이터에 체크섬 추가
		String szDataSum = szData + String.format("&sum=%d", iSum);
		
		//첫번째 base64변환
		byte[] szEnc = encodeBase64( szDataSum.getBytes() );
		// Base64 bytes lie between '+' and 'z', so subtracting 10 never wraps: 'A' becomes '7'.
		for( i = 0; i < szEnc.length; i ++ )
		{
			//각 바이트를 10씩 뺀다
			szEnc[i] -= 10;
		}

		//두번째 base64 변환
		byte[] szSecondEnc = encodeBase64( szEnc );
		
		//결과 조합
		String szTemp = "cont=" + new String( szSecondEnc );

		return encodeURI( szTemp );	
	}

	//commons-codec Base64를 리플렉션으로 호출
	public static byte[] encodeBase64(byte[] binaryData)
	{	
		//변수
		byte[] buf = null;

		try
		{
			// If the codec library is absent or the call fails, the exception is printed and null
			// is returned.
			Class clazz = Class.forName("org.apache.commons.codec.binary.Base64");

			Class[] classes = { byte[].class };

			Method method = clazz.getMethod( "encodeBase64", classes );
			Object[] objects = { binaryData };

			buf = (byte[]) method.invoke( clazz, objects );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return buf;
	}
	
	//%, +, & 문자 이스케이프
	public synchronized static String encodeURI( String s )
	{
		// % is escaped first so that the % signs added by later replacements are not escaped
		// again; '/' and '=' from base64 stay as they are.
		return s.replaceAll( "%", "%25" ).replaceAll("\\+", "%2B").replaceAll("&", "%26");
	}
}
