/*
 * Drives the account screens (guide, login, register, password reset, settings, logout, about) in
 * Robolectric against a TestBackend that is started fresh for each test. A test types into views,
 * taps them, and then follows the intent the app started by building the next screen from that
 * same intent. The backend's store is read to see what the app sent. Tests that check `main` must
 * reach it through openSettings, which is the only place that field is set. tearDown resets static
 * app state and the push alias, because these outlive activities and would leak into the next
 * test.
 */
package com.fennonix.dst.city.owner.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennonix.dog.borunlibrary.permission.impl.PermissionUsage;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.TestBackend;
import com.fennonix.dst.city.owner.app.utils.PreferencesDB;
import com.fennonix.dst.city.owner.app.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import cn.jpush.android.api.JPushInterface;
import standin.backend.Store;

/**
 * The account jobs: the guide, log in, register, reset password, settings and log out, about.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A mobile number with no account in the store before registration, as the null check after
     * the first refused register tap proves.
     */
    private static final String NEW_MOBILE = "13900139000";

    private TestBackend backend;
    private OwnerMainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Permissions are granted up front so no screen stops to ask for them partway through a
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUsage.ALL);
    }

    @After
    public void tearDown() {
        // This is a static field, so it keeps its value across tests in the same process unless it
        // is reset here.
        MyApplication.isHasCity = false;
        // Login sets the push alias, so it is removed here; otherwise a later test's alias
        // assertions would see this test's value.
        JPushInterface.deleteAlias(RuntimeEnvironment.getApplication(), 0);
        backend.stop();
    }

    /** The screen that the last tap started. */
    private static Intent assertStarted(Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // start. A later null check therefore proves nothing else was started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen that the last tap started, as the system would. */
    private <T extends Activity> T follow(Class<T> type) {
        // The new screen is built from the exact intent the app started, so any extras the app put
        // in reach it as they would on a device.
        return TestBackend.open(type, assertStarted(type));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        // performClick returns true only when a click listener is attached, so the assertion fails
        // on a view that has no handler.
        assertTrue(activity.findViewById(id).performClick());
    }

    private static String toast() {
        // String.valueOf turns "no toast yet" (null) into the text "null", so contains and equals
        // checks do not throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Whether any of the app's preferences holds the value. */
    private static boolean kept(String value) {
        // Every value in the app's preference file is scanned, so a password stored under any key
        // is caught.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, 0).getAll().containsValue(value);
    }

    private OwnerMainActivity openMain() {
        return TestBackend.open(OwnerMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), OwnerMainActivity.class));
    }

    /** Logged in, the main screen shown; the drawer's setting row opens Settings. */
    private SettingActivity openSettings() {
        // The backend login comes first so the main screen opens with a session. Without it,
        // img_back leads to login instead of the drawer.
        backend.login();
        main = openMain();
        tap(main, R.id.img_back);
        tap(main, R.id.nav_setting);
        return follow(SettingActivity.class);
    }

    /** Taps get-code and types the code the stand-in sent. */
    private void enterSmsCode(Activity activity, final String mobile) throws Exception {
        tap(activity, R.id.tv_getcode);
        // Polls until the code exists and the toast shows it, so the code is read only after the
        // app has requested it.
        assertTrue(TestBackend.waitFor(() -> backend.store().getSmsCode(mobile) != null
                && toast().contains(backend.store().getSmsCode(mobile))));
        type(activity, R.id.et_code, backend.store().getSmsCode(mobile));
    }

    @Test
    public void guidePagesDotsAndStartOpensMainOnce() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings, R.id.pro_layout);
        SplashActivity guide = follow(SplashActivity.class);
        ViewPager pages = guide.findViewById(R.id.guidePages);
        ViewGroup dots = guide.findViewById(R.id.viewGroup);
        View start = guide.findViewById(R.id.button_start);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // For each of the three pages, only the dot at the current page uses the focused drawable,
        // and Start is visible only on the last page. For example, on page 1 dot 1 is focused,
        // dots 0 and 2 are plain, and Start is hidden.
        for (int page = 0; page < 3; page++) {
            pages.setCurrentItem(page, false);
            for (int i = 0; i < 3; i++) {
                assertEquals(i == page ? R.drawable.page_indicator_focused : R.drawable.page_indicator,
                        shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
            }
            assertEquals(page == 2, start.getVisibility() == View.VISIBLE);
        }
        assertFalse(guide.isFinishing());

        tap(guide, R.id.button_start);
        assertStarted(OwnerMainActivity.class);
        assertTrue(guide.isFinishing());
        // Tapping Start records the guide as seen, which is what makes the second pass below
        // behave differently.
        assertEquals("10", PreferencesDB.getInstance().getFirstRun());

        // Seen: the next time Start only closes the guide, back to Settings.
        tap(settings, R.id.pro_layout);
        SplashActivity again = follow(SplashActivity.class);
        ((ViewPager) again.findViewById(R.id.guidePages)).setCurrentItem(2, false);
        tap(again, R.id.button_start);
        assertTrue(again.isFinishing());
        // Null here shows that this Start tap launched no screen, since the earlier main-screen
        // intent was already taken off the queue.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginStoresSessionOpensMainAndSetsPushAlias() throws Exception {
        LoginActivity login = TestBackend.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Store.Account account = backend.store().getAccount(TestBackend.MOBILE);
        String tokenBefore = account.token;
        type(login, R.id.et_user_name, TestBackend.MOBILE);
        type(login, R.id.et_user_pass, "12345");
        tap(login, R.id.btn_login);
        // A five-character password is refused locally, with a toast and an animation on the
        // field, before anything is sent.
        assertEquals("请输入正确的密码", toast());
        assertNotNull(login.findViewById(R.id.et_user_pass).getAnimation());
        TestBackend.settle();
        // An unchanged token after settle shows that no login request reached the backend.
        assertEquals(tokenBefore, account.token);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(login, R.id.et_user_pass, TestBackend.PASSWORD);
        tap(login, R.id.btn_login);
        assertTrue(TestBackend.waitFor(login::isFinishing));
        assertStarted(OwnerMainActivity.class);
        // A successful login writes the token to the static field and to preferences, and the uid
        // and name to preferences; the uid also becomes the push alias.
        assertFalse(account.token.isEmpty());
        assertEquals(account.token, MyApplication.token);
        assertEquals(account.token, PreferencesDB.getInstance().getToken());
        assertEquals(account.uid, PreferencesDB.getInstance().getUid());
        assertEquals(account.name, PreferencesDB.getInstance().getborunUserName());
        assertEquals(account.uid, JPushInterface.getCurrentAlias());

        // The next login screen offers the mobile; the password is neither kept nor filled in.
        assertFalse(kept(TestBackend.PASSWORD));
        LoginActivity next = TestBackend.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals(TestBackend.MOBILE, ((TextView) next.findViewById(R.id.et_user_name)).getText().toString());
        assertEquals("", ((TextView) next.findViewById(R.id.et_user_pass)).getText().toString());
    }

    @Test
    public void loginFaceOpensDriverList() throws Exception {
        LoginActivity login = TestBackend.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The face image opens the fleet list directly, without a login.
        tap(login, R.id.img_face);
        DriverListActivity drivers = follow(DriverListActivity.class);
        assertEquals("我的车队", ((TextView) drivers.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void registerWithSmsCodeOpensMainLoggedIn() throws Exception {
        LoginActivity login = TestBackend.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        tap(login, R.id.tv_register);
        RegisterActivity register = follow(RegisterActivity.class);
        tap(register, R.id.textTiaokuan);
        WebViewShowActivity agreement = follow(WebViewShowActivity.class);
        // The agreement page loads from the backend's base URL plus a fixed path, so it follows
        // whichever server is configured.
        assertEquals(backend.server.getBaseUrl() + "/api/help/agreement",
                shadowOf((WebView) agreement.findViewById(R.id.webview_show)).getLastLoadedUrl());

        type(register, R.id.et_user_name, NEW_MOBILE);
        type(register, R.id.et_pass, "654321");
        type(register, R.id.et_user_parent, "ABC123");
        CheckBox agree = register.findViewById(R.id.checkbox1);
        assertFalse(agree.isChecked());
        // The first tap with the box unchecked ticks it but still stops with the agree toast and
        // creates no account. The later tap then goes through.
        tap(register, R.id.btn_login);
        assertTrue(agree.isChecked());
        assertEquals("请先同意服务协议", toast());
        TestBackend.settle();
        assertNull(backend.store().getAccount(NEW_MOBILE));

        // With the box now ticked, the SMS code is the only missing input.
        enterSmsCode(register, NEW_MOBILE);
        tap(register, R.id.btn_login);
        assertTrue(TestBackend.waitFor(register::isFinishing));
        assertStarted(OwnerMainActivity.class);
        Store.Account account = backend.store().getAccount(NEW_MOBILE);
        assertEquals("ABC123", account.invitecode);
        assertEquals(account.token, MyApplication.token);
        assertEquals(account.uid, PreferencesDB.getInstance().getUid());
        // The registration password must not end up in preferences.
        assertFalse(kept("654321"));
    }

    @Test
    public void resetPasswordClosesMainAndSettingsAndOnlyTheNewPasswordLogsIn() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings, R.id.pass_layout);
        ResetPasswordActivity reset = follow(ResetPasswordActivity.class);
        type(reset, R.id.et_user_name, TestBackend.MOBILE);
        type(reset, R.id.et_pass, "abcdef");
        // A three-digit code is refused locally with a toast, before any SMS is requested.
        type(reset, R.id.et_code, "123");
        tap(reset, R.id.btn_login);
        assertEquals("请输入正确的验证码", toast());

        enterSmsCode(reset, TestBackend.MOBILE);
        tap(reset, R.id.btn_login);
        assertTrue(TestBackend.waitFor(reset::isFinishing));
        // A successful reset closes the main and settings screens as well as itself, then starts
        // login.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        LoginActivity login = follow(LoginActivity.class);

        type(login, R.id.et_user_name, TestBackend.MOBILE);
        type(login, R.id.et_user_pass, TestBackend.PASSWORD);
        tap(login, R.id.btn_login);
        // The old password now gets the backend's error text, while the new one logs in.
        assertTrue(TestBackend.waitFor(() -> "密码错误".equals(toast())));
        assertFalse(login.isFinishing());
        type(login, R.id.et_user_pass, "abcdef");
        tap(login, R.id.btn_login);
        assertTrue(TestBackend.waitFor(login::isFinishing));
        assertStarted(OwnerMainActivity.class);
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogOutAsksToLogIn() throws Exception {
        SettingActivity settings = openSettings();
        assertEquals(MyApplication.uid, JPushInterface.getCurrentAlias());
        // Each row's intent is consumed by assertStarted, so these starts do not pile up ahead of
        // the logout check.
        tap(settings, R.id.pass_layout);
        assertStarted(ResetPasswordActivity.class);
        tap(settings, R.id.about_layout);
        assertStarted(AboutActivity.class);
        tap(settings, R.id.pro_layout);
        assertStarted(SplashActivity.class);

        // Logging out clears the token in memory and in preferences, removes the push alias, and
        // closes both screens.
        tap(settings, R.id.exit_rl);
        assertStarted(LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", MyApplication.token);
        assertEquals("", PreferencesDB.getInstance().getToken());
        assertNull(JPushInterface.getCurrentAlias());

        // With an empty token, a relaunched main screen sends the same tap to login rather than
        // opening the drawer.
        OwnerMainActivity relaunched = openMain();
        tap(relaunched, R.id.img_back);
        assertStarted(LoginActivity.class);
    }

    @Test
    public void aboutShowsVersionAndDialsThePhoneNumber() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings, R.id.about_layout);
        AboutActivity about = follow(AboutActivity.class);
        assertEquals("版本号：2.88", ((TextView) about.findViewById(R.id.label_version)).getText().toString());
        TextView phone = about.findViewById(R.id.tv_phone);
        tap(about, R.id.tv_phone);
        // Robolectric records the dial intent; ACTION_DIAL opens the dialer with the number and
        // places no call.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel URI is built from the exact text shown, so the number dialed always matches the
        // label.
        assertEquals("tel:" + phone.getText(), dial.getData().toString());
    }
}
