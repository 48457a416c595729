/*
 * Carries one video download's DownloadInfo to EventBus subscribers such as
 * DownloadManagerActivity, which rebuilds its list from it.
 */
package com.selvatix.video.minecraft.bussiness.event;

import com.youku.service.download.DownloadInfo;

public class DownloadChangedEvent {

	private final DownloadInfo downloadInfo;

	public DownloadChangedEvent(DownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

	public DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}
}
