package com.downloadfileutil;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Downloads files one after another on a worker thread: a request names a URL, a destination folder and whether
 * the file is a zip to unpack there. The listener hears, on the main thread, the start, the progress in percent,
 * and then completion, low space, an error (also when a zip asked for unpacks nothing) or a cancel. Stopping the
 * service (stopService) cancels the download that is running and the ones waiting.
 */
public class FileDownloadService extends Service {

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_LOW_SPACE = 2;
    public static final int ERROR_CANCELLED = 3;

    private static final ConcurrentLinkedQueue<DownloadManager> queue = new ConcurrentLinkedQueue<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;
    private boolean running;

    /** One file to fetch: source URL, destination folder, unzip after download. */
    public static class DownloadRequest {
        public final String url;
        public final String destinationPath;
        public final boolean unzip;

        public DownloadRequest(String url, String destinationPath, boolean unzip) {
            this.url = url;
            this.destinationPath = destinationPath;
            this.unzip = unzip;
        }

        /** The downloaded file: the last part of the URL's path inside the destination folder. */
        public File getFile() {
            String path = url;
            int q = path.indexOf('?');
            if (q >= 0) path = path.substring(0, q);
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.length() == 0) name = "download";
            return new File(destinationPath, name);
        }
    }

    /**
     * What a download reports. Each event has the names the callers use; a listener overrides the ones it needs.
     * Completion and cancel are followed by onFinish.
     */
    public interface DownloadListener {
        default void onStart() { }
        default void onStarted() { }
        default void onProgress(int progress) { }
        default void onComplete() { }
        default void onCompleted() { }
        default void onFinish() { }
        default void onCancel() { }
        default void onError() { }
        default void onFailed() { }
        default void onFailure() { }
        default void onLowSpace() { }
        default void onLowStorage() { }
        default void onInsufficientSpace() { }
    }

    /** Per-request listener: completion, failure with code and message, progress with the total size. */
    public interface DownloadStatusListener {
        void onDownloadComplete(DownloadRequest request);
        void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage);
        void onProgress(DownloadRequest request, long totalBytes, int progress);
    }

    /** A request with its listener; start(context) queues it and starts the service. */
    public static class DownloadManager {
        final DownloadRequest request;
        final DownloadListener listener;
        long totalBytes = -1;

        DownloadManager(DownloadRequest request, DownloadListener listener) {
            this.request = request;
            this.listener = listener;
        }

        public static DownloadManager create(DownloadRequest request, DownloadListener listener) {
            return new DownloadManager(request, listener);
        }

        public static DownloadManager download(DownloadRequest request, DownloadListener listener) {
            return create(request, listener);
        }

        public static DownloadManager enqueue(final DownloadRequest request, final DownloadStatusListener status) {
            final DownloadManager[] self = new DownloadManager[1];
            self[0] = new DownloadManager(request, new DownloadListener() {
                public void onProgress(int progress) { status.onProgress(request, self[0].totalBytes, progress); }
                public void onComplete() { status.onDownloadComplete(request); }
                public void onError() { status.onDownloadFailed(request, ERROR_NETWORK, "download failed"); }
                public void onLowSpace() { status.onDownloadFailed(request, ERROR_LOW_SPACE, "not enough space"); }
                public void onCancel() { status.onDownloadFailed(request, ERROR_CANCELLED, "cancelled"); }
            });
            return self[0];
        }

        public DownloadManager start(Context context) {
            queue.add(this);
            context.startService(new Intent(context, FileDownloadService.class));
            return this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startWorker();
        return START_NOT_STICKY;
    }

    private synchronized void startWorker() {
        if (running) return;
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    DownloadManager job;
                    synchronized (FileDownloadService.this) {
                        job = cancelled ? null : queue.poll();
                        if (job == null) {
                            running = false;
                            break;
                        }
                    }
                    runJob(job);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) return;
                        if (queue.isEmpty()) stopSelf();
                        else startWorker();
                    }
                });
            }
        }, "FileDownloadService").start();
    }

    @Override
    public void onDestroy() {
        cancelled = true;
        DownloadManager job;
        while ((job = queue.poll()) != null) {
            cancelEvents(job.listener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void runJob(final DownloadManager job) {
        final DownloadListener l = job.listener;
        post(new Runnable() { public void run() { l.onStart(); l.onStarted(); } });
        File file = job.request.getFile();
        HttpURLConnection connection = null;
        boolean ok = false;
        int lastPercent = -1;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(job.request.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) throw new IOException("HTTP " + connection.getResponseCode());
            long total = connection.getContentLength();
            job.totalBytes = total;
            if (total > 0 && total * (job.request.unzip ? 2 : 1) > file.getParentFile().getUsableSpace()) {
                post(new Runnable() { public void run() { l.onLowSpace(); l.onLowStorage(); l.onInsufficientSpace(); } });
                return;
            }
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) break;
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        final int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            post(new Runnable() { public void run() { l.onProgress(percent); } });
                        }
                    }
                }
            }
            if (cancelled) {
                file.delete();
                post(new Runnable() { public void run() { cancelEvents(l); } });
                return;
            }
            if (job.request.unzip) {
                if (new DecompressZip(file.getPath(), job.request.destinationPath).unzip() == 0) {
                    throw new IOException("nothing to unpack in " + job.request.url);
                }
                file.delete();
            }
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (connection != null) connection.disconnect();
        }
        if (ok) {
            final boolean reportFull = lastPercent != 100;
            post(new Runnable() {
                public void run() {
                    if (reportFull) l.onProgress(100);
                    l.onComplete(); l.onCompleted(); l.onFinish();
                }
            });
        } else {
            post(new Runnable() { public void run() { l.onError(); l.onFailed(); l.onFailure(); } });
        }
    }

    private static void cancelEvents(final DownloadListener l) {
        l.onCancel();
        l.onFinish();
    }

    private static void post(Runnable r) {
        mainHandler.post(r);
    }
}
