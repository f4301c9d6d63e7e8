/*
 * Empty constructor and pause/resume hooks, so creating or pausing it does nothing.
 */
package com.sybetro.AdManager;

public class AdManagerInmobi {
	public AdManagerInmobi(AdManager pManager, char cNext) {

	}

	public void onResume() {

	}

	public void onPause() {

	}
}
