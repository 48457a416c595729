/*
 * Events DownloadManager delivers through the application's runOnMainThread: progress, completion
 * with an APK flag, error code, and cancel.
 */
package com.selvatix.video.minecraft.bussiness.download;

public interface DownloadCallback<T> {

	void handleFinished(T data, Boolean isApkDownload);

	void handleProgress(T data);

	void handleError(Integer code, Throwable throwable, T data);

	void handleCancel(T data);
}
