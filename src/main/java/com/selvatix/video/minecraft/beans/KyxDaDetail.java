/*
 * Immutable package name and size parsed from a download's action JSON; the package name is null
 * when its key is absent.
 */
package com.selvatix.video.minecraft.beans;

public class KyxDaDetail {

	private final String packageName;
	private final long size;

	public KyxDaDetail(String packageName, long size) {
		this.packageName = packageName;
		this.size = size;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getSize() {
		return size;
	}
}
