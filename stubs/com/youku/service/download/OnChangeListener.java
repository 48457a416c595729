// Stand-in for the Youku video player SDK's download listener (not served).
package com.youku.service.download;

public interface OnChangeListener {

	void onChanged(DownloadInfo info);

	void onFinish();
}
