// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): downloads a url over HTTP
// (the JDK's HttpURLConnection) on a background thread into dirPath/fileName and reports progress,
// completion, error and cancel on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PRDownloader {

    private static final AtomicInteger ids = new AtomicInteger();
    private static final Map<Integer, DownloadRequest> requests = new HashMap<>();

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, new File(dirPath, fileName));
    }

    public static void cancel(int downloadId) {
        DownloadRequest request;
        synchronized (requests) {
            request = requests.remove(downloadId);
        }
        if (request != null) {
            request.cancelled = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (request.onCancelListener != null) request.onCancelListener.onCancel();
            });
        }
    }

    public static class DownloadRequestBuilder {
        private final String url;
        private final File file;

        DownloadRequestBuilder(String url, File file) {
            this.url = url;
            this.file = file;
        }

        /**
         * The tag is ignored in this stub, whereas PRDownloader keeps it so downloads can be
         * cancelled by tag. Here, only cancel with the id returned by start has any effect.
         */
        public DownloadRequestBuilder setTag(Object tag) {
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, file);
        }
    }

    public static class DownloadRequest {
        private final String url;
        private final File file;
        private volatile boolean cancelled;
        private OnCancelListener onCancelListener;
        private OnProgressListener onProgressListener;

        DownloadRequest(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public DownloadRequest setOnCancelListener(OnCancelListener listener) {
            onCancelListener = listener;
            return this;
        }

        public DownloadRequest setOnProgressListener(OnProgressListener listener) {
            onProgressListener = listener;
            return this;
        }

        public int start(OnDownloadListener listener) {
            int id = ids.incrementAndGet();
            synchronized (requests) {
                requests.put(id, this);
            }
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    long total = connection.getContentLengthLong();
                    long current = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; !cancelled && (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            Progress progress = new Progress(current, total);
                            main.post(() -> {
                                if (!cancelled && onProgressListener != null) onProgressListener.onProgress(progress);
                            });
                        }
                    }
                    if (cancelled) file.delete();
                    deliver(main, id, listener::onDownloadComplete);
                } catch (Exception e) {
                    deliver(main, id, () -> listener.onError(new Error(e.toString())));
                }
            }).start();
            return id;
        }

        // the end of a download, on the main thread, unless it was cancelled before it got there
        private void deliver(Handler main, int id, Runnable end) {
            main.post(() -> {
                synchronized (requests) {
                    requests.remove(id);
                }
                if (!cancelled) end.run();
            });
        }
    }
}
