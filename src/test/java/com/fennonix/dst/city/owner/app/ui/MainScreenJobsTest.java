/*
 * Covers the main screen's own behaviour end to end under Robolectric with the test backend. That
 * includes the first location fix and what it fills in, the GPS prompt, choosing a city, the
 * drawer and its entries, feedback, the current-order panel, token expiry, push messages, the
 * update check and the double-back exit. Tests log in only when the case needs an account; setUp
 * just starts the backend and grants permissions. Push messages are simulated as the broadcast the
 * push library sends, and dialogs, popups, toasts and started activities are read back through
 * Robolectric's shadows.
 */
package com.fennonix.dst.city.owner.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.PlacesData;
import com.fennonix.dog.borunlibrary.permission.impl.PermissionUsage;
import com.fennonix.dog.borunlibrary.update.CustomVersionDialogActivity;
import com.fennonix.dog.borunlibrary.update.DemoService;
import com.fennonix.dog.borunlibrary.view.CommomDialog;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.TestBackend;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.fennonix.dst.city.owner.app.utils.PreferencesDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.Store;

/** The main screen's own jobs (issue 10): locate, city, drawer, feedback, current order, re-login, push, update, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    private TestBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUsage.ALL);
    }

    @After
    public void tearDown() {
        backend.stop();
        // isHasCity is a static field and outlives the test, so it is set back to false for the
        // next one.
        MyApplication.isHasCity = false;
    }

    private OwnerMainActivity launch() {
        return TestBackend.open(OwnerMainActivity.class, TestBackend.launcher());
    }

    /** Launches and waits until the first fix has put the city in the title and the car types are loaded. */
    private OwnerMainActivity launchLocated() throws Exception {
        OwnerMainActivity main = launch();
        TextView title = main.findViewById(R.id.title);
        ViewPager cars = main.findViewById(R.id.viewpager);
        // Both conditions have to hold: the title shows the located city, and the car type pager
        // has an adapter because the car types have arrived.
        assertTrue(TestBackend.waitFor(() -> "上海市".equals(title.getText().toString()) && cars.getAdapter() != null));
        return main;
    }

    /** Delivers a custom message as JPush does: its broadcast to the app's receiver. */
    private void push(String type, String message, String data) {
        // data is placed into the extra JSON unquoted, so callers pass JSON text; for example
        // push("9", m, "\"42\"") yields {"type":"9","data":"42"}.
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\",\"data\":" + data + "}");
        app.sendBroadcast(intent);
    }

    private CommomDialog latestCommomDialog() throws Exception {
        // Waits for a dialog that is both of this type and showing, because an earlier dialog may
        // still be the latest one.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        return (CommomDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Store.Order order(String status) {
        // Returns the first of the seed account's orders in the given status; if there is none,
        // the test fails here instead of getting null.
        for (Store.Order o : backend.store().getOrders(backend.store().getAccount(TestBackend.MOBILE).uid)) {
            if (status.equals(o.order_status)) {
                return o;
            }
        }
        throw new AssertionError("no order in status " + status);
    }

    private static List<LatLng> markers(BaiduMap map) {
        List<LatLng> points = new ArrayList<>();
        // Only Marker overlays count, so other overlays on the map are not taken for drivers.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) {
                points.add(((Marker) o).getPosition());
            }
        }
        return points;
    }

    private int driversAtWorkNear(LatLng point) {
        int n = 0;
        for (Store.Driver d : backend.store().drivers) {
            LatLng at = new LatLng(Double.parseDouble(d.lat), Double.parseDouble(d.lng));
            // Counts drivers with work "1" or "2" within 10000 of the point by
            // PlacesData.distance; the test expects exactly this many markers.
            if (("1".equals(d.work) || "2".equals(d.work)) && PlacesData.distance(at, point) <= 10000) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void firstFixCentresTheMapFillsTheSenderDrawsNearbyDriversAndSavesTheCity() throws Exception {
        backend.login();
        Store.Account account = backend.store().getAccount(TestBackend.MOBILE);
        // The account starts with no city, so that saving the city after the fix can be seen.
        account.city = "";
        MyApplication.isHasCity = true;
        OwnerMainActivity main = launch();
        TextView title = main.findViewById(R.id.title);
        TextView sender = main.findViewById(R.id.tv_fahuo_address);
        ViewPager cars = main.findViewById(R.id.viewpager);
        BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
        // LOCATION is "lat,lng"; the nearest place to that point gives the expected sender text
        // and district.
        String[] fix = TestBackend.LOCATION.split(",");
        LatLng here = new LatLng(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]));
        PlacesData.Place nearest = PlacesData.byDistance(here).get(0);
        int nearby = driversAtWorkNear(here);
        int carTypes = backend.store().city("上海市").getAsJsonArray("car_price").size();
        int handPrices = backend.store().city("上海市").getAsJsonArray("hand_price").size();
        // At least one nearby driver is needed, otherwise the marker check would also pass on an
        // empty map.
        assertTrue(nearby > 0);
        // All the conditions are polled together because each one fills in asynchronously.
        assertTrue(TestBackend.waitFor(() -> "上海市".equals(title.getText().toString())
                && sender.getText().length() > 0 && markers(map).size() == nearby && "上海市".equals(account.city)
                && MyApplication.getmInstance().getHandPrices().size() == handPrices));
        assertEquals(here.latitude, map.getMapStatus().target.latitude, 1e-6);
        assertEquals(here.longitude, map.getMapStatus().target.longitude, 1e-6);
        assertEquals(nearest.name, sender.getText().toString());
        assertEquals(nearest.district, account.qu);

        // "Locate again" with one driver gone off work: his car leaves the map, the car types stay as they were.
        backend.store().drivers.get(0).work = "0";
        // Driver 0 was just taken off work, so after relocating the marker count has to drop by
        // exactly one.
        main.findViewById(R.id.iv_point_again).performClick();
        assertTrue(TestBackend.waitFor(() -> markers(map).size() == nearby - 1));
        TestBackend.settle();
        // After settling, the car type pager still has as many pages as before the relocation.
        assertEquals(carTypes, cars.getAdapter().getCount());
    }

    @Test
    public void withGpsOffThePromptLeadsToTheLocationSettings() throws Exception {
        System.clearProperty("location");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off, and with the location property cleared the launch gets no
        // position.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        OwnerMainActivity main = launch();
        // At 3900 ms after launch there is no dialog yet; 200 ms more, 4100 ms in all, brings the
        // toast and the prompt, so they appear in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("请打开GPS", ShadowToast.getTextOfLatestToast());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt's positive button starts the system location settings screen.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void tappingTheCityTitleChoosesTheCity() throws Exception {
        OwnerMainActivity main = launchLocated();
        TextView title = main.findViewById(R.id.title);
        title.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Started for a result, so that the chosen city comes back to the main screen.
        assertEquals(ChooseCityActivity.class.getName(), started.intent.getComponent().getClassName());

        ChooseCityActivity chooser = TestBackend.open(ChooseCityActivity.class, started.intent);
        ((EditText) chooser.findViewById(R.id.cp_search_box)).setText("杭州");
        RecyclerView list = chooser.findViewById(R.id.recy_city);
        // Position 1 holds the first match for the search text, after the list's leading row.
        assertTrue(TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        TextView city = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.city_picker_name);
        assertEquals("杭州", city.getText().toString());
        city.performClick();
        assertTrue(chooser.isFinishing());

        // The chooser's result is handed back by hand, and the title then shows the chosen city at
        // once.
        shadowOf(main).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("杭州", title.getText().toString());
    }

    @Test
    public void drawerShowsTheAccountAndUnreadCountsAndOpensEachScreen() throws Exception {
        backend.login();
        OwnerMainActivity main = launch();
        main.findViewById(R.id.img_back).performClick();
        DrawerLayout drawer = main.findViewById(R.id.id_drawer_layout);
        TextView name = main.findViewById(R.id.name);
        TextView orders = main.findViewById(R.id.order_num);
        TextView messages = main.findViewById(R.id.nav_driver);
        Store.Account account = backend.store().getAccount(TestBackend.MOBILE);
        // Live orders are those not in status "6"; the drawer shows their count followed by 单.
        long live = backend.store().getOrders(account.uid).stream().filter(o -> !"6".equals(o.order_status)).count();
        long unread = backend.store().getMessages(account.uid).stream().filter(m -> m.is_read == 0).count();
        // Unread messages are needed for the badge check to mean anything.
        assertTrue(unread > 0);
        // Robolectric draws no frames: computeScroll steps the drawer's slide as each frame would.
        assertTrue(TestBackend.waitFor(() -> {
            drawer.computeScroll();
            // The badge is the right-hand compound drawable, at index 2.
            return drawer.isDrawerOpen(Gravity.LEFT) && account.name.equals(name.getText().toString())
                    && (live + "单").equals(orders.getText().toString()) && messages.getCompoundDrawables()[2] != null;
        }));

        // LinkedHashMap keeps the taps in insertion order; each tap has to start exactly the
        // mapped screen, and that intent is consumed before the next tap.
        Map<Integer, Class<?>> rows = new LinkedHashMap<>();
        rows.put(R.id.nav_order, MyWayBillActivity.class);
        rows.put(R.id.nav_owner, OwnerDataActivity.class);
        rows.put(R.id.nav_address, OperationStatisticsActivity.class);
        rows.put(R.id.nav_driver, MessageNoticActivity.class);
        rows.put(R.id.nav_juan, CouponListActivity.class);
        rows.put(R.id.nav_fankui, FeedBackActivity.class);
        rows.put(R.id.nav_setting, SettingActivity.class);
        for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
            main.findViewById(row.getKey()).performClick();
            assertEquals(row.getValue().getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerLoggedOutOpensLogin() throws Exception {
        OwnerMainActivity main = launch();
        main.findViewById(R.id.img_back).performClick();
        // When logged out, the menu button opens login instead of the drawer.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(((DrawerLayout) main.findViewById(R.id.id_drawer_layout)).isDrawerVisible(Gravity.LEFT));
    }

    @Test
    public void feedbackFromTheDrawerIsSent() throws Exception {
        backend.login();
        OwnerMainActivity main = launch();
        main.findViewById(R.id.nav_fankui).performClick();
        FeedBackActivity feedback = TestBackend.open(FeedBackActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("司机很准时，希望增加夜间用车");
        feedback.findViewById(R.id.btn_feedback_send).performClick();
        assertTrue(TestBackend.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(feedback.isFinishing());
        // The store keeps submitted feedback in a list, and this is its first entry.
        assertEquals("司机很准时，希望增加夜间用车", backend.store().feedback.get(0).content);
    }

    @Test
    public void emptyFeedbackIsRefusedWithoutARequest() throws Exception {
        backend.login();
        FeedBackActivity feedback = TestBackend.open(FeedBackActivity.class, new Intent(app, FeedBackActivity.class));
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("   ");
        // Text made only of spaces counts as empty, so it is refused by a toast.
        feedback.findViewById(R.id.btn_feedback_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Settling first means that a request, had one been sent, would already show in the store.
        TestBackend.settle();
        assertTrue(backend.store().feedback.isEmpty());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void currentOrderPanelShowsTheLatestActiveOrderAndOpensIt() throws Exception {
        backend.login();
        OwnerMainActivity main = launch();
        View toggle = main.findViewById(R.id.iv_shouqi);
        assertTrue(TestBackend.waitFor(() -> toggle.getVisibility() == View.VISIBLE));
        // The first order in the store's list with status up to 4 is the one the panel has to
        // show.
        Store.Order latest = backend.store().getOrders(MyApplication.uid).stream()
                .filter(o -> Integer.parseInt(o.order_status) <= 4).findFirst().get();
        toggle.performClick();
        View panel = main.findViewById(R.id.order_msg);
        TextView sn = main.findViewById(R.id.tv_order_id);
        assertTrue(TestBackend.waitFor(() -> panel.getVisibility() == View.VISIBLE
                && ("运单号：" + latest.order_sn).equals(sn.getText().toString())));
        // Tapping the panel opens the details with the order passed as a serializable extra.
        panel.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetaillActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(latest.order_sn, ((Order) details.getSerializableExtra("order")).getOrder_sn());
    }

    @Test
    public void expiredTokenAsksToLogInAgain() throws Exception {
        // A stored token that the backend was never given through login.
        PreferencesDB.getInstance().setToken("0123456789abcdef0123456789abcdef");
        OwnerMainActivity main = launch();
        CommomDialog dialog = latestCommomDialog();
        assertEquals("登录已失效，请重新登录", text(dialog, R.id.dialog_commom_content));
        dialog.findViewById(R.id.dialog_commom_submit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Confirming clears the stored token, opens login and finishes the main screen.
        assertEquals("", PreferencesDB.getInstance().getToken());
    }

    @Test
    public void callNeedingLoginWithoutTokenOpensLogin() throws Exception {
        OwnerMainActivity main = launch();
        // With no login at all, this push leads to a call that needs one, and login opens instead.
        push("1", "您的运单已被司机接单", "\"\"");
        assertTrue(TestBackend.waitFor(() -> {
            // Each poll consumes one started activity, so activities launched earlier are skipped
            // until login appears.
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    @Test
    public void pushType1ShowsItsMessage() throws Exception {
        backend.login();
        launch();
        push("1", "司机已接单，正在赶往发货地", "\"\"");
        assertTrue(TestBackend.waitFor(() -> "司机已接单，正在赶往发货地".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void pushType2AsksToSendAgainOrCancel() throws Exception {
        backend.login();
        launch();
        Store.Order waiting = order("0");
        // data is an object with the waiting order's id, and the dialog offers to send the order
        // again or to cancel it.
        push("2", "附近暂无司机接单，是否再发一次？", "{\"id\":\"" + waiting.id + "\"}");
        CommomDialog dialog = latestCommomDialog();
        assertEquals("再发一次", text(dialog, R.id.dialog_commom_submit));
        dialog.findViewById(R.id.dialog_commom_submit).performClick();
        // Sending again adds a trace entry whose content contains the republish text; only the
        // last entry is checked.
        assertTrue(TestBackend.waitFor(() -> waiting.trace.get(waiting.trace.size() - 1).content.contains("重新发布")));

        push("2", "附近暂无司机接单，是否再发一次？", "{\"id\":\"" + waiting.id + "\"}");
        CommomDialog second = latestCommomDialog();
        second.findViewById(R.id.dialog_commom_cancel).performClick();
        // Cancelling on the second dialog moves the order to status "6".
        assertTrue(TestBackend.waitFor(() -> "6".equals(waiting.order_status)));
    }

    @Test
    public void pushType3Informs() throws Exception {
        backend.login();
        launch();
        push("3", "司机已到达发货地", "\"\"");
        CommomDialog dialog = latestCommomDialog();
        // Type 3 only informs: the content is the push message, and submit just closes the dialog.
        assertEquals("司机已到达发货地", text(dialog, R.id.dialog_commom_content));
        dialog.findViewById(R.id.dialog_commom_submit).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pushType8ShowsTheDriverWithASound() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source reports a 1000 ms duration, so players can be prepared and started
        // under Robolectric; each created player is recorded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        backend.login();
        launchLocated();
        Store.Driver driver = backend.store().drivers.get(0);
        // The data is the store driver serialised by Gson, and the popup shows his name from it.
        push("8", "司机已接单", new com.google.gson.Gson().toJson(driver));
        assertTrue(TestBackend.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("姓名：" + driver.name, ((TextView) popup.getContentView().findViewById(R.id.name)).getText().toString());
        // The most recently created player has to be in the started state.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
    }

    @Test
    public void pushType9ConfirmsArrival() throws Exception {
        backend.login();
        launch();
        Store.Order underway = order("4");
        // data is the quoted id of an order in status 4, and confirming moves that order to 5.
        push("9", "司机已送达，请确认收货", "\"" + underway.id + "\"");
        CommomDialog dialog = latestCommomDialog();
        dialog.findViewById(R.id.dialog_commom_submit).performClick();
        assertTrue(TestBackend.waitFor(() -> "5".equals(underway.order_status)));
    }

    @Test
    public void updateCheckOffersANewerVersionOnly() throws Exception {
        launch();
        // Launching starts the update service, which the test then runs itself with startCommand.
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(DemoService.class.getName(), check.getComponent().getClassName());
        ServiceController<DemoService> current = Robolectric.buildService(DemoService.class, check).create().startCommand(0, 1);
        // At the store's current version the service stops itself and offers nothing.
        assertTrue(TestBackend.waitFor(() -> shadowOf(current.get()).isStoppedBySelf()));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Raising the backend's version by one makes the next check offer the update screen.
        backend.store().setVersionCode(backend.store().getVersionCode() + 1);
        ServiceController<DemoService> newer = Robolectric.buildService(DemoService.class, check).create().startCommand(0, 1);
        assertTrue(TestBackend.waitFor(() -> shadowOf(newer.get()).isStoppedBySelf()));
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomVersionDialogActivity.class.getName(), offer.getComponent().getClassName());
        // Opening the offer screen has to show its dialog.
        TestBackend.open(CustomVersionDialogActivity.class, offer);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backTwiceExits() throws Exception {
        OwnerMainActivity main = launch();
        // The clock starts near zero here: more than the 2 s pass before the first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first press only shows a toast and leaves the process running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // 1500 ms later is inside the 2 s window, so the next press exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The app ends its process with System.exit: catch it, so the test JVM goes on.
        SecurityManager previous = System.getSecurityManager();
        // This manager allows every permission but turns an exit into an exception that carries
        // the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the press returned without trying to exit.
            fail("the second press did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so that later tests run under the previous manager.
            System.setSecurityManager(previous);
        }
    }
}
