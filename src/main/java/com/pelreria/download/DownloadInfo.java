/*
 * Mutable record of one task, shared by the engine, its worker thread and observers. state is
 * volatile because the worker polls it while other threads pause it.
 */
package com.pelreria.download;

/**
 * 下载任务状态：0 等待，1 下载中，2 暂停，3 完成，4 出错
 */
public class DownloadInfo {
    public String taskId;
    public String url;
    public String path;
    public long size;
    public long currentLength;
    public volatile int state;

    public DownloadInfo(String taskId, String url, String path) {
        this.taskId = taskId;
        this.url = url;
        this.path = path;
    }
}
