// Stand-in for the Youku video player SDK's configuration (not served).
package com.youku.player;

import android.app.Activity;
import android.content.Context;

import com.youku.service.download.OnChangeListener;

public abstract class YoukuPlayerBaseConfiguration {

	protected final Context context;
	private OnChangeListener onChangeListener;

	public YoukuPlayerBaseConfiguration(Context context) {
		this.context = context;
	}

	public abstract Class<? extends Activity> getCachingActivityClass();

	public abstract Class<? extends Activity> getCachedActivityClass();

	public abstract String configDownloadPath();

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}
}
