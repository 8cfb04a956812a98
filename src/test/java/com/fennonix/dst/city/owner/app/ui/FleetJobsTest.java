/*
 * Exercises the fleet screen reached from the main screen: its paged driver list, the
 * find-by-phone popup, adding and removing drivers, dialling, and the order form opened from a
 * driver's send icon. Helpers handle the navigation. openFleet walks from the main screen to the
 * loaded list, row scrolls a position into view before returning its item view, and pick runs a
 * picker activity and hands its result back to the form by hand. Tests change the store's drivers
 * and the account's fleet list directly, then assert on both the adapter's data and the store.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennonix.dog.borunlibrary.permission.impl.PermissionUsage;
import com.fennonix.dog.borunlibrary.utils.TimeUtilsFennonix;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.TestBackend;
import com.fennonix.dst.city.owner.app.adapter.CooperativeDriverListAdapter;
import com.fennonix.dst.city.owner.app.bean.Driver;
import com.fennonix.dst.city.owner.app.utils.PreferencesDB;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.List;

import standin.backend.Store;

/**
 * My fleet (J13: list, find by phone, add, remove, call) and sending an order to one fleet driver
 * (J14), reached as the app does: main screen, 车队, then the driver's send icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the sender picker's list sits under its form
public class FleetJobsTest {
    private TestBackend backend;
    /**
     * The logged-in seed account; tests read and change its fleet, which is a list of driver ids.
     */
    private Store.Account account;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUsage.ALL);
        backend.login();
        account = backend.store().getAccount(TestBackend.MOBILE);
        // As LoginActivity keeps them: the sender defaults to this name and phone.
        PreferencesDB.getInstance().setborunUserName(account.name);
        // Together with the name above, this phone forms the sender line "name  phone" that
        // sendAScheduledOrderToOneFleetDriver expects.
        PreferencesDB.getInstance().setMujiUserName(TestBackend.MOBILE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The main screen loads the city's car types, then its 车队 entry opens the fleet. */
    private CooperativeDriverListActivity openFleet() throws Exception {
        OwnerMainActivity main = TestBackend.open(OwnerMainActivity.class, TestBackend.launcher());
        // Waits until the car types are cached in the application before the fleet opens; rows and
        // the form read car type names from that cache.
        assertTrue(TestBackend.waitFor(() -> MyApplication.getmInstance().getSingCarPrices("1") != null));
        main.findViewById(R.id.chedui).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CooperativeDriverListActivity.class.getName(), next.getComponent().getClassName());
        CooperativeDriverListActivity fleet = TestBackend.open(CooperativeDriverListActivity.class, next);
        // The list fills asynchronously, so an empty adapter means the first page has not arrived
        // yet.
        assertTrue(TestBackend.waitFor(() -> !rows(fleet).isEmpty()));
        return fleet;
    }

    private static List<Driver> rows(CooperativeDriverListActivity fleet) {
        RecyclerView list = fleet.findViewById(R.id.rv_list);
        // Reads the adapter's data list, not the views, so it also counts rows that are not laid
        // out and leaves out footer and empty views.
        return ((BaseQuickAdapter<Driver, ?>) list.getAdapter()).getData();
    }

    private static View row(CooperativeDriverListActivity fleet, int position) throws Exception {
        return row((RecyclerView) fleet.findViewById(R.id.rv_list), position);
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // Scrolling does not bind the holder at once, so the code waits until the position has a
        // view holder before returning its item view.
        list.scrollToPosition(position);
        assertTrue(TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the find-by-phone popup from the title bar, types the number and confirms. */
    private PopupWindow findByPhone(CooperativeDriverListActivity fleet, String mobile) {
        // The title bar's right image opens the popup, and the latest popup is the one just shown.
        fleet.findViewById(R.id.base_title_img_right).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_user_name)).setText(mobile);
        pop.getContentView().findViewById(R.id.tv_queding).performClick();
        // Returns the popup so that callers can check whether it stayed open after a rejected
        // number.
        return pop;
    }

    /** 14 drivers in the fleet: page 1 shows 10, scrolling down loads the rest, a refresh starts again. */
    @Test
    public void fleetListsMyDriversPageByPageWithTheirWorkState() throws Exception {
        // The additions are made while holding the store's lock.
        synchronized (backend.store()) {
            for (int i = 10; i < 15; i++) {
                Store.Driver d = new Store.Driver();
                d.id = "" + i;
                // For i = 10 this gives 13900000010, an 11-digit number like the seed drivers'
                // numbers.
                d.mobile = "139000000" + i;
                d.name = "司机" + i;
                d.lat = "31.23";
                d.lng = "121.47";
                backend.store().drivers.add(d);
            }
            // Every driver in the store, the seed ones included, joins the fleet; together they
            // make the 14 that are asserted after page 2.
            for (Store.Driver d : backend.store().drivers) {
                if (!account.fleet.contains(d.id)) {
                    account.fleet.add(d.id);
                }
            }
        }
        CooperativeDriverListActivity fleet = openFleet();
        // The first page stops at 10 even though 14 drivers are in the fleet.
        assertEquals(10, rows(fleet).size());

        View zhang = row(fleet, 0);
        assertEquals("姓名： 张师傅", text(zhang, R.id.name));
        // Row 0's driver is idle and shows the send icon; the work label keeps its two leading
        // spaces.
        assertEquals("  空闲", text(zhang, R.id.work));
        assertEquals(View.VISIBLE, zhang.findViewById(R.id.image_send).getVisibility());
        assertEquals("车型：" + MyApplication.getmInstance().getSingCarPrices("3").getCar_name(),
                text(zhang, R.id.car_type));
        assertEquals("  运输中", text(row(fleet, 2), R.id.work));

        // Scrolling to the footer asks for page 2.
        ((RecyclerView) fleet.findViewById(R.id.rv_list)).scrollToPosition(10);
        // Scrolling to position 10, just past the first page where the load-more footer sits, asks
        // for page 2, and the data grows to 14.
        assertTrue(TestBackend.waitFor(() -> rows(fleet).size() == 14));
        // Back at the top the list can be pulled down again.
        ((RecyclerView) fleet.findViewById(R.id.rv_list)).scrollToPosition(0);
        TestBackend.settle();
        // Pull-to-refresh is only checked once the list is back at the top.
        assertTrue(fleet.findViewById(R.id.swipeLayout).isEnabled());

        fleet.onRefresh(); // what the pull-down calls
        // A refresh starts again from page 1 and drops the rows from page 2, so 14 becomes 10.
        assertTrue(TestBackend.waitFor(() -> rows(fleet).size() == 10));
    }

    /** A row the list hid (setViewGone) shows again once its view is bound anew, here after a pull-down. */
    @Test
    public void hiddenRowShowsAgainWhenBoundAgain() throws Exception {
        CooperativeDriverListActivity fleet = openFleet();
        RecyclerView list = fleet.findViewById(R.id.rv_list);
        ((CooperativeDriverListAdapter) list.getAdapter()).setViewGone();
        fleet.onRefresh();
        TestBackend.settle();
        TestBackend.settle();
        // Every row the adapter holds is scrolled into view and has to be visible, not only the
        // rows on screen after the reload.
        for (int i = 0; i < rows(fleet).size(); i++) {
            assertEquals(View.VISIBLE, row(fleet, i).getVisibility());
        }
    }

    @Test
    public void findADriverByPhoneAndAddHim() throws Exception {
        CooperativeDriverListActivity fleet = openFleet();
        findByPhone(fleet, "13900000002");
        // A found driver replaces the fleet rows, so the list holds just that one match.
        assertTrue(TestBackend.waitFor(() -> rows(fleet).size() == 1 && "李师傅".equals(rows(fleet).get(0).getName())));

        // On a found driver outside the fleet, the send icon adds him instead of opening the order
        // form: the fleet grows from the seed two to three and no activity starts.
        row(fleet, 0).findViewById(R.id.image_send).performClick();
        assertTrue(TestBackend.waitFor(() -> rows(fleet).size() == 3));
        assertTrue(account.fleet.contains("2"));
        assertNull(shadowOf(fleet).getNextStartedActivity());
    }

    /** A find, then a pull: the fleet is back and its send icon opens the order form again. */
    @Test
    public void afterAFindAPullBringsBackTheSendIcon() throws Exception {
        CooperativeDriverListActivity fleet = openFleet();
        findByPhone(fleet, "13900000002");
        assertTrue(TestBackend.waitFor(() -> rows(fleet).size() == 1));
        // The pull reloads the fleet itself and replaces the single found row with the account's
        // two drivers.
        fleet.onRefresh();
        assertTrue(TestBackend.waitFor(() -> rows(fleet).size() == 2));
        row(fleet, 0).findViewById(R.id.image_send).performClick();
        Intent next = shadowOf(fleet).getNextStartedActivity();
        assertEquals(ShipperForDriverActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void malformedPhoneShakesAndUnknownPhoneIsInvited() throws Exception {
        CooperativeDriverListActivity fleet = openFleet();
        // Seven digits is not a phone number: the popup stays open and its field gets an
        // animation, which is the shake.
        PopupWindow pop = findByPhone(fleet, "1390000");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        assertNotNull(pop.getContentView().findViewById(R.id.et_user_name).getAnimation());

        // A well-formed number that no account uses gets an invitation toast, and the list keeps
        // its two fleet rows.
        findByPhone(fleet, "13912345678");
        assertTrue(TestBackend.waitFor(() -> "该手机号尚未注册，已经向该司机发出邀请！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, rows(fleet).size());
    }

    /** Long-press, confirm: the driver leaves the fleet; after the last one the empty view invites to add. */
    @Test
    public void removeDriversAfterConfirming() throws Exception {
        CooperativeDriverListActivity fleet = openFleet();
        // A long press asks first; nothing is removed until the positive button is pressed.
        row(fleet, 0).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ShadowView.innerText(confirm.getWindow().getDecorView()).contains("是否删除该司机"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.waitFor(() -> rows(fleet).size() == 1));
        assertEquals("王师傅", rows(fleet).get(0).getName());
        // Driver "1", who was in the first row, is gone from the account's fleet in the store as
        // well.
        assertFalse(account.fleet.contains("1"));

        row(fleet, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.waitFor(() -> rows(fleet).isEmpty()));
        // With no data left, the adapter still shows one view at position 0, which is the empty
        // view.
        assertEquals("您暂时还没有合作司机！\n", text(row(fleet, 0), R.id.tv_empty_titel));
    }

    @Test
    public void callADriver() throws Exception {
        CooperativeDriverListActivity fleet = openFleet();
        row(fleet, 0).findViewById(R.id.mobile).performClick();
        // ACTION_DIAL only opens the dialer with the number filled in; the URI is tel: followed by
        // the row's mobile number.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    /** The send icon of 张师傅 (idle, car type 3) opens the order form for him. */
    private ShipperForDriverActivity openSendForm() throws Exception {
        CooperativeDriverListActivity fleet = openFleet();
        // Row 0 is the idle driver whose send icon opens the form.
        row(fleet, 0).findViewById(R.id.image_send).performClick();
        Intent next = shadowOf(fleet).getNextStartedActivity();
        assertEquals(ShipperForDriverActivity.class.getName(), next.getComponent().getClassName());
        return TestBackend.open(ShipperForDriverActivity.class, next);
    }

    /**
     * Taps the view, lets the opened picker (started for a result) load its list, taps the row at the
     * position and hands the picker's result back to the form.
     */
    private void pick(ShipperForDriverActivity form, View tap, Class<? extends Activity> pickerType, int position)
            throws Exception {
        tap.performClick();
        // The picker may start after an asynchronous step, so peek waits without consuming it and
        // get then takes it.
        assertTrue(TestBackend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        Intent request = shadowOf(form).getNextStartedActivity();
        assertEquals(pickerType.getName(), request.getComponent().getClassName());
        Activity picker = TestBackend.open(pickerType, request);
        RecyclerView list = picker.findViewById(R.id.rv_list);
        // Waits until the list has more items than the wanted position, so that row() has
        // something to scroll to.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() > position));
        row(list, position).findViewById(R.id.parent).performClick();
        assertTrue(picker.isFinishing());
        // Separately built activities do not deliver results to each other here, so the picker's
        // result code and intent are handed back to the form by hand.
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void sendAScheduledOrderToOneFleetDriver() throws Exception {
        ShipperForDriverActivity form = openSendForm();
        View card = form.findViewById(R.id.base_title_content);
        assertEquals("张师傅", text(card, R.id.name));
        assertEquals("车型：" + MyApplication.getmInstance().getSingCarPrices("3").getCar_name(), text(card, R.id.car_type));
        // The sender line is the name, two spaces and the phone, all taken from the preferences
        // set in setUp.
        assertEquals(account.name + "  " + TestBackend.MOBILE, text(form, R.id.tv_fahuo_phone));

        // Receivers from the address book (header first): 陆家嘴, then an extra row with 外滩.
        pick(form, form.findViewById(R.id.tv_shouhuohuo), DeliveryAddressActivity.class, 1);
        assertEquals("陆家嘴", text(form, R.id.tv_shouhuo_address));
        // The add button reveals a second receiver row that has its own picker.
        form.findViewById(R.id.ibn_add).performClick();
        pick(form, form.findViewById(R.id.tv_shouhuohuo_mul), DeliveryAddressActivity.class, 3);
        assertEquals("外滩", text(form, R.id.tv_fahuo_address_mul));

        // A tag and a remark; they stay when the sender is changed afterwards (静安寺 from the recent senders).
        ((TagFlowLayout) form.findViewById(R.id.id_flowlayout)).getChildAt(1).performClick();
        ((EditText) form.findViewById(R.id.et_remark)).setText("易碎轻放");
        // Position 2 of the recent-senders list; the tag and remark set just before have to
        // survive this change.
        pick(form, form.findViewById(R.id.tv_fahuo_address), DeliveryGoodsReceiptAddressActivity.class, 2);
        assertEquals("静安寺", text(form, R.id.tv_fahuo_address));

        // Scheduled: the time comes from the picker.
        form.findViewById(R.id.tglSound).performClick();
        // The toggle tapped just above switches the order to scheduled, and the time field then
        // opens the picker popup.
        form.findViewById(R.id.fahuo_time).performClick();
        // Confirming the popup without changes keeps its default time, and the shown text is read
        // back for the stamp check.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_fahuo_confirm).performClick();
        String time = text(form, R.id.fahuo_time);

        form.findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestBackend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        // Submitting opens the next screen with the new order as JSON in "data"; its order_sn is
        // used to find the order in the store.
        Intent increment = shadowOf(form).getNextStartedActivity();
        assertEquals(IncrementActivity.class.getName(), increment.getComponent().getClassName());
        String sn = new JsonParser().parse(increment.getStringExtra("data")).getAsJsonObject().get("order_sn").getAsString();
        Store.Order order = backend.store().findOrder(sn);
        assertEquals("1", order.driver_id);
        assertEquals("3", order.car_type);
        assertEquals("静安寺", order.start_add);
        assertEquals(2, order.orderaddress.size());
        assertEquals("陆家嘴", order.orderaddress.get(0).shipping_add);
        assertEquals("外滩", order.orderaddress.get(1).shipping_add);
        assertEquals("拍照回单", order.tags);
        assertEquals("易碎轻放", order.remark);
        // is_now "0" marks the order as scheduled, and the stored time is the shown text converted
        // by the same helper the check uses.
        assertEquals("0", order.is_now);
        assertEquals(String.valueOf(TimeUtilsFennonix.dateToStampTimeMM(time)), order.time);
    }

    @Test
    public void sendingWithoutReceiverAsksForTheAddresses() throws Exception {
        ShipperForDriverActivity form = openSendForm();
        // Counting the account's orders before and after shows that the empty form sent nothing.
        int before = backend.store().getOrders(account.uid).size();
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写发货地址和收货地址", ShadowToast.getTextOfLatestToast());
        // Settling lets any request already queued reach the store before the second count.
        TestBackend.settle();
        assertEquals(before, backend.store().getOrders(account.uid).size());
    }
}
