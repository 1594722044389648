/*
 * Describes one HTTP call to the app's server. Subclasses supply the method and path, while this
 * class holds a parameter map, a no-cache policy and fixed JSON and form headers. getRequest joins
 * API_URL, the path and the URL-encoded parameters into one URL, then wraps it with those headers
 * and the cache policy in an OkHttp Request. Each instance starts with an appkey parameter, and
 * callers add or remove entries before building the request.
 */
package com.pelvonex.common.api;

import com.pelvonex.common.utils.CyptoUtils;
import com.pelvonex.common.utils.L;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Request;

public abstract class AbstractApi {
    public static int PAGE_SIZE = 20;
    /**
     * HOST comes from the system property "altetix.host" when set. API_URL is computed from HOST
     * once, at class initialization, so reassigning HOST later does not change API_URL.
     */
    public static String HOST = System.getProperty("altetix.host", "http://203.0.113.10");
    public static String API_URL = HOST + "/app/";
    private String appkey = "akey";
    /**
     * Filled by initParams during field initialization, which works only because appkey is
     * declared above; a subclass override of initParams runs before the subclass's own fields are
     * set.
     */
    HashMap<String, Object> params = new HashMap<>(initParams());
    CacheControl.Builder builder = new CacheControl.Builder();
    CacheControl cache;
    okhttp3.Headers.Builder mHeadersBuilder;

    public AbstractApi() {
        builder.noCache();//不使用缓存，全部走网络
        builder.noStore();//不使用缓存，也不存储缓存
        cache = builder.build();

        mHeadersBuilder = new okhttp3.Headers.Builder();
        mHeadersBuilder.set("Accept", "application/json; charset=utf-8");
        mHeadersBuilder.set("Content-Type", "application/x-www-form-urlencoded");
        mHeadersBuilder.set("x-requested-with", "XMLHttpRequest");
    }
    public enum Method {
        GET, POST
    }

    public enum Enctype {
        TEXT_PLAIN, MULTIPART
    }

    public abstract Method requestMethod();

    protected abstract String getPath();

    public Enctype requestEnctype() {
        return Enctype.TEXT_PLAIN;
    }

    public String getUrl() {
        return API_URL + getPath();
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public void removeParam(String key) {
        if (params.containsKey(key)) {
            params.remove(key);
        }
    }

    public Map<String, Object> initParams() {
        Map<String, Object> params = new HashMap<>();
        // The key is sent as CyptoUtils.md5 of appkey, not as the raw string.
        params.put("appkey", CyptoUtils.md5(appkey));
        return params;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public Headers getHeaders() {
        return mHeadersBuilder.build();
    }

    public Request getRequest() {
        String url = getUrl();
        Map<String, Object> params = getParams();
        // Parameters go into the query string whatever requestMethod returns; with only the
        // default entry the URL ends in path + "?appkey=<hash>&".
        if (!params.isEmpty())
            url = url + "?" + mapToQueryString(params);

        L.d("", "" + url);

        Headers headers = getHeaders();
        Request requestOk = new Request.Builder()
                .url(url)
                .headers(headers)
                .cacheControl(cache)
                .build();
        return requestOk;
    }

    public String mapToQueryString(Map<String, Object> params) {
        StringBuilder encodedParams = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null and File values are skipped, every kept pair ends with '&', and pair order
            // follows HashMap iteration, which is unspecified.
            if (entry.getValue() == null || entry.getValue() instanceof File) continue;
            encodedParams.append(urlEncode(entry.getKey()));
            encodedParams.append('=');
            encodedParams.append(urlEncode(String.valueOf(entry.getValue())));
            encodedParams.append('&');
        }
        return encodedParams.toString();
    }

    private static String urlEncode(String value) {
        try {
            // UTF-8 is a charset every JVM must support, so the wrapped exception marks an
            // impossible state rather than bad input.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
