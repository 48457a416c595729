/*
 * Broadcast receiver that stops the running download by setting the DownloadManager cancel flag;
 * it ignores the intent's contents, so any broadcast it receives cancels.
 */
package com.selvatix.video.minecraft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvatix.video.minecraft.bussiness.download.DownloadManager;

class CancelDownloadReceiver extends BroadcastReceiver {

	final MinecraftMobileApplication app;

	CancelDownloadReceiver(MinecraftMobileApplication app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager.getInstance(app).cancel();
	}
}
