/*
 * Downloads files to disk by task id on a cached thread pool. It keeps one DownloadInfo per id and
 * posts every change to that id's observers on the main thread. State goes WAIT, then DOWNLOADING,
 * then DONE or ERROR. PAUSE can be reached from WAIT or DOWNLOADING, and start queues a task only
 * when it is in neither of those states nor DONE. The worker changes state only through setState's
 * compare-and-set, so a pause during a transfer is never overwritten. Resuming uses the file's
 * current length as the offset together with OkHttpStack's Range request.
 */
package com.pelreria.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.net.OkHttpUtil;
import com.pelvonex.common.utils.L;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 按任务 id 下载文件，可暂停、续传（Range），观察者在主线程收到进度
 */
public class DownloadEngine {

    public static final int STATE_WAIT = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_ERROR = 4;

    public interface DownloadObserver {
        void onDownloadUpdate(DownloadInfo downloadInfo);
    }

    private static DownloadEngine instance;

    /**
     * The context is not used. Every caller gets the same engine.
     */
    public static synchronized DownloadEngine create(Context context) {
        if (instance == null) {
            instance = new DownloadEngine();
        }
        return instance;
    }

    /**
     * Task records by id. Nothing here removes an entry.
     */
    private final Map<String, DownloadInfo> infos = new HashMap<>();
    /**
     * Observers by task id. They can be registered before the task exists and still get its
     * updates.
     */
    private final Map<String, List<DownloadObserver>> observers = new HashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DownloadEngine() {
    }

    /**
     * 新建（或续传）任务并开始；已有的同名文件从其末尾续传
     */
    public synchronized void download(String taskId, String url, String filePath) {
        // An existing task is reused only when url and path both match; otherwise a new record
        // replaces it. A new record starts at the current file length and in PAUSE so start
        // accepts it. For example, a 300 KB partial file resumes at byte 307200. A finished task
        // with the same url and path stays DONE, because start ignores it.
        DownloadInfo info = infos.get(taskId);
        if (info == null || !url.equals(info.url) || !filePath.equals(info.path)) {
            info = new DownloadInfo(taskId, url, filePath);
            File file = new File(filePath);
            info.currentLength = file.exists() ? file.length() : 0;
            info.state = STATE_PAUSE;
            infos.put(taskId, info);
        }
        start(taskId);
    }

    public synchronized DownloadInfo getDownloadInfo(String taskId) {
        // Returns the live record that the worker updates, not a snapshot.
        return infos.get(taskId);
    }

    public synchronized void start(String taskId) {
        DownloadInfo info = infos.get(taskId);
        // Queues only when the task is not waiting, running or done. Repeated calls while it waits
        // or runs do nothing.
        if (info == null || info.state == STATE_WAIT || info.state == STATE_DOWNLOADING || info.state == STATE_DONE) {
            return;
        }
        // WAIT is set before queueing. If pause comes before the worker starts, the worker's WAIT
        // to DOWNLOADING check fails and it exits.
        info.state = STATE_WAIT;
        notifyObservers(info);
        executor.execute(new DownloadTask(info));
    }

    public synchronized void pause(String taskId) {
        DownloadInfo info = infos.get(taskId);
        if (info != null && (info.state == STATE_WAIT || info.state == STATE_DOWNLOADING)) {
            // Only flips the state. The worker sees it at its next loop check and stops after the
            // current block, keeping the bytes written for the next start.
            info.state = STATE_PAUSE;
            notifyObservers(info);
        }
    }

