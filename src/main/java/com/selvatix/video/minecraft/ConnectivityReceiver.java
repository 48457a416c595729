/*
 * Re-reads connectivity into NetworkManager whenever it receives a broadcast, so later
 * DownloadManager.download calls see the current online state.
 */
package com.selvatix.video.minecraft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvatix.video.minecraft.bussiness.network.NetworkManager;

class ConnectivityReceiver extends BroadcastReceiver {

	ConnectivityReceiver(MinecraftMobileApplication app) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkManager.getInstance().refresh();
	}
}
