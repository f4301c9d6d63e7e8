package com.sybetro.AdManager;

/**
 * Static final constants are inlined, so changing one needs every reader rebuilt.
 */
public class Feature {
	static final boolean SUPPORTS_AD_LOG = false;			// 광고 내용 Log 제작 여부
	static final boolean SUPPORTS_AD_NEXT_TEST = false;		// 광고 NEXT 버튼 테스트 여부
}
