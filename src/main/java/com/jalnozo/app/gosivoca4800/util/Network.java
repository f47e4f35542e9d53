/*
 * Reports connectivity through ConnectivityManager, refreshing the cached flag with getState
 * before each answer.
 */
package com.jalnozo.app.gosivoca4800.util;

import android.app.Activity;
import android.net.ConnectivityManager;

public class Network {

	private ConnectivityManager manager = null;
	private boolean network = false;

	public Network(Activity activity) {
		manager = (ConnectivityManager) activity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
	}

	public void getState() {

		// No active network counts as disconnected.
		if (manager.getActiveNetworkInfo() == null) {
			network = false;
		} else {
			network = manager.getActiveNetworkInfo().isAvailable();
		}

	}

	public boolean isNetworkConneted() {
		getState();
		return network;
	}

	public boolean is3GConneted() {
		getState();
		return false;
	}

	public void NetworkException() {

	}
}
