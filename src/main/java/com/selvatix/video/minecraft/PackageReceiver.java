/*
 * On a package-added broadcast, passes the installed package's data string and the live download
 * list to the application; other actions are ignored.
 */
package com.selvatix.video.minecraft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvatix.video.minecraft.bussiness.download.DownloadManager;

class PackageReceiver extends BroadcastReceiver {

	final MinecraftMobileApplication app;

	PackageReceiver(MinecraftMobileApplication app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			// The data string is a package: URI, e.g. package:com.example.game.
			app.markInstalledDownloadsChecked(intent.getDataString(),
					DownloadManager.getInstance(app).getDownloads());
		}
	}
}
