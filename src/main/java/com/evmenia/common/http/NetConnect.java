/*
 * Runs NetParam requests on one pool of four threads shared by every NetConnect instance, and
 * posts each outcome back through the request's own handler. request() picks the form from the
 * NetParam: with neither fields nor files it is a GET, with fields only it is a URL-encoded form
 * POST, and with files it is a multipart POST that also carries any fields as text parts. Every
 * path ends in send(), which reads the whole reply into memory as UTF-8 and throws on a non-2xx
 * status. That exception and any other failure turn into NET_ERROR with a null reply.
 */
package com.evmenia.common.http;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends NetParam requests over HTTP off the main thread and hands each reply to the request's
 * handler as Message(what, reply text); what is 999 when the request fails or the server answers
 * with a non-2xx status.
 */
public class NetConnect {

    /**
     * A request that uses 999 as its own what cannot be told apart from a failure in its handler.
     */
    public static final int NET_ERROR = 999;
    /**
     * Used for both the connect and the read timeout, so each phase may take up to 15 s.
     */
    private static final int TIMEOUT = 15000;
    private static final String CHARSET = "UTF-8";

    /**
     * At most four requests run at once; further ones wait in the pool's queue in the order they
     * were added. Daemon threads do not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NetConnect");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Gson gson = new Gson();

    public void addNet(final NetParam param) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Kept in a local so the failure path can replace it without changing the shared
                // NetParam.
                int what = param.what;
                String reply;
                try {
                    reply = request(param);
                } catch (Exception e) {
                    CommonTool.showLog("request failed: " + param.url + " " + e);
                    what = NET_ERROR;
                    reply = null;
                }
                // With no handler the request still runs, but its reply is dropped.
                if (param.handler != null) {
                    // On failure obj is null, so a handler has to check what before it uses the
                    // reply text.
                    param.handler.obtainMessage(what, reply).sendToTarget();
                }
            }
        });
    }

    private static String request(NetParam param) throws Exception {
        String url = param.url;
        if (!param.absolute && !url.startsWith("http://") && !url.startsWith("https://")) {
            url = GlobalParams.getServerUrl() + url;
        }
        if (param.params == null && param.files == null) {
            // "path?params={json}": the JSON part goes URL-encoded.
            int query = url.indexOf("?params=");
            // Only the text after the first "?params=" is encoded, including any later '&'. For
            // example, {"id":1} is sent as %7B%22id%22%3A1%7D.
            if (query >= 0) {
                int start = query + "?params=".length();
                url = url.substring(0, start) + URLEncoder.encode(url.substring(start), CHARSET);
            }
            return send(open(url, "GET"));
        }
        HttpURLConnection conn = open(url, "POST");
        conn.setDoOutput(true);
        // Reaching this point with files null means params is non-null, because the case with both
        // null returned above.
        if (param.files == null) {
            StringBuilder body = new StringBuilder();
            // The pairs follow the map's iteration order. For example, {a: "x y", b: 2} gives
            // "a=x+y&b=2", since URLEncoder writes a space as '+'.
            for (Map.Entry<?, ?> entry : param.params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(String.valueOf(entry.getKey()), CHARSET)).append('=')
                        .append(URLEncoder.encode(fieldValue(entry.getValue()), CHARSET));
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(CHARSET));
            out.close();
        } else {
            // Multipart needs a boundary that does not occur inside any part; here it is a fixed
            // prefix followed by the current time in milliseconds.
            String boundary = "----evmenia" + System.currentTimeMillis();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            // params may be null here, because the file constructors pass the caller's map through
            // unchanged.
            if (param.params != null) {
                for (Map.Entry<?, ?> entry : param.params.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + entry.getKey() + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                            + fieldValue(entry.getValue()) + "\r\n").getBytes(CHARSET));
                }
            }
            for (Map.Entry<String, List<File>> part : param.files.entrySet()) {
                // A null list under a key is skipped; an empty list (filePart's default) writes no
                // parts either.
                if (part.getValue() == null) {
                    continue;
                }
                for (File file : part.getValue()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                            + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
                    // Each file is streamed in 8 KB chunks rather than loaded whole, and the
                    // finally block closes it even if writing fails.
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    out.write("\r\n".getBytes(CHARSET));
                }
            }
            // The final "--boundary--" line closes the multipart body.
            out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
            out.close();
        }
        return send(conn);
    }

    /** A string, number or boolean as text; any other object (a bean, collection, map or array) as JSON. */
    private static String fieldValue(Object value) {
        // A null value is sent as the text "null". A number 5 becomes "5", while a list of 1 and 2
        // becomes the JSON "[1,2]".
        if (value == null || value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return gson.toJson(value);
    }

    private static HttpURLConnection open(String url, String method) throws Exception {
        CommonTool.showLog(method + " " + url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestProperty("Accept-Charset", CHARSET);
        return conn;
    }

    /** The reply text; throws on a non-2xx status. */
    private static String send(HttpURLConnection conn) throws Exception {
        try {
            int code = conn.getResponseCode();
            // Integer division keeps only the status class: 200 and 204 pass, while 304 and 404
            // throw.
            if (code / 100 != 2) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            in.close();
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return bytes.toString(CHARSET);
        } finally {
            // Runs on every path, including the exception for a bad status.
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream; any other count, even 0, is copied and the
        // loop goes on.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