    public synchronized void addDownloadObserver(DownloadObserver observer, String taskId) {
        List<DownloadObserver> list = observers.get(taskId);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(taskId, list);
        }
        // Registering the same observer twice has no effect.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeDownloadObserver(DownloadObserver observer, String taskId) {
        List<DownloadObserver> list = observers.get(taskId);
        if (list != null) {
            list.remove(observer);
        }
    }

    private synchronized void notifyObservers(final DownloadInfo info) {
        List<DownloadObserver> list = observers.get(info.taskId);
        if (list == null || list.isEmpty()) {
            return;
        }
        // The list is copied under the lock, so observers can add or remove themselves inside the
        // callback. The info object is live, so its values may have moved on by the time the main
        // thread runs this.
        final List<DownloadObserver> copy = new ArrayList<>(list);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadObserver observer : copy) {
                    observer.onDownloadUpdate(info);
                }
            }
        });
    }

    /**
     * Compare-and-set under the engine lock. Returns false when another thread changed the state
     * first, for example by pausing.
     */
    private synchronized boolean setState(DownloadInfo info, int from, int to) {
        if (info.state != from) {
            return false;
        }
        info.state = to;
        return true;
    }

    private class DownloadTask implements Runnable {
        private final DownloadInfo info;

        DownloadTask(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            // A task paused before the pool ran it exits here without touching the network.
            if (!setState(info, STATE_WAIT, STATE_DOWNLOADING)) {
                return;
            }
            notifyObservers(info);
            HttpStack stack = new OkHttpStack();
            RandomAccessFile out = null;
            try {
                InputStream in = stack.download(info.url, info.currentLength);
                if (in == null) {
                    throw new IOException("下载失败：" + info.url);
                }
                long remain = stack.getContentLength();
                // size is the total length: the offset plus the remaining bytes, or 0 when the
                // server gives no length (-1). For example, an offset of 1000 with 4000 remaining
                // gives 5000.
                info.size = remain >= 0 ? info.currentLength + remain : 0;
                // Opened with "rw" so the existing bytes are kept. The seek makes new data
                // continue at the offset.
                out = new RandomAccessFile(info.path, "rw");
                out.seek(info.currentLength);
                byte[] buffer = new byte[8192];
                long lastNotify = 0;
                int len;
                // state is read again before each 8 KB block, so a pause ends the loop without an
                // error.
                while (info.state == STATE_DOWNLOADING && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    info.currentLength += len;
                    long now = System.currentTimeMillis();
                    // Progress is posted at most every 200 ms. The first block always posts, since
                    // lastNotify starts at 0.
                    if (now - lastNotify > 200) {
                        lastNotify = now;
                        notifyObservers(info);
                    }
                }
                // Becomes DONE only if still DOWNLOADING. Then the size is fixed and the file is
                // cut to the bytes written, dropping any longer tail from before. A paused task
                // keeps PAUSE and is only notified.
                if (setState(info, STATE_DOWNLOADING, STATE_DONE)) {
                    info.size = info.currentLength;
                    out.setLength(info.currentLength);
                }
                notifyObservers(info);
            } catch (IOException e) {
                L.d("DownloadEngine", "error: " + e.getMessage());
                // An I/O error becomes ERROR only if the task is still downloading. A pause that
                // came first keeps PAUSE.
                setState(info, STATE_DOWNLOADING, STATE_ERROR);
                notifyObservers(info);
            } finally {
                // Releases the HTTP response and the file handle whether the transfer ended,
                // stopped or failed.
                stack.close();
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * okhttp 实现：offset 大于 0 时带 Range 头；服务器不支持 Range 时跳过已下载部分
     */
    private static class OkHttpStack implements HttpStack {
        /**
         * Kept so close can release the connection after the stream has been read.
         */
        private Response response;
        private long contentLength;

        @Override
        public InputStream download(String url, long downloaderOffset) {
            Request.Builder builder = new Request.Builder().url(url);
            if (downloaderOffset > 0) {
                builder.header("Range", "bytes=" + downloaderOffset + "-");
            }
            try {
                response = OkHttpUtil.execute(builder.build());
                // 416 means the range starts at or past the end, so nothing is left. An empty
                // stream with length 0 lets the task complete with the existing file. Any other
                // non-2xx status returns null, which the task turns into an error.
                if (response.code() == 416) {
                    contentLength = 0;
                    return new ByteArrayInputStream(new byte[0]);
                }
                if (!response.isSuccessful()) {
                    return null;
                }
                InputStream in = response.body().byteStream();
                contentLength = response.body().contentLength();
                // A 200 answer to a ranged request carries the whole file. The first offset bytes
                // are skipped so writing at the offset still lines up, and the length is reduced
                // to match. For example, an offset of 1000 in a 5000-byte file skips 1000 and
                // leaves contentLength 4000. A skip that makes no progress returns null.
                if (response.code() == 200 && downloaderOffset > 0) {
                    long skipped = 0;
                    while (skipped < downloaderOffset) {
                        long n = in.skip(downloaderOffset - skipped);
                        if (n <= 0) {
                            return null;
                        }
                        skipped += n;
                    }
                    contentLength -= downloaderOffset;
                }
                return in;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void close() {
            if (response != null) {
                response.close();
            }
        }

        @Override
        public long getContentLength() {
            return contentLength;
        }
    }
}
