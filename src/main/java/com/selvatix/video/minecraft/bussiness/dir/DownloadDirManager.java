/*
 * Singleton holding the download folder inside the app's external files directory; init must run
 * first, since getDownloadDir returns null before it.
 */
package com.selvatix.video.minecraft.bussiness.dir;

import android.content.Context;

import java.io.File;

public class DownloadDirManager {

	private static final DownloadDirManager instance = new DownloadDirManager();

	private File downloadDir;

	public static DownloadDirManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		downloadDir = new File(context.getExternalFilesDir(null), "download");
		downloadDir.mkdirs();
	}

	public File getDownloadDir() {
		return downloadDir;
	}
}
