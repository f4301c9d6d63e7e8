package com.sybetro.AdManager;

public class SendHTTPMessageEncode
{
	//인코딩한 데이터를 POST로 보내고 응답은 기다리지 않는다
	public void SendHTTPMessage(final String szURL, final String szData)
	{
		new Thread(new Runnable() {
			public void run() {
				new SendRecvHTTPMessageEncode().Send(szURL, szData);
			}
		}).start();
	}
}
