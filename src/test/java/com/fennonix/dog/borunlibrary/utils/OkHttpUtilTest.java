/*
 * Tests OkHttpUtil.postOkHttpUtil against a backend started for each test. With a logged-in token
 * the feedback params reach the server and are stored under that account's uid. With an empty
 * token on a call that needs login, a NeedLogin event is posted and nothing is sent. A call marked
 * as not needing login goes out without a token and gets an answer. The test subscribes on
 * EventBus to catch NeedLogin.
 */
package com.fennonix.dog.borunlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.TestBackend;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The rule every logged-in request rests on: the token and params reach the server, or NeedLogin. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest {
    private TestBackend backend;
    private NeedLogin needLogin;
    private String answer;
    private int answerId;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    public void onEvent(NeedLogin event) {
        needLogin = event;
    }

    /**
     * Posts one content param with request id 5; both callbacks store into answer, so waitFor can
     * stop on success or on error.
     */
    private void feedback(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("content", "司机很准时");
        OkHttpUtil.postOkHttpUtil("https://backend.example/shipper/my/feedback", 5, new MyStringCallback() {
            @Override
            public void onResponseResult(String res, int code) {
                answer = res;
                answerId = code;
            }

            @Override
            public void onResponseResultError(String res, int code) {
                answer = res;
                answerId = code;
            }
        }, true, token, params);
    }

    @Test
    public void tokenAndParamsReachTheServer() throws Exception {
        // login puts a fresh token and the seed account's uid into MyApplication and the
        // preferences, so the stored feedback can be matched against MyApplication.uid.
        backend.login();
        feedback(MyApplication.token);
        assertTrue(TestBackend.waitFor(() -> answer != null));
        assertEquals(5, answerId);
        assertEquals(1, backend.store().feedback.size());
        assertEquals("司机很准时", backend.store().feedback.get(0).content);
        assertEquals(MyApplication.uid, backend.store().feedback.get(0).uid);
        assertNull(needLogin);
    }

    @Test
    public void noTokenPostsNeedLoginAndSendsNothing() throws Exception {
        feedback("");
        // settle gives about a second for any request to arrive, so an empty store shows that
        // nothing went out rather than that nothing had arrived yet.
        TestBackend.settle();
        assertTrue(needLogin != null);
        assertNull(answer);
        assertTrue(backend.store().feedback.isEmpty());
    }

    @Test
    public void aCallThatNeedsNoLoginGoesOutWithoutToken() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("lat", "31.2304");
        params.put("lng", "121.4737");
        // The false marks a call that needs no login, sent with an empty token.
        OkHttpUtil.postOkHttpUtil("https://backend.example/shipper/other/nearby", 111, new MyStringCallback() {
            @Override
            public void onResponseResult(String res, int code) {
                answer = res;
            }

            @Override
            public void onResponseResultError(String res, int code) {
            }
        }, false, "", params);
        assertTrue(TestBackend.waitFor(() -> answer != null));
        // The answer must be a non-empty JSON array.
        assertTrue(answer.startsWith("["));
        assertFalse(answer.equals("[]"));
        assertNull(needLogin);
    }
}
