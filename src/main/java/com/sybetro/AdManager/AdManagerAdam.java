/*
 * Empty constructor and pause/resume hooks, so creating or pausing it does nothing.
 */
package com.sybetro.AdManager;

public class AdManagerAdam {
	public AdManagerAdam(AdManager pManager, char cNext) {

	}
	
	public void onPause() {}

    public void onResume() {}
}
