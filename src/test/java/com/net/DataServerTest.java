/*
 * Starts a JDK HttpServer on a free local port and points AbstractApi.API_URL at it. Requests go
 * through RequestUrl and DataFromServer, and the test checks how replies reach a
 * DataServer.RequestResultListener. The server picks its reply by the path's suffix and records
 * the raw query. call() polls until a listener sets result, idling the main looper in between.
 * tearDown restores API_URL and stops the server.
 */
package com.net;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.cn.altetix.api.RequestUrl;
import com.list.bean.Bean;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.BaseBean;
import com.pelvonex.common.bean.ListBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RequestUrl -> DataFromServer -> DataServer -> OkHttpUtil against a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataServerTest {

    /**
     * Public class with a no-arg constructor and getters and setters, so fastjson can fill each
     * entry of the /list reply's data array.
     */
    public static class Item {
        private int id;
        private String name;
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    private HttpServer server;
    private String oldApiUrl;
    /**
     * volatile because the server's handler thread writes it while the test thread reads it.
     */
    private volatile String query;
    private Object result;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back below to build
        // API_URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/", ex -> {
            query = ex.getRequestURI().getRawQuery();
            String path = ex.getRequestURI().getPath();
            // /one and /list answer status 1 with an object or an array as data, /no answers
            // status 0 with an info text, and any other path gets the non-JSON body "broken".
            String body = path.endsWith("/one") ? "{\"status\":1,\"info\":\"ok\",\"data\":{\"id\":3}}"
                    : path.endsWith("/list") ? "{\"status\":1,\"info\":\"ok\",\"data\":[{\"id\":1,\"name\":\"甲\"},{\"id\":2,\"name\":\"乙\"}]}"
                    : path.endsWith("/no") ? "{\"status\":0,\"info\":\"没有数据\"}" : "broken";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Only /err is sent with HTTP 500; every other path, even the broken body, comes with
            // 200.
            ex.sendResponseHeaders(path.endsWith("/err") ? 500 : 200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        });
        server.start();
        // API_URL is a static shared by all callers, so its old value is kept and put back in
        // tearDown.
        oldApiUrl = AbstractApi.API_URL;
        AbstractApi.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    @After
    public void tearDown() {
        AbstractApi.API_URL = oldApiUrl;
        server.stop(0);
    }

    private <T extends BaseBean> void call(String path, DataServer.RequestResultListener<T> listener) throws Exception {
        // Cleared so the loop below waits for this call's callback, not a result left from the
        // previous call.
        result = null;
        RequestUrl api = new RequestUrl(path);
        api.addParam("uid", 7);
        api.addParam("keyword", "手机 壳");
        new DataFromServer().request(api, listener);
        // After 10 seconds the loop gives up, and the test's own casts and assertions then fail on
        // a null result.
        long end = System.currentTimeMillis() + 10000;
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Idling delivers anything queued on the main looper; sleeping alone would leave such
            // callbacks pending.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void statusOneReachesSuccessfulAsBeanString() throws Exception {
        call("Test/one", new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) { result = bean; }
        });
        Bean<?> bean = (Bean<?>) result;
        assertEquals(1, bean.getStatus());
        // The data object arrives as its JSON text inside a Bean<String>, so it is parsed again to
        // read id 3.
        assertEquals(3, JSON.parseObject((String) bean.getData()).getIntValue("id"));
        assertTrue(query, query.contains("uid=7&"));
        // The keyword is sent form-encoded as UTF-8 with the space as '+'. Each parameter is
        // expected to be followed by '&', so the checks include it.
        assertTrue(query, query.contains("keyword=%E6%89%8B%E6%9C%BA+%E5%A3%B3&"));
        // The request also carries an appkey parameter that call() never adds itself.
        assertTrue(query, query.contains("appkey=33e1d5354a952a1137f6ae200e828b3b&"));
    }

    @Test
    public void statusOneReachesSuccessfulAsListBean() throws Exception {
        call("Test/list", new DataServer.RequestResultListener<ListBean<Item>>() {
            @Override
            public void successful(ListBean<Item> bean) { result = bean; }
        });
        ListBean<?> bean = (ListBean<?>) result;
        assertEquals(2, bean.getDataList().size());
        // Entries are turned into Item objects, in the server's order, so entry 1 has the second
        // name.
        assertEquals("乙", ((Item) bean.getDataList().get(1)).getName());
    }

    @Test
    public void statusZeroAndHttpErrorReachFauil() throws Exception {
        DataServer.RequestResultListener<Bean<String>> fails = new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) { result = "successful"; }

            @Override
            public void fauil(int code, String msg) { result = code + ":" + msg; }
        };
        call("Test/no", fails);
        // Status 0 reaches fauil with the status as code and the reply's info as the message.
        assertEquals("0:没有数据", result);
        call("Test/err", fails);
        // HTTP 500 reaches fauil with code -1 and a message containing the response body.
        assertTrue(String.valueOf(result), String.valueOf(result).startsWith("-1:") && String.valueOf(result).contains("broken"));
    }
}
