/*
 * List screen of video download progress: it subscribes to DownloadChangedEvent while started and
 * redraws every row on each event.
 */
package com.selvatix.video.minecraft.ui.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.selvatix.video.minecraft.bussiness.event.DownloadChangedEvent;
import com.selvatix.video.minecraft.bussiness.event.EventBus;
import com.youku.service.download.DownloadInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadManagerActivity extends ListActivity {

	/**
	 * Keyed by videoid, with insertion order kept, so an update replaces a row's text in place:
	 * e.g. a 10%, b 0%, a 50% gives the rows "a  50%" and "b  0%".
	 */
	private final Map<String, String> rows = new LinkedHashMap<>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		setListAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registration lasts from onStart to onStop, so changes posted while the screen is stopped
		// never reach the rows.
		EventBus.register(this);
	}

	@Override
	protected void onStop() {
		EventBus.unregister(this);
		super.onStop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDownloadChanged(DownloadChangedEvent event) {
		DownloadInfo info = event.getDownloadInfo();
		rows.put(info.videoid, info.title + "  " + info.progress + "%");
		adapter.clear();
		adapter.addAll(rows.values());
	}
}
