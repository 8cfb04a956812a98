package com.fennonix.dst.city.owner.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fennonix.dst.city.owner.app.utils.PreferencesDB;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendServer;
import standin.backend.Store;

/**
 * Starts the backend stand-in for one test, points the app's {@code server} setting at it and puts the
 * device at {@code location}; lets the main looper and the stand-in answer.
 */
public final class TestBackend {
    /** 人民广场, 上海市. */
    public static final String LOCATION = "31.2304,121.4737";
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "123456";

    /** The screens opened through {@link #open}; {@link #stop} destroys them. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    public final BackendServer server;

    private TestBackend(BackendServer server) {
        this.server = server;
    }

    public static TestBackend start() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("server", server.getBaseUrl());
        System.setProperty("location", LOCATION);
        return new TestBackend(server);
    }

    public Store store() {
        return server.getStore();
    }

    /** The intent the host starts the app with: its launcher activity. */
    public static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Opens a screen with the intent it is started with, as the host does; destroyed again in stop(). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    public void stop() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (!OPENED.get(i).get().isDestroyed()) {
                OPENED.get(i).pause().stop().destroy();
            }
        }
        OPENED.clear();
        server.stop();
        System.clearProperty("server");
        System.clearProperty("location");
    }

    /** Logs the seed account in as LoginActivity does: token and uid in MyApplication and the preferences. */
    public void login() {
        Store.Account account = store().getAccount(MOBILE);
        MyApplication.token = store().newToken(account);
        MyApplication.uid = account.uid;
        PreferencesDB.getInstance().setToken(MyApplication.token);
        PreferencesDB.getInstance().setUid(MyApplication.uid);
    }

    /**
     * Runs the main looper, its clock going on 10 ms a step, until the condition holds (at most 1000
     * steps); the stand-in answers meanwhile.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Runs the main looper for about a second, so that the requests started by now are answered. */
    public static void settle() throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }
}
