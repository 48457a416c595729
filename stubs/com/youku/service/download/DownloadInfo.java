// Stand-in for the Youku video player SDK's video download (not served).
package com.youku.service.download;

public class DownloadInfo {

	public String videoid;
	public String title;
	public int progress;
}
