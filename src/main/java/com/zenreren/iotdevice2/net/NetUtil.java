/*
 * Runs GET, POST, PUT and DELETE calls through one shared OkHttp client and turns each outcome
 * into a RequestResponse for the caller's listener. Every public method except DoGetOnlyCache
 * first checks the URL with newBuilder, then either enqueues the request through execute or, for
 * the cached GET, works on the client's dispatcher threads first. The GET cache is one file per
 * URL under the app cache dir, named by the URL's MD5. DoGetAndCache reads and refreshes that file
 * by its age, and DoGetOnlyCache only reads it.
 */
package com.zenreren.iotdevice2.net;

import android.content.Context;

import com.zenreren.iotdevice2.base.AppApplication;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.utils.MD5Helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous HTTP on OkHttp. Every call reports exactly one RequestResponse to its listener,
 * on an OkHttp worker thread: isSuccessful is an HTTP 2xx, ResponseCode the HTTP status (-1 when
 * none arrived), Data the body text, and on failure IsTimeout, UnknownHost, isCanceled and
 * errorMessage tell why (NetMsg.TimeOut or NetMsg.UnKnowost for a timeout or an unknown host).
 * URLs are sent exactly as given.
 */
public class NetUtil {

    private static final String tag = "NetUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String CACHE_FOLDER = "netcache";

    /**
     * Shared by all calls, so connections and the dispatcher's thread pool are reused; it allows
     * 10 s to connect and 20 s per socket read or write.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * GET from the network only; nothing is cached.
     */
    public static void DoGetOnlyNet(String url, NetWorkResponseListener listener) {
        Request.Builder builder = newBuilder(url, listener);
        if (builder != null) {
            execute(builder.get().build(), listener, null);
        }
    }

