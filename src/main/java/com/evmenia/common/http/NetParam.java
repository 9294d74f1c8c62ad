package com.evmenia.common.http;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request for NetConnect: where it goes, what it sends, and the handler that gets the reply
 * as Message(what, reply text). A path is relative to GlobalParams' base URL unless it starts
 * with http:// or https://.
 */
public class NetParam {

    final Context context;
    final String url;
    final BaseHandler handler;
    final int what;
    /** Form fields; null for the GET forms. */
    final Map<?, ?> params;
    /** File parts by part name; null when no files are sent. */
    final Map<String, List<File>> files;
    /** True when url is taken as given, not put after the base URL. */
    final boolean absolute;

    /** POST of params as form fields. */
    public NetParam(Context context, String path, Map<?, ?> params, BaseHandler handler, int what) {
        this(context, path, params, null, handler, what, false);
    }

    /** GET of a path that already holds its query ("?params=" + JSON). */
    public NetParam(Context context, String pathWithQuery, BaseHandler handler, int what) {
        this(context, pathWithQuery, null, null, handler, what, false);
    }

    /** GET of url; with isServerPath false the url is taken as given. */
    public NetParam(Context context, String url, BaseHandler handler, int what, boolean isServerPath) {
        this(context, url, null, null, handler, what, !isServerPath);
    }

    /** Multipart POST of params and files, each file in a part named "file". */
    public NetParam(Context context, String path, Map<?, ?> params, List<File> files, BaseHandler handler, int what) {
        this(context, path, params, files, handler, what, "file");
    }

    /** Multipart POST of params and files, each file in a part named fileField. */
    public NetParam(Context context, String path, Map<?, ?> params, List<File> files, BaseHandler handler, int what,
                    String fileField) {
        this(context, path, params, filePart(fileField, files), handler, what, false);
    }

    /** Multipart POST of params and files, each file in a part named by its key. */
    public NetParam(Context context, String path, Map<String, String> params, HashMap<String, ArrayList<File>> files,
                    BaseHandler handler, int what) {
        this(context, path, params, new HashMap<String, List<File>>(files), handler, what, false);
    }

    private NetParam(Context context, String url, Map<?, ?> params, Map<String, List<File>> files,
                     BaseHandler handler, int what, boolean absolute) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.files = files;
        this.handler = handler;
        this.what = what;
        this.absolute = absolute;
    }

    private static Map<String, List<File>> filePart(String name, List<File> files) {
        Map<String, List<File>> map = new HashMap<String, List<File>>();
        map.put(name, files == null ? new ArrayList<File>() : files);
        return map;
    }
}
