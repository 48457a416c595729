/*
 * Static helpers that read a download's action JSON and write a status change into the shared
 * download list while reporting it.
 */
package com.selvatix.video.minecraft.bussiness.download;

import android.content.Context;

import com.selvatix.video.minecraft.beans.KyxDaData;
import com.selvatix.video.minecraft.beans.KyxDaDetail;
import com.selvatix.video.minecraft.bussiness.report.EventReporter;

import org.json.JSONObject;

public class DownloadDetailHelper {

	public static KyxDaDetail parseDetail(String action) {
		try {
			JSONObject json = new JSONObject(action);
			// A missing packageName gives null and a missing size gives 0; input that is not a
			// JSON object falls to the catch and yields null.
			return new KyxDaDetail(json.optString("packageName", null), json.optLong("size"));
		} catch (Exception ex) {
			return null;
		}
	}

	public static void notifyStatus(Context context, long id, String title, int status, int type) {
		for (KyxDaData data : DownloadManager.getInstance(context).getDownloads()) {
			if (data.getId() == id) {
				data.setStatus(status);
			}
		}
		EventReporter.getInstance().report("download_status_" + status, title + "_" + type);
	}
}
