/*
 * Shows a short toast or a message-only dialog for an activity; both post to its UI thread via
 * runOnUiThread, so callers may use them from any thread.
 */
package com.sybetro.k1to50;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

public class Util {

	public static void toast(final Activity activity, final String msg) {
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}	
	
	public static void alert(final Activity activity, final String msg) {
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
					.setMessage(msg)
					.show();
			}
		});
	}
}
