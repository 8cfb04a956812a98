/*
 * Tests MyStringCallback and MyStringMsgCallback against a local HTTP server whose reply body and
 * status each test sets before posting. Each post sends a request with id 7, then idles the
 * Robolectric main looper until a callback writes resultId, so the results, the toast and any
 * EventBus LoginAgain event can be checked afterwards. The test subscribes itself on EventBus in
 * setUp and unsubscribes in tearDown, and onEvent keeps the last LoginAgain.
 */
package com.fennonix.dog.borunlibrary.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennonix.dog.borunlibrary.utils.LoginAgain;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The envelope rules of MyStringCallback, over a real request to a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class MyStringCallbackTest {
    private HttpServer server;
    private String body;
    private int status = 200;
    private String result;
    private String error;
    private int resultId = -1;
    private LoginAgain loginAgain;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which post reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body and status are read when the request arrives, so a test must set them
            // before calling post.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    /**
     * greenrobot EventBus 2 finds handlers by the method name onEvent and the event type, so this
     * method receives LoginAgain while the test is registered.
     */
    public void onEvent(LoginAgain event) {
        loginAgain = event;
    }

    private void post(String answer) throws InterruptedException {
        post(answer, new MyStringCallback() {
            @Override
            public void onResponseResult(String res, int code) {
                result = res;
                resultId = code;
            }

            @Override
            public void onResponseResultError(String res, int code) {
                error = res;
                resultId = code;
            }
        });
    }

    private void post(String answer, StringCallback callback) throws InterruptedException {
        body = answer;
        OkHttpUtils.post().url("http://127.0.0.1:" + server.getAddress().getPort() + "/x").id(7).build()
                .execute(callback);
        // resultId stays -1 until a callback runs, and both callbacks set it, so the loop ends on
        // either one or after 500 rounds of about 10 ms. Idling the main looper runs the callbacks
        // posted to it.
        for (int i = 0; i < 500 && resultId == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void code200HandsDataAndRequestIdToResult() throws Exception {
        post("{\"code\":200,\"msg\":\"ok\",\"data\":{\"a\":1}}");
        assertEquals("{\"a\":1}", result);
        assertEquals(7, resultId);
        assertNull(error);
    }

    @Test
    public void otherCodeHandsMsgToErrorAndToastsIt() throws Exception {
        // The code here is a JSON string rather than a number; the reply still goes to the error
        // path with its msg, which is also toasted.
        post("{\"code\":\"400\",\"msg\":\"密码错误\",\"data\":\"\"}");
        assertEquals("密码错误", error);
        assertEquals(7, resultId);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(loginAgain);
    }

    @Test
    public void code299AlsoPostsLoginAgain() throws Exception {
        // Code 299 goes to the error path and also posts LoginAgain carrying the code and the msg.
        post("{\"code\":299,\"msg\":\"请重新登录\",\"data\":\"\"}");
        assertEquals("请重新登录", error);
        assertEquals(299, loginAgain.getId());
        assertEquals("请重新登录", loginAgain.getMsg());
    }

    @Test
    public void httpFailureReachesErrorWithRequestId() throws Exception {
        // The HTTP status 500 must win over a body whose code is 200: the error path runs and the
        // result path does not.
        status = 500;
        post("{\"code\":200,\"msg\":\"ok\",\"data\":\"\"}");
        assertEquals(7, resultId);
        assertNull(result);
        assertNotNull(error);
    }

    @Test
    public void msgCallbackRefusalWithoutDataStillReachesErrorAndLoginAgain() throws Exception {
        // The body has no data field. This callback's third argument is the envelope code, so
        // resultId becomes 299 rather than the request id 7.
        post("{\"code\":299,\"msg\":\"请重新登录\"}", new MyStringMsgCallback() {
            @Override
            public void onResponseResult(String data, String msg, int code) {
                result = data;
                resultId = code;
            }

            @Override
            public void onResponseResultError(String data, String msg, int code) {
                error = msg;
                resultId = code;
            }
        });
        assertEquals("请重新登录", error);
        assertEquals(299, resultId);
        assertEquals(299, loginAgain.getId());
    }
}
