// Stand-in for the Umeng analytics SDK (not served): online parameters from the
// SharedPreferences "online_config", events to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i("MobclickAgent", event + " " + label);
	}
}
