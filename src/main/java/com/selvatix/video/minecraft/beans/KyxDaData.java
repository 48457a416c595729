/*
 * Mutable record of one download that DownloadManager fills in and updates as it runs. equals is
 * not overridden, so addIfAbsent on the download list compares object identity, not URL or id.
 */
package com.selvatix.video.minecraft.beans;

public class KyxDaData {

	private long id;
	private String title;
	private String url;
	/**
	 * JSON text that DownloadDetailHelper.parseDetail reads for packageName and size.
	 */
	private String action;
	/**
	 * Null until DownloadManager.download derives it from the URL's last path segment.
	 */
	private String savepath;
	/**
	 * Set to 1002 when a fetch starts and 1004 once the file is saved or already present;
	 * DownloadDetailHelper.notifyStatus can set other codes.
	 */
	private int status;
	/**
	 * Bytes written during the current fetch; reset to 0 each time a fetch starts.
	 */
	private long currentSize;
	private boolean toast;
	private boolean toastStartDownload;
	private boolean toastDownload;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getSavepath() {
		return savepath;
	}

	public void setSavepath(String savepath) {
		this.savepath = savepath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	public boolean isToast() {
		return toast;
	}

	public void setToast(boolean toast) {
		this.toast = toast;
	}

	public boolean isToastStartDownload() {
		return toastStartDownload;
	}

	public void setIsToastStartDownload(boolean toastStartDownload) {
		this.toastStartDownload = toastStartDownload;
	}

	public boolean isToastDownload() {
		return toastDownload;
	}

	public void setToastDownload(boolean toastDownload) {
		this.toastDownload = toastDownload;
	}
}
