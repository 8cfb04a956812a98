/*
 * Drives the owner's main screen against the local test backend: each test logs the seed account
 * in, opens the main screen, then fills the send form through the address, car type, send time and
 * extra service screens. Results are checked on both sides, in the app's widgets and toasts and in
 * the orders the backend's store holds for the logged-in uid. A screen the app starts is opened by
 * hand from the intent the previous screen started, and waitFor or settle runs the main looper
 * while the backend answers.
 */
package com.fennonix.dst.city.owner.app.ui;

import static com.fennonix.dst.city.owner.app.ui.AddressJobsTest.back;
import static com.fennonix.dst.city.owner.app.ui.AddressJobsTest.open;
import static com.fennonix.dst.city.owner.app.ui.AddressJobsTest.row;
import static com.fennonix.dst.city.owner.app.ui.AddressJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.fennonix.dog.borunlibrary.permission.impl.PermissionUsage;
import com.fennonix.dog.borunlibrary.utils.TimeUtilsFennonix;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.TestBackend;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.List;

import standin.backend.Store;

/**
 * The main form's car type and send time, and placing the order through the extra services to its
 * confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class OrderFormJobsTest {
    private TestBackend backend;
    /**
     * Opened once per test in setUp; every helper and test below starts from it.
     */
    private OwnerMainActivity main;

    @Before
    public void setUp() throws Exception {
        // Starting the backend first sets the server and location properties before any screen
        // opens.
        backend = TestBackend.start();
        // Granted up front, so no test has to answer a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUsage.ALL);
        // Login comes before the main screen opens, so the token and uid are already in
        // MyApplication and the preferences when it starts.
        backend.login();
        main = TestBackend.open(OwnerMainActivity.class, TestBackend.launcher());
        // Waits for the sender address to be filled in, so the form is ready before any test
        // touches it.
        assertTrue(TestBackend.waitFor(() -> text(main, R.id.tv_fahuo_address).length() > 0));
    }

    @After
    public void tearDown() {
        // Destroys every screen opened through TestBackend.open, newest first, then stops the
        // server and clears its properties.
        backend.stop();
    }

    private List<Store.Order> orders() {
        // Read from the backend's store, not from the app; the tests take get(0) as the order they
        // just placed.
        return backend.store().getOrders(MyApplication.uid);
    }

    /** Taps a row as a finger would, for lists that listen to touches rather than clicks. */
    private static void tap(RecyclerView list, int position) throws Exception {
        View row = row(list, position);
        // The row's centre in the list's own coordinates, since the row is the list's child; a row
        // with top 200 and height 100 is hit at y 250.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The receiver at a position of the address book (after its header) as the main receiver. */
    private void chooseReceiver(int position) throws Exception {
        // Opens the address book for the main receiver; the row's parent view is what takes the
        // click.
        main.findViewById(R.id.shou_lin).performClick();
        DeliveryAddressActivity screen = open(main, DeliveryAddressActivity.class);
        row(screen.findViewById(R.id.rv_list), position).findViewById(R.id.parent).performClick();
        back(main, screen);
    }

    private void chooseCar(int position) throws Exception {
        main.findViewById(R.id.lin_cartype).performClick();
        CarPriceListActivity cars = open(main, CarPriceListActivity.class);
        RecyclerView list = cars.findViewById(R.id.rv_list);
        // The car list loads from the backend; waiting for at least five rows lets any position
        // from 0 to 4 be tapped.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() >= 5));
        tap(list, position);
        back(main, cars);
    }

    @Test
    public void carTypeChosenShowsOnFormWithStartPrice() throws Exception {
        // Position 4 is the fifth car type of the seed city; the expected text is its start price,
        // the distance that price covers and the price per kilometre.
        chooseCar(4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.car_id_type).getVisibility());
        assertEquals("大货车", text(main, R.id.number_plates));
        assertEquals("260元(10公里起步价)9元/公里", text(main, R.id.car_type_number));
    }

    @Test
    public void orderPlacedWithExtraServicesAndConfirmed() throws Exception {
        // The sender side: the second tag, a remark and the third saved address become the order's
        // tags, remark and start address and phone.
        main.findViewById(R.id.fahuo).performClick();
        DeliveryGoodsReceiptAddressActivity sender = open(main, DeliveryGoodsReceiptAddressActivity.class);
        ((TagFlowLayout) sender.findViewById(R.id.id_flowlayout)).getChildAt(1).performClick();
        ((EditText) sender.findViewById(R.id.et_remark)).setText("易碎");
        row(sender.findViewById(R.id.rv_list), 2).findViewById(R.id.parent).performClick();
        back(main, sender);
        chooseReceiver(1);
        ViewGroup form = main.findViewById(R.id.content_view);
        // The form's row count before a drop-off is added; the same count after confirming shows
        // the added row was removed again.
        int formRows = form.getChildCount();
        main.findViewById(R.id.ibn_add).performClick();
        // The added drop-off row is the form's fourth child; its address comes from the third row
        // of the address book.
        View extra = form.getChildAt(3);
        extra.findViewById(R.id.tv_shouhuohuo_mul).performClick();
        DeliveryAddressActivity dropOff = open(main, DeliveryAddressActivity.class);
        row(dropOff.findViewById(R.id.rv_list), 2).findViewById(R.id.parent).performClick();
        back(main, dropOff);
        chooseCar(1);

        // Sending posts the order to the backend; the next screen starts only once it answers, so
        // the store is read after the wait.
        main.findViewById(R.id.img_send).performClick();
        assertTrue(TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        IncrementActivity increment = TestBackend.open(IncrementActivity.class,
                shadowOf(main).getNextStartedActivity());
        Store.Order order = orders().get(0);
        assertEquals("静安寺", order.start_add);
        assertEquals("13800138000", order.start_phone);
        assertEquals("拍照回单", order.tags);
        assertEquals("易碎", order.remark);
        // "1" because no send time was scheduled.
        assertEquals("1", order.is_now);
        // Two stops: the main receiver, then the added drop-off.
        assertEquals(2, order.orderaddress.size());
        assertEquals("徐家汇", order.orderaddress.get(1).shipping_add);
        double fare = Double.parseDouble(order.amount);
        // The fare is printed with Double's own text, so an amount of "120" shows as "运输费：120.0元".
        assertEquals("运输费：" + fare + "元", text(increment, R.id.tv_yunshufei));

        increment.findViewById(R.id.lineNeedReturn).performClick();
        increment.findViewById(R.id.lineTwoXie).performClick();
        increment.findViewById(R.id.rb_one).performClick();
        // The three chosen services add 40% of the fare plus 55 plus 10, shown with at most one
        // decimal and grouping: a fare of 120.0 gives 48 + 65 = 113, shown as "113".
        String extras = new DecimalFormat("###,###,###.#").format(fare * 0.4 + 55 + 10);
        assertEquals(extras, text(increment, R.id.tvIncrementPrice));
        // Confirming sends the extras to the backend; the confirm screen starts after it answers.
        increment.findViewById(R.id.tv_queding).performClick();
        assertTrue(TestBackend.waitFor(() -> shadowOf(increment).peekNextStartedActivity() != null));
        ConfirmOrderActivity confirm = TestBackend.open(ConfirmOrderActivity.class,
                shadowOf(increment).getNextStartedActivity());
        // The store's extra amount holds the same sum the screen showed, checked to within a cent.
        assertEquals(fare * 0.4 + 65, Double.parseDouble(order.excess_amount), 0.01);
        // The confirm screen shows the stored order amount as it is, after a ¥ sign.
        assertEquals("¥" + order.order_amount, text(confirm, R.id.tv_confirm_amount));

        confirm.findViewById(R.id.btn_confirm_order).performClick();
        // The details screen is started directly on confirming, with the order passed as a
        // serializable extra under "order".
        Intent details = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderDetaillActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(order.order_sn, ((Order) details.getSerializableExtra("order")).getOrder_sn());
        assertTrue(increment.isFinishing());
        // The main form is reset for the next order.
        assertEquals(View.GONE, main.findViewById(R.id.car_id_type).getVisibility());
        assertEquals("", text(main, R.id.tv_shouhuo_address));
        // Back to the count taken before the drop-off was added.
        assertEquals(formRows, form.getChildCount());
    }

    @Test
    public void typedExtraAmountPastEightDigitsIsCleared() throws Exception {
        chooseReceiver(1);
        chooseCar(0);
        main.findViewById(R.id.img_send).performClick();
        assertTrue(TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        IncrementActivity increment = TestBackend.open(IncrementActivity.class,
                shadowOf(main).getNextStartedActivity());
        // The price before any amount is typed, so the end can check that the rejected input left
        // it unchanged.
        String price = text(increment, R.id.tvIncrementPrice);
        EditText amount = increment.findViewById(R.id.edit_naocan);
        // Eight digits are still accepted.
        amount.setText("12345678");
        // The cursor goes back to the start and a ninth digit is typed.
        amount.getText().insert(0, "9");
        // The field now reads 912345678, nine digits: a toast warns and the field is emptied.
        assertEquals("超过打赏最大值", ShadowToast.getTextOfLatestToast());
        assertEquals("", amount.getText().toString());
        assertEquals(price, text(increment, R.id.tvIncrementPrice));
    }

    @Test
    public void placePickerShowsWhereIAm() throws Exception {
        main.findViewById(R.id.fahuo).performClick();
        DeliveryGoodsReceiptAddressActivity sender = open(main, DeliveryGoodsReceiptAddressActivity.class);
        // Tapping the search hint opens the map picker.
        sender.findViewById(R.id.et_hint).performClick();
        PickLocationActivity pick = open(sender, PickLocationActivity.class);
        BaiduMap map = ((MapView) pick.findViewById(R.id.bmapView)).getMap();
        // The map's own location data arrives only after the picker has started, so it is awaited.
        assertTrue(TestBackend.waitFor(() -> map.getMyLocationData() != null));
        assertTrue(map.isMyLocationEnabled());
        // Compared as text, so the coordinates must print exactly as the LOCATION setting does,
        // 31.2304 and 121.4737.
        assertEquals(TestBackend.LOCATION, map.getMyLocationData().latitude + "," + map.getMyLocationData().longitude);
    }

    @Test
    public void scheduledOrderIsSentForTheChosenTime() throws Exception {
        chooseReceiver(1);
        chooseCar(0);
        // The toggle switches the order to a scheduled send and shows a time picker popup.
        main.findViewById(R.id.tglSound).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.pop_fahuo_confirm).performClick();
        // The time the picker confirmed; turned into a stamp with the app's own helper, it is what
        // the order must carry.
        String chosen = text(main, R.id.fahuo_time);
        main.findViewById(R.id.img_send).performClick();
        assertTrue(TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Store.Order order = orders().get(0);
        assertEquals("0", order.is_now);
        assertEquals(String.valueOf(TimeUtilsFennonix.dateToStampTimeMM(chosen)), order.time);
    }

    @Test
    public void scheduledOrderWithoutTimeIsStopped() throws Exception {
        chooseReceiver(1);
        chooseCar(0);
        // Counted before sending, so the end can show no order was added.
        int before = orders().size();
        main.findViewById(R.id.tglSound).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Cancelling leaves no time chosen, while the form stays in scheduled mode.
        picker.getContentView().findViewById(R.id.pop_fahuo_cancel).performClick();
        main.findViewById(R.id.img_send).performClick();
        assertEquals("请选择预约发货的时间", ShadowToast.getTextOfLatestToast());
        // About a second of looper time, 100 steps of 10 ms, so a request sent anyway would have
        // landed before the checks.
        TestBackend.settle();
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertEquals(before, orders().size());
    }

    @Test
    public void sendWithoutReceiverOrCarIsRefused() throws Exception {
        int before = orders().size();
        main.findViewById(R.id.img_send).performClick();
        // The address check comes before the car check: with neither chosen, only the address
        // toast shows.
        assertEquals("请填写发货地址和收货地址", ShadowToast.getTextOfLatestToast());
        chooseReceiver(1);
        main.findViewById(R.id.img_send).performClick();
        // With an address now chosen, the car type is the next thing missing.
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        TestBackend.settle();
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertEquals(before, orders().size());
    }
}
