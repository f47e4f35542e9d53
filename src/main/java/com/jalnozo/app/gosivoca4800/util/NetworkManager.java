package com.jalnozo.app.gosivoca4800.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jalnozo.app.gosivoca4800.db.DatabaseManager;

/**
 * Reports connectivity from the active network. The cached flag starts false and changes only when
 * getState runs.
 */
public class NetworkManager {

	private boolean network;
	private ConnectivityManager manager;

	/**
	 * Constructor
	 * 
	 * @param None
	 * @return None Createed NetworkManger
	 */
	public NetworkManager() {
		this.network = false;
		this.manager = (ConnectivityManager) DatabaseManager
				.getGlobalApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * 네트워크 상태를 체크합니다.
	 * 
	 * @param None
	 * @return None
	 */
	public void getState() {
		// A null active network counts as no connection, so the flag is cleared instead of
		// dereferencing it.
		if (manager.getActiveNetworkInfo() == null)
			network = false;
		else
			this.network = manager.getActiveNetworkInfo().isAvailable();
	}

	/**
	 * Asks the given context's manager directly and leaves the cached flag untouched.
	 */
	public boolean isNetworkConneted(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null) {
			return connectivityManager.getActiveNetworkInfo().isAvailable();
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 네트워크 연결 상태를 boolean형으로 반환합니다.
	 * 
	 * @param None
	 * @return boolean(network) 네트워크 연결 상태
	 */
	public boolean isNetworkConneted() {

		// Refreshes first, so the returned value reflects the state at call time.
		this.getState();
		return network;
	}

	/**
	 * 
	 * 네트워크 상태를 갱신하고 항상 false를 반환합니다.
	 * 
	 * @param None
	 * @return boolean 항상 false
	 */
	public boolean is3GConneted() {
		this.getState();
		return false;
	}

	/**
	 * 
	 * 아무 동작도 하지 않습니다.
	 * 
	 * @param None
	 * @return None
	 */
	public void NetworkException() {

	}
}
