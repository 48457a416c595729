/*
 * Data-less marker event; receiving it through EventBus is the whole signal.
 */
package com.selvatix.video.minecraft.bussiness.event;

public class DownloadFinishedEvent {
}
