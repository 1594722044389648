/*
 * Download source that opens a stream at an offset, reports length, and closes.
 */
package com.pelreria.download;

import java.io.InputStream;

/**
 * 代表支持的下载模式
 */
public interface HttpStack {
    /** 根据指定url和偏移文件的读取逻辑   */
    InputStream download(String url, long downloaderOffset);
    void close();
    long getContentLength();
}
