/*
 * Caches whether an active network is connected; init must run once before refresh, which
 * ConnectivityReceiver calls on each broadcast.
 */
package com.selvatix.video.minecraft.bussiness.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

	private static final NetworkManager instance = new NetworkManager();

	private ConnectivityManager connectivityManager;
	/**
	 * Volatile so that readers on any thread see the latest refresh.
	 */
	private volatile boolean connected;

	public static NetworkManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		refresh();
	}

	public void refresh() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network (null) counts as offline.
		connected = info != null && info.isConnected();
	}

	public boolean isConnected() {
		return connected;
	}
}
