/*
 * Drives the waybill screen against a per-test backend whose order store the tests change
 * directly, through advance or by field edits under the store's lock. Helpers find a tab's page
 * fragment by its pager tag. They also find the order rows its RecyclerView has laid out, or the
 * orders its adapter holds, off-screen ones included. Tests switch tabs by clicking the radio
 * buttons, then poll with TestBackend.waitFor until the screen reflects the change. The h1200dp
 * qualifier makes the screen 1200dp tall, so more rows are laid out at once.
 */
package com.fennonix.dst.city.owner.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennonix.dog.borunlibrary.view.CommomDialog;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.TestBackend;
import com.fennonix.dst.city.owner.app.adapter.OrderListAdapter;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import standin.backend.Store;

/** My waybills (J1): the four tabs, red dots, empty tab, paging; cancelling an order from the list (J5). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WaybillJobsTest {
    private TestBackend backend;
    private MyWayBillActivity waybills;

    @Before
    public void setUp() throws Exception {
        // Each test starts and logs in its own backend, and tearDown stops it.
        backend = TestBackend.start();
        backend.login();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens 我的运单 as the drawer does (no extras). */
    private void open() {
        waybills = TestBackend.open(MyWayBillActivity.class, null);
    }

    /** The seed account's order in the given status (the newest one). */
    private Store.Order order(String status) {
        // Returns the first match in the store's list; with none it fails at once with the status
        // named, not later with a null.
        for (Store.Order o : backend.store().getOrders(MyApplication.uid)) {
            if (status.equals(o.order_status)) {
                return o;
            }
        }
        throw new AssertionError("no order in status " + status);
    }

    /** The tab's page (the pager tags its fragments by position). */
    private View page(int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". Before the
        // pager has made that page, or while the page has no view, this gives null.
        Fragment page = waybills.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
        return page == null ? null : page.getView();
    }

    /** The rows the tab shows (its list's children that are order rows). */
    private List<View> rows(int tab) {
        List<View> rows = new ArrayList<>();
        View page = page(tab);
        if (page != null) {
            RecyclerView list = page.findViewById(R.id.rv_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only children holding a tv_order_id count, so any other kind of list child is
                // left out.
                if (list.getChildAt(i).findViewById(R.id.tv_order_id) != null) {
                    rows.add(list.getChildAt(i));
                }
            }
        }
        return rows;
    }

    private View row(int tab, String orderSn) {
        for (View row : rows(tab)) {
            // A row shows "运单号:" plus the order_sn; null means no row for it is laid out, for
            // instance not loaded or scrolled away.
            if (text(row, R.id.tv_order_id).equals("运单号:" + orderSn)) {
                return row;
            }
        }
        return null;
    }

    /** The orders the tab's list holds (also those scrolled out of sight). */
    private List<Order> listed(int tab) {
        View page = page(tab);
        if (page == null) {
            return new ArrayList<>();
        }
        RecyclerView list = page.findViewById(R.id.rv_list);
        // The adapter's data holds every loaded order, bound to a view or not.
        return ((OrderListAdapter) list.getAdapter()).getData();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String time(String seconds) {
        // Seconds are multiplied by 1000 for Date and shown as month-day hour:minute in the
        // default time zone, as the row's time is expected to be.
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
    }

    @Test
    public void tabsListOrdersByStatusWithRedDots() throws Exception {
        // Statuses "0", "1", "4" and "5" are expected to show as 未支付, 已接单, 已启运 and 已完成 below.
        Store.Order waiting = order("0");
        Store.Order accepted = order("1");
        Store.Order shipped = order("4");
        Store.Order done = order("5");
        synchronized (backend.store()) {
            done.is_comment = null; // not rated: the list item leaves the flag out
        }
        open();
        // Waits for the row to load; the row is then looked up again, because the lambda keeps
        // nothing.
        assertTrue(TestBackend.waitFor(() -> row(0, waiting.order_sn) != null));
        View row = row(0, waiting.order_sn);
        assertEquals("未支付", text(row, R.id.tv_order_pay_staus));
        assertEquals(waiting.start_add, text(row, R.id.start_add));
        assertEquals(waiting.end_add, text(row, R.id.end_add));
        assertEquals(time(waiting.time), text(row, R.id.tv_order_time));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_pay).getVisibility());
        row.performClick();
        // getNextStartedActivity takes the latest started Intent; the order must travel as a
        // serializable extra under "order".
        Intent details = shadowOf(waybills).getNextStartedActivity();
        assertEquals(OrderDetaillActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(waiting.id, ((Order) details.getSerializableExtra("order")).getId());

        // drivers moved two orders on: a red dot on 进行中 until that tab is seen
        RadioButton inProgress = waybills.findViewById(R.id.rb_evaluation);
        // Index 2 of getCompoundDrawables is the right-hand drawable, where the red dot shows:
        // none on the first tab, one on 进行中.
        assertNull(((RadioButton) waybills.findViewById(R.id.rb_order)).getCompoundDrawables()[2]);
        assertNotNull(inProgress.getCompoundDrawables()[2]);
        inProgress.performClick();
        // Both must hold: the tab's rows loaded and its dot cleared once the tab has been seen.
        assertTrue(TestBackend.waitFor(() -> row(1, shipped.order_sn) != null
                && inProgress.getCompoundDrawables()[2] == null));
        assertEquals("已接单", text(row(1, accepted.order_sn), R.id.tv_order_pay_staus));
        assertEquals("已启运", text(row(1, shipped.order_sn), R.id.tv_order_pay_staus));
        // A shipped order's cancel button is hidden or gone.
        assertNotEquals(View.VISIBLE, row(1, shipped.order_sn).findViewById(R.id.btn_canael).getVisibility());

        // the done order with handling, return trip, follow car and tip shows them on its tag line
        ((RadioButton) waybills.findViewById(R.id.rb_merchant)).performClick();
        assertTrue(TestBackend.waitFor(() -> row(2, done.order_sn) != null));
        String tags = text(row(2, done.order_sn), R.id.tv_orderdetails);
        // The tag text is the assertion's message, so a failure prints it.
        assertTrue(tags, tags.startsWith("需装卸货并搬运上下楼/1人力") && tags.contains("需要返程")
                && tags.contains("需要跟车") && tags.contains("额外补贴"));
        assertEquals("已完成", text(row(2, done.order_sn), R.id.tv_order_pay_staus));
        // With is_comment left out, the done row offers 评价, and its tap opens CommentActivity.
        assertEquals("评价", text(row(2, done.order_sn), R.id.btn_look_driver));
        row(2, done.order_sn).findViewById(R.id.btn_look_driver).performClick();
        assertEquals(CommentActivity.class.getName(), shadowOf(waybills).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabWithNoOrdersShowsEmptyViewAndItsTapReloads() throws Exception {
        Store.Order waiting = order("0");
        // Moves the waiting order on to status 1, leaving tab 0 without rows, as the next wait
        // requires.
        backend.store().advance(waiting.order_sn, 1, null);
        open();
        assertTrue(TestBackend.waitFor(() -> page(0) != null && rows(0).isEmpty()
                && page(0).findViewById(R.id.tv_empty) != null));
        assertEquals("暂无数据", text(page(0), R.id.tv_empty));

        // the scheduled order is now under way and says when it will be sent
        ((RadioButton) waybills.findViewById(R.id.rb_evaluation)).performClick();
        assertTrue(TestBackend.waitFor(() -> row(1, waiting.order_sn) != null));
        // A scheduled order under way shows 预约单 and its send time in place of the plain time.
        assertEquals("预约单\n发货时间： " + time(waiting.time), text(row(1, waiting.order_sn), R.id.tv_order_time));

        // the driver gives it back; a tap on the empty view of the first tab lists it again
        backend.store().advance(waiting.order_sn, 0, null);
        ((RadioButton) waybills.findViewById(R.id.rb_order)).performClick();
        page(0).findViewById(R.id.tv_empty).performClick();
        assertTrue(TestBackend.waitFor(() -> row(0, waiting.order_sn) != null));
    }

    @Test
    public void loadMoreAddsTheNextPageOnce() throws Exception {
        Store store = backend.store();
        Store.Order cancelled = order("6");
        Gson gson = new Gson();
        synchronized (store) {
            for (int i = 0; i < 11; i++) {
                // Round-tripping through Gson gives each copy its own fields; new ids 9000–9010
                // and suffixed order numbers keep the copies distinct. With the original that
                // makes 12 cancelled orders: a first page of 10, then 2.
                Store.Order copy = gson.fromJson(gson.toJson(cancelled), Store.Order.class);
                copy.id = String.valueOf(9000 + i);
                copy.order_sn = cancelled.order_sn + i;
                store.orders.add(copy);
            }
            // the oldest, last on page 2, leaves its return amount empty
            cancelled.orderdetails = new Store.Details();
            cancelled.orderdetails.return_amount = "";
        }
        open();
        ((RadioButton) waybills.findViewById(R.id.rb_quxiao)).performClick();
        assertTrue(TestBackend.waitFor(() -> listed(3).size() == 10));
        RecyclerView list = page(3).findViewById(R.id.rv_list);
        // Scrolling to the last loaded item triggers loading the next page; the wait then needs
        // exactly 12, so a second, duplicate load fails it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(TestBackend.waitFor(() -> listed(3).size() == 12));
        // its row, in a view that showed another order before, shows and opens that order
        list.scrollToPosition(12);
        assertTrue(TestBackend.waitFor(() -> row(3, cancelled.order_sn) != null));
        row(3, cancelled.order_sn).performClick();
        // The tap must open the original's id, so the reused view was bound to this order and not
        // the one it showed before.
        assertEquals(cancelled.id, ((Order) shadowOf(waybills).getNextStartedActivity().getSerializableExtra("order")).getId());
        // back at the top the list can be pulled down again
        list.scrollToPosition(0);
        TestBackend.settle();
        // At the top of the list, pull-to-refresh must be enabled again.
        assertTrue(page(3).findViewById(R.id.swipeLayout).isEnabled());

        // seen again after another tab: the list starts over, no order twice
        ((RadioButton) waybills.findViewById(R.id.rb_merchant)).performClick();
        ((RadioButton) waybills.findViewById(R.id.rb_quxiao)).performClick();
        TestBackend.settle();
        List<String> sns = new ArrayList<>();
        for (Order o : listed(3)) {
            sns.add(o.getOrder_sn());
        }
        // A set of the order numbers as large as the list means none repeats; the list itself is
        // the message on failure.
        assertEquals(sns.toString(), new HashSet<>(sns).size(), sns.size());
        assertEquals("已取消", text(rows(3).get(0), R.id.tv_order_pay_staus));
    }

    @Test
    public void cancelMovesAnAcceptedOrderToCancelled() throws Exception {
        Store.Order accepted = order("1");
        open();
        ((RadioButton) waybills.findViewById(R.id.rb_evaluation)).performClick();
        assertTrue(TestBackend.waitFor(() -> row(1, accepted.order_sn) != null));
        // The cancel button opens the reason dialog, an AlertDialog.
        row(1, accepted.order_sn).findViewById(R.id.btn_canael).performClick();

        Dialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        reasons.findViewById(R.id.resb_reason_repeat).performClick();
        // Submitting a reason brings up a CommomDialog that asks for confirmation, awaited below.
        reasons.findViewById(R.id.submit).performClick();
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("司机已接单，确定要取消该运单吗？", text(confirm.getWindow().getDecorView(), R.id.dialog_commom_content));
        confirm.findViewById(R.id.dialog_commom_submit).performClick();

        // Three conditions: the success toast, the order gone from tab 1, and tab 1 still holding
        // other rows.
        assertTrue(TestBackend.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast())
                && row(1, accepted.order_sn) == null && !rows(1).isEmpty()));
        // The backend wrote the new status and the chosen reason's text into the store's own order
        // object.
        assertEquals("6", accepted.order_status);
        assertEquals("运单重复了", accepted.cancel_reason);
        ((RadioButton) waybills.findViewById(R.id.rb_quxiao)).performClick();
        assertTrue(TestBackend.waitFor(() -> row(3, accepted.order_sn) != null));
        assertEquals("已取消", text(row(3, accepted.order_sn), R.id.tv_order_pay_staus));

        // the next cancel sends the reason the dialog shows as checked, not the one chosen last
        Store.Order waiting = order("0");
        ((RadioButton) waybills.findViewById(R.id.rb_order)).performClick();
        assertTrue(TestBackend.waitFor(() -> row(0, waiting.order_sn) != null));
        row(0, waiting.order_sn).findViewById(R.id.btn_canael).performClick();
        Dialog next = ShadowAlertDialog.getLatestAlertDialog();
        // The new dialog shows resb_reason_changed as checked; it is submitted without another
        // choice.
        assertTrue(((RadioButton) next.findViewById(R.id.resb_reason_changed)).isChecked());
        next.findViewById(R.id.submit).performClick();
        // The first confirm dialog is excluded, so only a newly shown one passes.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog
                && ShadowDialog.getLatestDialog() != confirm));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commom_submit).performClick();
        assertTrue(TestBackend.waitFor(() -> "6".equals(waiting.order_status)));
        // The reason sent is the checked one's text.
        assertEquals("情况有变，我不想发货了", waiting.cancel_reason);
    }
}
