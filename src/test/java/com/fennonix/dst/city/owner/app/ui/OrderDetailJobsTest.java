/*
 * Robolectric tests of the order details screen, its three pager tabs, the driver popup, sharing
 * and the full-screen photo. Each test picks a seeded order of the logged-in account by status
 * string and opens the screen with an `Order` carrying only its id and waybill number, so every
 * other shown value has to come from the backend. Because loading is asynchronous, assertions wait
 * with `TestBackend.waitFor` or `settle`. Pages are looked up through the fragment tag that a
 * `FragmentPagerAdapter` gives each position, map checks read the overlays of the page's
 * `BaiduMap`, popups are taken from Robolectric's latest `PopupWindow`, and toasts from
 * `ShadowToast`.
 */
package com.fennonix.dst.city.owner.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.TestBackend;
import com.fennonix.dst.city.owner.app.bean.Order;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.backend.Store;

/**
 * Order details (J2) with the trace (J3) and route (J4) tabs, the driver card (J7), sharing (J10) and the
 * order's photo (ImageShower).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OrderDetailJobsTest {
    private TestBackend backend;
    /**
     * Reassigned after a recreate, because the screen then has a new instance.
     */
    private OrderDetaillActivity detail;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.login();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Statuses are compared as strings ("1" accepted, "5" done in these tests), and the first
     * match in the account's list wins.
     */
    private Store.Order order(String status) {
        for (Store.Order o : backend.store().getOrders(MyApplication.uid)) {
            if (status.equals(o.order_status)) {
                return o;
            }
        }
        // Failing here names the missing status rather than failing later with a null order.
        throw new AssertionError("no order in status " + status);
    }

    /** Opens the details as a message does: an Order with only id and waybill number. */
    private void open(String id, String orderSn) {
        Order order = new Order();
        order.setId(id);
        order.setOrder_sn(orderSn);
        detail = TestBackend.open(OrderDetaillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetaillActivity.class).putExtra("order", order));
    }

    /** The view of the pager's page (0 trace, 1 order info, 2 map), null until it is made. */
    private View page(int position) {
        // The tag is "android:switcher:" plus the pager id plus the position, e.g. position 2
        // names the map page, and there is no fragment until the pager has created that page.
        Fragment page = detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page == null ? null : page.getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        // Searches the whole window, so this overload finds header and action-bar views as well as
        // those on created pages.
        return text(detail.getWindow().getDecorView(), id);
    }

    private static View popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A dismissed popup counts as none, so `waitFor` keeps polling until one is actually
        // showing.
        return pop != null && pop.isShowing() ? pop.getContentView() : null;
    }

    @Test
    public void detailShowsHeaderTraceOrderInfoAndActionBar() throws Exception {
        Store.Order done = order("5");
        synchronized (backend.store()) {
            // The invoice amount is set before opening, so the details request returns it and the
            // info page shows it with the currency suffix.
            done.orderdetails.invoice_amount = "5.00";
        }
        open(done.id, done.order_sn);
        assertTrue(TestBackend.waitFor(() -> text(R.id.tv_order_id).equals("运单号：" + done.order_sn)));
        assertEquals(done.start_add, text(R.id.start_add));
        assertEquals(done.end_add, text(R.id.end_add));

        // trace: newest step first
        RecyclerView trace = page(0).findViewById(R.id.traceRv);
        assertEquals(done.trace.size(), trace.getAdapter().getItemCount());
        // The first laid-out trace row holds the completion text, which shows the newest step is
        // listed first.
        assertEquals("运单已完成", text(trace.getChildAt(0), R.id.item_trace_content));

        View info = page(1);
        assertEquals(done.start_add, text(info, R.id.tv_fahuo_add));
        assertEquals(done.car_name, text(info, R.id.tv_car_type));
        assertEquals(done.pay_amount + "元", text(info, R.id.order_amount));
        ViewGroup receivers = info.findViewById(R.id.content_view);
        // The receiver container holds one child more than there are drop-off addresses, so
        // address i is child i + 1; that is why child 2 is checked against address 1.
        assertEquals(1 + done.orderaddress.size(), receivers.getChildCount());
        assertEquals(done.orderaddress.get(1).shipping_add, text(receivers.getChildAt(2), R.id.tv_shouhuo_add));
        assertEquals("5.00元", text(info, R.id.invoice_amount));

        // a done order, not rated nor complained about
        assertEquals("已完成", text(R.id.tv_order_pay_staus));
        assertEquals("投诉", text(R.id.btn_canael_detail));
        assertEquals("评价", text(R.id.btn_look_driver_detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_complaints).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay_detail).getVisibility());
    }

    @Test
    public void unknownOrderShowsTheErrorAndAnEmptyPage() throws Exception {
        // No seeded order has this id, so the backend answers with the error that the toast shows.
        open("99999", "2020010100000099999");
        assertTrue(TestBackend.waitFor(() -> "运单不存在".equals(ShadowToast.getTextOfLatestToast())));
        TestBackend.settle();
        assertEquals("", text(page(1), R.id.tv_fahuo_add));
        // The trace list has an adapter even when nothing was loaded, and it reports zero items.
        assertEquals(0, ((RecyclerView) page(0).findViewById(R.id.traceRv)).getAdapter().getItemCount());

        // its map tab opens as empty as the rest
        detail.findViewById(R.id.rb_merchant).performClick();
        TestBackend.settle();
        BaiduMap map = ((MapView) page(2).findViewById(R.id.bmapView)).getMap();
        assertTrue(map.getOverlays().isEmpty());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void mapShowsRouteAndDriverWhoCanBeCalled() throws Exception {
        Store.Order accepted = order("1");
        // The driver is matched by the order's `driver_id`; if none matches it stays null and the
        // later reads throw.
        Store.Driver driver = null;
        for (Store.Driver d : backend.store().drivers) {
            if (d.id.equals(accepted.driver_id)) {
                driver = d;
            }
        }
        open(accepted.id, accepted.order_sn);
        assertTrue(TestBackend.waitFor(() -> text(R.id.tv_order_pay_staus).equals("已接单")));
        detail.findViewById(R.id.rb_merchant).performClick();
        final String name = driver.name;
        // The driver's name and the route polyline load separately, so the wait needs both
        // together with the page itself.
        assertTrue(TestBackend.waitFor(() -> page(2) != null && text(page(2), R.id.name).equals(name)
                && route(page(2)) != null));

        // the driving route from the sender to the (last) drop-off, and the driver where he is
        List<LatLng> route = route(page(2)).getPoints();
        // The route must start exactly at the order's start coordinates, checked with exact double
        // equality.
        assertTrue(at(route.get(0), accepted.start_lat, accepted.start_lng));
        // The route ends at the last entry of `orderaddress`, not the first.
        Store.Address last = accepted.orderaddress.get(accepted.orderaddress.size() - 1);
        assertTrue(at(route.get(route.size() - 1), last.end_lat, last.end_lng));
        final String lat = driver.lat;
        final String lng = driver.lng;
        final BaiduMap map = ((MapView) page(2).findViewById(R.id.bmapView)).getMap();
        // Markers can arrive after the route, so the driver marker is waited for on its own.
        assertTrue(TestBackend.waitFor(() -> markerAt(map, lat, lng)));
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.di_layout).getVisibility());
        assertEquals(driver.number_plates, text(page(2), R.id.number_plates));

        page(2).findViewById(R.id.iv_phone).performClick();
        // The dial intent is taken from the application's shadow, and its data is a "tel:" URI
        // with the driver's mobile number.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + driver.mobile, dial.getData().toString());
    }

    /** Turned round right after the map has its route (its markers still to come): the same order again. */
    @Test
    public void rotatingRightAfterTheMapLoadsKeepsTheOrder() throws Exception {
        Store.Order accepted = order("1");
        Order order = new Order();
        order.setId(accepted.id);
        order.setOrder_sn(accepted.order_sn);
        // A raw controller is used instead of `TestBackend.open` so the test can call `recreate`;
        // `setup` takes the activity through create, start and resume.
        ActivityController<OrderDetaillActivity> screen = Robolectric.buildActivity(OrderDetaillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetaillActivity.class).putExtra("order", order)).setup();
        try {
            detail = screen.get();
            detail.findViewById(R.id.rb_merchant).performClick();
            // Only the route is awaited, so the recreate happens while the markers may still be
            // loading.
            assertTrue(TestBackend.waitFor(() -> page(2) != null && route(page(2)) != null));
            // Destroys the activity and builds a new one as a configuration change does; the new
            // instance must load the same order from scratch.
            screen.recreate();
            detail = screen.get();
            TestBackend.settle();
            assertEquals(accepted.trace.size(), ((RecyclerView) page(0).findViewById(R.id.traceRv)).getAdapter().getItemCount());
            assertEquals(accepted.start_add, text(page(1), R.id.tv_fahuo_add));
            assertTrue(route(page(2)) != null);
        } finally {
            // The teardown runs in `finally`, so the activity is stopped and destroyed even when
            // an assertion fails.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Returns the first `Polyline` among the map's overlays, or null when the route is not drawn
     * yet.
     */
    private static Polyline route(View mapPage) {
        for (Overlay o : ((MapView) mapPage.findViewById(R.id.bmapView)).getMap().getOverlays()) {
            if (o instanceof Polyline) {
                return (Polyline) o;
            }
        }
        return null;
    }

    private static boolean at(LatLng point, String lat, String lng) {
        // Parses the stored strings and compares them exactly, so the map must carry the same
        // double values the app parsed from the same strings.
        return point.latitude == Double.parseDouble(lat) && point.longitude == Double.parseDouble(lng);
    }

    private static boolean markerAt(BaiduMap map, String lat, String lng) {
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && at(((Marker) o).getPosition(), lat, lng)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void driverCardShowsTheOrdersDriver() throws Exception {
        Store.Order accepted = order("1");
        open(accepted.id, accepted.order_sn);
        assertTrue(TestBackend.waitFor(() -> text(R.id.tv_order_pay_staus).equals("已接单")));
        detail.findViewById(R.id.btn_look_driver_detail).performClick();
        // Polls until a popup is showing whose content has the number-plate view, which marks it
        // as the driver card.
        assertTrue(TestBackend.waitFor(() -> popup() != null && popup().findViewById(R.id.number_plates) != null));
        Store.Driver driver = null;
        for (Store.Driver d : backend.store().drivers) {
            if (d.id.equals(accepted.driver_id)) {
                driver = d;
            }
        }
        assertEquals("姓名：" + driver.name, text(popup(), R.id.name));
        assertEquals("电话：" + driver.mobile, text(popup(), R.id.mobile));
        // The card expects a single leading space before the plate number.
        assertEquals(" " + driver.number_plates, text(popup(), R.id.number_plates));
    }

    @Test
    public void shareWithoutWeChatOrQqSaysSo() throws Exception {
        Store.Order accepted = order("1");
        open(accepted.id, accepted.order_sn);
        assertTrue(TestBackend.waitFor(() -> text(R.id.tv_order_pay_staus).equals("已接单")));
        // Both the WeChat and the Alipay targets are expected to give the "install WeChat" toast.
        for (int target : new int[]{R.id.ll_wechat, R.id.ll_alipay}) {
            // Clearing the toast first means a toast left over from the previous target cannot
            // satisfy the assertion.
            ShadowToast.reset();
            // The share popup is opened again for each target, and the target is then looked up in
            // the newest popup.
            detail.findViewById(R.id.share_weixin).performClick();
            popup().findViewById(target).performClick();
            assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        }
        detail.findViewById(R.id.share_weixin).performClick();
        popup().findViewById(R.id.ll_qq).performClick();
        assertEquals("你未安装手机QQ，无法进行分享", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void orderPhotoOpensFullScreen() throws Exception {
        Store.Order done = order("5");
        // The photo URL is served by the test server, so the image request can reach it.
        String photo = backend.server.getBaseUrl() + "/upload/receipt.png";
        synchronized (backend.store()) {
            done.img = photo;
        }
        open(done.id, done.order_sn);
        // This radio button selects the order-info page, where the photo view appears once an
        // image URL is loaded.
        detail.findViewById(R.id.rb_order).performClick();
        assertTrue(TestBackend.waitFor(() -> page(1).findViewById(R.id.image).getVisibility() == View.VISIBLE));
        page(1).findViewById(R.id.image).performClick();
        Intent show = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageShower.class.getName(), show.getComponent().getClassName());
        assertEquals(photo, show.getStringExtra("image"));

        // Builds the photo screen from the captured intent, since Robolectric only records a
        // started activity without launching it.
        ImageShower shower = Robolectric.buildActivity(ImageShower.class, show).setup().get();
        View image = shower.findViewById(R.id.iv_image_shower);
        assertNotNull(image);
        image.performClick();
        assertTrue(shower.isFinishing());
    }
}
