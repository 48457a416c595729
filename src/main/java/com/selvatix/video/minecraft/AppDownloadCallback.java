/*
 * Turns download-manager callbacks for KyxDaData items into user feedback: toasts, a single
 * progress notification under id 0, and the APK installer once the saved file exists. The
 * notification lives on the application and its manager in a static field. Both are created lazily
 * from handleProgress, and only when the remote config value AdDownloadNotiVisable is "1", which
 * is why every cancel first checks for null.
 */
package com.selvatix.video.minecraft;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.kudguxi.bdgaaft.R;
import com.selvatix.video.minecraft.beans.KyxDaData;
import com.selvatix.video.minecraft.beans.KyxDaDetail;
import com.selvatix.video.minecraft.bussiness.download.DownloadCallback;
import com.selvatix.video.minecraft.bussiness.download.DownloadDetailHelper;
import com.selvatix.video.minecraft.utils.ToastUtil;
import com.selvatix.video.minecraft.utils.apk.ApkInstaller;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

class AppDownloadCallback implements DownloadCallback<KyxDaData> {

	final MinecraftMobileApplication app;
	
	AppDownloadCallback(MinecraftMobileApplication app){
		this.app = app;
	}
	
	@Override
	public void handleFinished(KyxDaData kyxDaData, Boolean isApkDownload) {
		// Everything here, including the install prompt, depends on isToast. An item without it
		// finishes silently and leaves any notification as it was.
		if (kyxDaData.isToast()){
			ToastUtil.show(app.getString(R.string.file_download_finish));
			// 存在安装包时，自动弹出安装器
			if (new File(kyxDaData.getSavepath()).exists()) {
				ApkInstaller.install(kyxDaData.getSavepath(), app.getApplicationContext());
				// 当下载完成后，取消下载通知
				if(MinecraftMobileApplication.notificationManager != null){
					MinecraftMobileApplication.notificationManager.cancel(0);
				}
			} else {
				ToastUtil.show(app.getString(R.string.file_not_exits));
			}
		}
	}

	/**
	 * Time of the last notification update in milliseconds. It starts at 0 so the first update
	 * passes, and it is shared by every download this callback serves.
	 */
	private long lastNotifyTime;
	
	@Override
	public void handleProgress(KyxDaData currentData) {
		if (currentData.isToast()) {
			// These toasts are one-shot: clearing the flag on the same data object keeps later
			// progress calls from repeating them.
			if (currentData.isToastStartDownload()) {
				ToastUtil.show(app.getString(R.string.file_downloading));
				currentData.setIsToastStartDownload(false);
			}
			if (currentData.isToastDownload()) {
				ToastUtil.show(app.getString(R.string.file_is_downloaded));
				currentData.setToastDownload(false);
			}

			// 发送通知，显示当前的下载进度
			if (currentData.getStatus() == 1002){
				// 得到当前的状态，是否发送通知
				String downAppNotifyVisible = MobclickAgent.getConfigParams(app.getApplicationContext(), "AdDownloadNotiVisable").trim();
				if (TextUtils.isEmpty(downAppNotifyVisible)) {
					return;
				}

				if (!downAppNotifyVisible.equals("1")) {
					return;
				}
				// Building the notification also assigns the static notificationManager that the
				// notify and cancel calls rely on.
				if (app.downloadNotification == null) {
					app.createDownloadNotification();
				}

				// Refreshes at most once every 2000 ms, and only after some bytes have arrived and
				// while notifications are not suppressed. Skipped calls simply drop that update.
				if (currentData.getCurrentSize() > 0 && !MinecraftMobileApplication.notificationsSuppressed && 
						System.currentTimeMillis() - lastNotifyTime > 2000) {
					// The timestamp is taken before the detail is parsed, so a call that then
					// returns on a missing or zero size still uses up the 2-second slot.
					lastNotifyTime = System.currentTimeMillis();
					KyxDaDetail details = DownloadDetailHelper.parseDetail(currentData.getAction());
					if (details == null || details.getSize() == 0) return;
					// Multiplying before dividing keeps integer precision: 5,242,880 of 20,971,520
					// bytes gives 524,288,000 / 20,971,520 = 25.
					int progress = (int) (currentData.getCurrentSize() * 100 / details.getSize());
					app.downloadNotification.contentView.setTextViewText(
							R.id.content_view_text1,
							Formatter.formatShortFileSize(app.getApplicationContext(),
									currentData.getCurrentSize()) + "/"
											+ Formatter.formatShortFileSize(app.getApplicationContext(),
													details.getSize()));
					app.downloadNotification.contentView.setProgressBar(
							R.id.content_view_progress, 100,
							progress, false);
					app.downloadNotification.contentView.setTextViewText(R.id.content_view_name, currentData.getTitle());
					MinecraftMobileApplication.notificationManager.notify(0, app.downloadNotification);
				}
				return;
			} else if (currentData.getStatus() == 1004) {
				// Status 1004 repeats the finished path without the completion toast. Any other
				// status does nothing.
				if (new File(currentData.getSavepath()).exists()) {
					ApkInstaller.install(currentData.getSavepath(), app.getApplicationContext());
					// 当下载完成后，取消下载通知
					if (MinecraftMobileApplication.notificationManager != null) {
						MinecraftMobileApplication.notificationManager.cancel(0);
					}
				} else {
					ToastUtil.show(app.getString(R.string.file_not_exits));
				}
				return;
			}
		}
	}

	@Override
	public void handleError(Integer code, Throwable throwable, KyxDaData kyxDaData) {
		// Unlike the other handlers, this toast ignores isToast and shows for every failed item.
		ToastUtil.show(app.getString(R.string.file_download_error));
		if(MinecraftMobileApplication.notificationManager != null){
			MinecraftMobileApplication.notificationManager.cancel(0);
		}
	}

	@Override
	public void handleCancel(KyxDaData kyxDaData) {
		if(MinecraftMobileApplication.notificationManager != null){
			MinecraftMobileApplication.notificationManager.cancel(0);
		}
	}
}
