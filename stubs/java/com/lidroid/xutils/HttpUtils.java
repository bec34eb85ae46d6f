// Small stand-in for xUtils' HttpUtils, written from the app's callers: requests run on a thread pool, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class HttpUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private String acceptEncoding;
    private int timeoutMillis = 15000;

    public void configAcceptEncoding(String encoding) {
        acceptEncoding = encoding;
    }

    public void configTimeout(int seconds) {
        timeoutMillis = seconds * 1000;
    }

    public void configRequestThreadPoolSize(int size) {
        executor.shutdown();
        executor = Executors.newFixedThreadPool(size);
    }

    public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
        start(callBack, new Job<String>() {
            public String run() throws Exception {
                HttpURLConnection conn = open(method.name(), url, 0);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(conn, out, callBack, 0);
                return out.toString("UTF-8");
            }
        });
        // The handle returned here is not tied to the request and cannot stop it, unlike xUtils,
        // whose HttpHandler can cancel the running request.
        return new HttpHandler<>();
    }

    /**
     * autoRename is ignored in this stub, unlike xUtils, which renames the finished file to a name
     * taken from the response.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume, boolean autoRename, final RequestCallBack<File> callBack) {
        start(callBack, new Job<File>() {
            public File run() throws Exception {
                File file = new File(target);
                long existingLength = autoResume && file.exists() ? file.length() : 0;
                HttpURLConnection conn = open("GET", url, existingLength);
                boolean append = existingLength > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                try (OutputStream out = new FileOutputStream(file, append)) {
                    copy(conn, out, callBack, append ? existingLength : 0);
                }
                return file;
            }
        });
        return new HttpHandler<>();
    }

    private interface Job<T> {
        T run() throws Exception;
    }

    private <T> void start(final RequestCallBack<T> callBack, final Job<T> job) {
        mainHandler.post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        executor.execute(new Runnable() {
            public void run() {
                try {
                    final T result = job.run();
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(result));
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e.toString(), e), e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private HttpURLConnection open(String method, String url, long from) throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(timeoutMillis);
        conn.setReadTimeout(timeoutMillis);
        if (acceptEncoding != null) conn.setRequestProperty("Accept-Encoding", acceptEncoding);
        if (from > 0) conn.setRequestProperty("Range", "bytes=" + from + "-");
        int code = conn.getResponseCode();
        if (code >= 300) {
            conn.disconnect();
            throw new HttpException(code + " " + conn.getResponseMessage(), null);
        }
        return conn;
    }

    private void copy(HttpURLConnection conn, OutputStream out, final RequestCallBack<?> callBack, long done) throws IOException {
        InputStream in = conn.getInputStream();
        if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) in = new GZIPInputStream(in);
        final long total = conn.getContentLengthLong() < 0 ? -1 : done + conn.getContentLengthLong();
        long lastPost = 0;
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (total > 0 && (now - lastPost >= 300 || done == total)) {
                    lastPost = now;
                    final long current = done;
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callBack.onLoading(total, current, false);
                        }
                    });
                }
            }
        } finally {
            in.close();
            conn.disconnect();
        }
    }
}
