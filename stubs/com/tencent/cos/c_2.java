// Stand-in for the old Tencent COS v4 upload SDK's client (not served by any registry). Its put really
// uploads the file by HTTP, but to this machine's content server stand-in, never to the real service:
//   POST {base}files/v2/{appid}/{bucket}/{cosPath without its leading "/"}
//   header Authorization: {sign}
//   multipart/form-data fields: op=upload, insertOnly={insertOnly}, filecontent=the file's bytes
//   answer: {"code":0,"message":"SUCCESS","data":{"url":..,"access_url":..,"source_url":..}}
// {base} is the system property cos.upload.base, else torvovio.api.base (the content server's base
// URL), else http://127.0.0.1:8086/. Sliced puts send the body in chunks of the slice size. Progress,
// success and failure reach the request's listener on the client's worker thread. Unfinished puts are
// kept with TaskPersistence under the persistence id and sent again when a client is made.
package com.tencent.cos;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.a.b;
import com.tencent.cos.a.u;
import com.tencent.cos.a.v;
import com.tencent.cos.task.a.e;
import com.tencent.cos.task.d;
import com.tencent.cos.task.persistence.TaskPersistence;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class c_2 {

    private static final String TAG = "COSClient";

    private final String appid;
    private final com.tencent.cos.e config;
    private final TaskPersistence persistence;
    private final List<d> pending;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private boolean log = true;

    public c_2(Context context, String appid, com.tencent.cos.e config, String persistenceId) {
        this.appid = appid;
        this.config = config;
        this.persistence = new TaskPersistence(context, persistenceId);
        this.pending = persistence.loadTasks();
        for (d task : pending.toArray(new d[0])) {
            u request = task.toRequest();
            worker.execute(() -> put(request));
        }
    }

    /** Turns the client's log lines on or off. */
    public void a(boolean openLog) {
        log = openLog;
    }

    /** Puts the request's file; the answer reaches the request's listener. */
    public void a(u request) {
        synchronized (pending) {
            pending.add(new d(request));
            persistence.saveTasks(pending);
        }
        worker.execute(() -> put(request));
    }

    private void put(u request) {
        e listener = request.getListener();
        b result;
        try {
            result = upload(request, listener);
        } catch (IOException | RuntimeException ex) {
            result = new b();
            result.a = -1;
            result.b = String.valueOf(ex.getMessage());
        }
        synchronized (pending) {
            for (int i = pending.size() - 1; i >= 0; i--) {
                if (pending.get(i).isFor(request)) {
                    pending.remove(i);
                    break;
                }
            }
            persistence.saveTasks(pending);
        }
        if (log) {
            Log.d(TAG, "put " + request.getCosPath() + ": " + result.a + " " + result.b);
        }
        if (listener != null) {
            if (result.a == 0) {
                listener.b(request, result);
            } else {
                listener.c(request, result);
            }
        }
    }

    private b upload(u request, e listener) throws IOException {
        File file = new File(request.getSrcPath());
        if (!file.isFile()) {
            throw new IOException("no file " + file);
        }
        String cosPath = request.getCosPath();
        if (cosPath.startsWith("/")) {
            cosPath = cosPath.substring(1);
        }
        StringBuilder path = new StringBuilder();
        for (String segment : cosPath.split("/", -1)) {
            if (path.length() > 0) {
                path.append('/');
            }
            path.append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        URL url = new URL(base() + "files/v2/" + URLEncoder.encode(appid, "UTF-8") + "/"
                + URLEncoder.encode(request.getBucket(), "UTF-8") + "/" + path);
        // The config's protocol and endpoint go only into this log line and never into the
        // address, while the real client sends each put to the endpoint its config names.
        if (log) {
            Log.d(TAG, "upload " + file + " to " + url + " (" + config.getProtocol() + config.getEndPoint() + ")");
        }

        String boundary = "cos" + UUID.randomUUID().toString().replace("-", "");
        byte[] head = ("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"op\"\r\n\r\nupload\r\n"
                + "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"insertOnly\"\r\n\r\n" + request.getInsertOnly() + "\r\n"
                + "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"filecontent\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        long total = file.length();

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Authorization", request.getSign());
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // A sliced put here stays a single POST with op=upload, with only its body streamed in
            // chunks of the slice size, while the COS v4 service itself takes a sliced upload as a
            // series of upload_slice requests: one to start, one for each slice, and one to
            // finish.
            int chunk = request.isSliceFlag() && request.getSliceSize() > 0 ? request.getSliceSize() : 64 * 1024;
            if (request.isSliceFlag() && request.getSliceSize() > 0) {
                connection.setChunkedStreamingMode(request.getSliceSize());
            } else {
                connection.setFixedLengthStreamingMode(head.length + total + tail.length);
            }
            try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(file)) {
                out.write(head);
                byte[] buffer = new byte[chunk];
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (listener != null) {
                        listener.a(request, sent, total);
                    }
                }
                out.write(tail);
            }
            int status = connection.getResponseCode();
            InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = body == null ? "" : read(body);
            b result;
            JSONObject json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            int code = json.optInt("code", status < 400 ? -1 : -status);
            JSONObject data = json.optJSONObject("data");
            if (status < 400 && code == 0 && data != null) {
                v put = new v();
                put.k = data.optString("url", null);
                put.l = data.optString("access_url", null);
                put.m = data.optString("source_url", null);
                result = put;
            } else {
                result = new b();
                if (code == 0) {
                    code = -1;
                }
            }
            result.a = code;
            result.b = json.optString("message", "HTTP " + status);
            return result;
        } catch (org.json.JSONException ex) {
            throw new IOException("bad answer from " + url, ex);
        } finally {
            connection.disconnect();
        }
    }

    private static String base() {
        String base = System.getProperty("cos.upload.base");
        if (base == null || base.isEmpty()) {
            base = System.getProperty("torvovio.api.base", "http://127.0.0.1:8086/");
        }
        return base.endsWith("/") ? base : base + "/";
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
