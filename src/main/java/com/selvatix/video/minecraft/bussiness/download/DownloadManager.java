/*
 * Process-wide downloader: download() records the item, checks the network and the target file,
 * then queues fetch() on the single TaskScheduler worker. fetch streams the URL into a .part file
 * and renames it on success. Every callback goes through
 * MinecraftMobileApplication.runOnMainThread, and the volatile cancelled flag is the only link
 * from cancel() to a running fetch.
 */
package com.selvatix.video.minecraft.bussiness.download;

import android.content.Context;
import android.net.Uri;

import com.selvatix.video.minecraft.MinecraftMobileApplication;
import com.selvatix.video.minecraft.beans.KyxDaData;
import com.selvatix.video.minecraft.bussiness.dir.DownloadDirManager;
import com.selvatix.video.minecraft.bussiness.network.NetworkManager;
import com.selvatix.video.minecraft.bussiness.task.TaskScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class DownloadManager {

	private static final DownloadManager instance = new DownloadManager();

	private final List<DownloadCallback<KyxDaData>> callbacks = new CopyOnWriteArrayList<>();
	private final CopyOnWriteArrayList<KyxDaData> downloads = new CopyOnWriteArrayList<>();
	private volatile boolean cancelled;

	/**
	 * The context is ignored; every caller gets the same instance.
	 */
	public static DownloadManager getInstance(Context context) {
		return instance;
	}

	public void addCallback(DownloadCallback<KyxDaData> callback) {
		callbacks.add(callback);
	}

	public List<KyxDaData> getDownloads() {
		return downloads;
	}

	public void download(KyxDaData item) {
		// The item is added before the network check, so offline attempts still appear in the
		// list.
		downloads.addIfAbsent(item);
		if (!NetworkManager.getInstance().isConnected()) {
			// Code -1, the same code fetch uses for failures without an HTTP status; no fetch is
			// queued.
			notifyCallbacks(callback -> callback.handleError(-1, new IOException("offline"), item));
			return;
		}
		if (item.getSavepath() == null) {
			item.setSavepath(new File(DownloadDirManager.getInstance().getDownloadDir(),
					Uri.parse(item.getUrl()).getLastPathSegment()).getPath());
		}
		// Only a finished file has this name, because fetch writes to a .part file first; an
		// existing file is reported as progress with status 1004 and is never fetched again.
		if (new File(item.getSavepath()).exists()) {
			item.setToastDownload(true);
			item.setStatus(1004);
			notifyCallbacks(callback -> callback.handleProgress(item));
			return;
		}
		TaskScheduler.getInstance().execute(() -> fetch(item));
	}

	public void cancel() {
		cancelled = true;
	}

	private void fetch(KyxDaData item) {
		// Clearing the flag here means a cancel only stops a transfer that is already running when
		// it is set.
		cancelled = false;
		item.setIsToastStartDownload(true);
		item.setStatus(1002);
		item.setCurrentSize(0);
		File part = new File(item.getSavepath() + ".part");
		int code = -1;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(item.getUrl()).openConnection();
			if (connection.getResponseCode() != 200) {
				code = connection.getResponseCode();
				throw new IOException("HTTP " + code);
			}
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				// The flag is checked before each read, so a cancel takes effect only after the
				// current read of up to 8192 bytes returns.
				for (int n; !cancelled && (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					item.setCurrentSize(item.getCurrentSize() + n);
					notifyCallbacks(callback -> callback.handleProgress(item));
				}
			}
			if (cancelled) {
				part.delete();
				notifyCallbacks(callback -> callback.handleCancel(item));
				return;
			}
			part.renameTo(new File(item.getSavepath()));
			item.setStatus(1004);
			notifyCallbacks(callback -> callback.handleFinished(item, item.getSavepath().endsWith(".apk")));
		} catch (IOException ex) {
			part.delete();
			// code stays -1 unless the server answered with a status other than 200.
			final int status = code;
			notifyCallbacks(callback -> callback.handleError(status, ex, item));
		}
	}

	private void notifyCallbacks(Consumer<DownloadCallback<KyxDaData>> event) {
		// The copy-on-write list lets callbacks be added while an earlier event is being
		// delivered.
		MinecraftMobileApplication.runOnMainThread(() -> callbacks.forEach(event));
	}
}