    /**
     * GET answered from the cache when the cached copy is younger than cacheSeconds; otherwise
     * from the network, and a successful answer replaces the cached copy.
     */
    public static void DoGetAndCache(final String url, final int cacheSeconds, final NetWorkResponseListener listener) {
        final Request.Builder builder = newBuilder(url, listener);
        if (builder == null) {
            return;
        }
        // The freshness check and file read run on the dispatcher's executor, which keeps disk
        // access off the caller's thread; a network fall-back is then enqueued as a second step.
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                File cacheFile = getCacheFile(url);
                // Fresh means modified less than cacheSeconds ago: with 60 the limit is 60000 ms,
                // so a copy written 45 s ago is served and one written 75 s ago is fetched again;
                // 0 or a negative value never serves the cache.
                if (cacheFile != null && cacheFile.isFile()
                        && System.currentTimeMillis() - cacheFile.lastModified() < cacheSeconds * 1000L) {
                    String cached = readCache(cacheFile);
                    // An unreadable cache file falls through to the network instead of failing.
                    if (cached != null) {
                        RequestResponse response = new RequestResponse();
                        response.isSuccessful = true;
                        response.ResponseCode = 200;
                        response.Data = cached;
                        listener.onResponse(response);
                        return;
                    }
                }
                // cacheFile is null when the application instance is unavailable; the GET still
                // runs, but nothing is stored.
                execute(builder.get().build(), listener, cacheFile);
            }
        });
    }

    /**
     * Answers with the cached copy of a GET whatever its age, or fails when there is none.
     */
    public static void DoGetOnlyCache(final String url, final NetWorkResponseListener listener) {
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestResponse response = new RequestResponse();
                File cacheFile = getCacheFile(url);
                // There is no URL check here: a null URL or a missing application gives a null
                // file and so the failure answer.
                String cached = cacheFile != null && cacheFile.isFile() ? readCache(cacheFile) : null;
                if (cached != null) {
                    response.isSuccessful = true;
                    response.ResponseCode = 200;
                    response.Data = cached;
                } else {
                    response.errorMessage = "没有缓存数据";
                }
                listener.onResponse(response);
            }
        });
    }

    /**
     * POST of a form, application/x-www-form-urlencoded. A null value is sent as "".
     */
    public static void PostForm(String url, Map<String, String> form, NetWorkResponseListener listener) {
        Request.Builder builder = newBuilder(url, listener);
        if (builder == null) {
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        if (form != null) {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        execute(builder.post(body.build()).build(), listener, null);
    }

    /**
     * POST of a JSON text body.
     */
    public static void PostString(String url, String body, NetWorkResponseListener listener) {
        Request.Builder builder = newBuilder(url, listener);
        if (builder != null) {
            execute(builder.post(jsonBody(body)).build(), listener, null);
        }
    }

    /**
     * PUT of a JSON text body.
     */
    public static void PutString(String url, String body, NetWorkResponseListener listener) {
        Request.Builder builder = newBuilder(url, listener);
        if (builder != null) {
            execute(builder.put(jsonBody(body)).build(), listener, null);
        }
    }

    /**
     * DELETE, carrying body as JSON when it is not empty.
     */
    public static void doDelete(String url, String body, NetWorkResponseListener listener) {
        Request.Builder builder = newBuilder(url, listener);
        if (builder == null) {
            return;
        }
        // A null or empty body uses the no-argument delete(), so only real content gets the JSON
        // media type.
        if (body == null || body.length() == 0) {
            builder.delete();
        } else {
            builder.delete(jsonBody(body));
        }
        execute(builder.build(), listener, null);
    }

    private static RequestBody jsonBody(String body) {
        // A null body becomes an empty one, so create always gets text.
        return RequestBody.create(JSON, body == null ? "" : body);
    }

    /**
     * A builder for url, or null after reporting a failure when url is not a valid http(s) URL.
     */
    private static Request.Builder newBuilder(String url, NetWorkResponseListener listener) {
        // HttpUrl.parse returns null for malformed text and for any scheme other than http or
        // https, so both cases end here.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            RequestResponse response = new RequestResponse();
            response.errorMessage = "无效的地址: " + url;
            Logger.e(tag, response.errorMessage);
            // Called directly on the caller's thread, before any request exists; the public method
            // then returns without queuing anything.
            listener.onResponse(response);
            return null;
        }
        return new Request.Builder().url(httpUrl);
    }

    /**
     * Runs the request asynchronously; a successful body is stored in cacheFile when it is not
     * null.
     */
    private static void execute(Request request, final NetWorkResponseListener listener, final File cacheFile) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                RequestResponse response = new RequestResponse();
                // Set when the call was cancelled through its Call, so listeners can tell
                // cancellation apart from a network error.
                response.isCanceled = call.isCanceled();
                // SocketTimeoutException covers connect and read timeouts; OkHttp's own timeouts
                // surface as an InterruptedIOException with the message "timeout".
                response.IsTimeout = e instanceof SocketTimeoutException
                        || (e instanceof InterruptedIOException && "timeout".equals(e.getMessage()));
                response.UnknownHost = e instanceof UnknownHostException;
                response.errorMessage = response.IsTimeout ? NetMsg.TimeOut
                        : response.UnknownHost ? NetMsg.UnKnowost : "" + e.getMessage();
                Logger.e(tag, call.request().url() + " failed: " + e);
                listener.onResponse(response);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                RequestResponse response = new RequestResponse();
                response.ResponseCode = httpResponse.code();
                ResponseBody body = httpResponse.body();
                try {
                    // string() reads the whole body into memory and decodes it; an I/O error while
                    // reading lands in the catch below, even after a 2xx status.
                    response.Data = body == null ? "" : body.string();
                    response.isSuccessful = httpResponse.isSuccessful();
                    if (!response.isSuccessful) {
                        response.errorMessage = "HTTP " + httpResponse.code() + " " + httpResponse.message();
                    } else if (cacheFile != null) {
                        // Only a 2xx body replaces the cached copy; writing also resets the file's
                        // modification time, which restarts the freshness window of DoGetAndCache.
                        writeCache(cacheFile, response.Data);
                    }
                } catch (IOException e) {
                    response.isSuccessful = false;
                    response.IsTimeout = e instanceof SocketTimeoutException;
                    response.errorMessage = response.IsTimeout ? NetMsg.TimeOut : "" + e.getMessage();
                } finally {
                    // Closing releases the connection back to the pool; it runs before the
                    // listener, so a slow listener holds no connection.
                    httpResponse.close();
                }
                // This sits outside the try, so the listener hears exactly once whether reading
                // succeeded or failed.
                listener.onResponse(response);
            }
        });
    }

    private static File getCacheFile(String url) {
        Context context = AppApplication.getInstance();
        if (context == null || url == null) {
            return null;
        }
        // The URL's MD5 is the file name, so two URLs that differ only in query or case get
        // separate copies, and both cached GETs share one file for the same URL.
        return new File(new File(context.getCacheDir(), CACHE_FOLDER), MD5Helper.MD5(url));
    }

    private static String readCache(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Sized from the file length; the loop keeps reading because read may return fewer
            // bytes, and stops early if the file shrank, decoding only what arrived.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // An empty file yields the empty string, not null, and is treated as a valid cached
            // answer.
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static void writeCache(File file, String data) {
        File dir = file.getParentFile();
        // The netcache folder is created on the first write; if that fails, the body is simply not
        // cached.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        OutputStream out = null;
        try {
            // Opened without append, so the old copy is overwritten; a failed write is only logged
            // and leaves the response successful.
            out = new FileOutputStream(file);
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.e(tag, "cache write failed: " + e);
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
