/*
 * Gives the Youku player app-specific settings: caching and cached screens both open
 * DownloadManagerActivity, and the video download path depends on ProductFlavor.flavorId.
 */
package com.selvatix.video.minecraft;

import android.app.Activity;
import android.content.Context;

import com.selvatix.video.minecraft.ui.activities.DownloadManagerActivity;
import com.youku.player.YoukuPlayerBaseConfiguration;

class PlayerConfiguration extends YoukuPlayerBaseConfiguration {

	final MinecraftMobileApplication app;
	
	PlayerConfiguration(MinecraftMobileApplication app, Context ctx) {
		super(ctx);
		this.app = app;
	}

	@Override
	public Class<? extends Activity> getCachingActivityClass() {
		return DownloadManagerActivity.class;
	}

	@Override
	public Class<? extends Activity> getCachedActivityClass() {
		return DownloadManagerActivity.class;
	}

	/**
	 * With flavorId 2, which ProductFlavor's initializer sets, this returns the kyxminecraft path;
	 * any other value gives the selvatix one.
	 */
	@Override
	public String configDownloadPath() {
		/**
		 * 配置下载视频的保存路径
		 */
		return (ProductFlavor.flavorId==2) ? "/kyxminecraft/downloads/video/" : "/selvatix/minecraft/downloads/video/";
	}
}
