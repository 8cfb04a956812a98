/*
 * Tests the message list screen against a test backend that each test starts and logs into, and
 * then stops afterwards. Messages are written straight into the backend's store, under its lock,
 * before the screen is opened. `open` then blocks until the adapter holds the expected number of
 * rows and the first row is laid out with text. One test covers the first page, a pull-to-refresh
 * and loading more rows by scrolling to the end. The other sends a synthetic tap to a row and
 * checks that the started intent carries that message's order.
 */
package com.fennonix.dst.city.owner.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.TestBackend;
import com.fennonix.dst.city.owner.app.bean.Order;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.Store;

/** J15: the message list (drawer 消息通知) pages, refreshes and opens the order a message is about. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    private TestBackend backend;
    private MessageNoticActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.login();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the screen as the drawer's nav_driver does and waits for the first page. */
    private void open(final int rows) throws Exception {
        activity = TestBackend.open(MessageNoticActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageNoticActivity.class));
        list = activity.findViewById(R.id.rv_list);
        // Both conditions are needed because the adapter's data can be filled before the
        // RecyclerView lays out row 0, and `rowText` returns "" until it does.
        assertTrue(TestBackend.waitFor(() -> rows() == rows && rowText(0, R.id.tweetText).length() > 0));
    }

    private int rows() {
        // Counts the loaded data items rather than the laid-out views, and gives 0 before the
        // screen has attached an adapter.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /** A message to the seed account about one of its orders, created seconds ago. */
    private Store.Msg addMessage(Store.Order order, String body, long secondsAgo) {
        Store store = backend.store();
        // The edit is made while holding the store's monitor so it does not interleave with other
        // code synchronized on the same store.
        synchronized (store) {
            Store.Msg m = new Store.Msg();
            // The id joins the current list size with the age, e.g. 3 existing messages and
            // `secondsAgo` 60 give "m3-60".
            m.id = "m" + store.messages.size() + "-" + secondsAgo;
            m.uid = order.uid;
            m.order_id = order.id;
            m.order_sn = order.order_sn;
            m.msg_body = body;
            // Unix seconds as a string, so a smaller `secondsAgo` means a newer message;
            // `secondsAgo` 0 gives the current second.
            m.create_time = String.valueOf(System.currentTimeMillis() / 1000 - secondsAgo);
            store.messages.add(m);
            return m;
        }
    }

    /** The text of a view in a shown row ("" while the row is not laid out). */
    private String rowText(int position, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? "" : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listPagesAndRefreshes() throws Exception {
        List<Store.Order> orders = backend.store().getOrders(MyApplication.uid);
        // Ages run from 60 to 70 seconds, so message 0 is the newest of these and is expected in
        // the top row.
        for (int i = 0; i < 11; i++) {
            addMessage(orders.get(0), "运单状态更新 " + i, 60 + i);
        }
        // Counted before `newest` is added, which is why the later wait expects `all + 1` rows.
        int all = backend.store().getMessages(orders.get(0).uid).size();
        open(10);
        assertEquals("运单状态更新 0", rowText(0, R.id.tweetText));
        assertEquals("运单号：" + orders.get(0).order_sn, rowText(0, R.id.tweetDate));

        Store.Msg newest = addMessage(orders.get(1), "司机已到达装货地点", 0);
        activity.onRefresh();
        // The row count stays at 10 after refresh, so a refresh reloads the first page instead of
        // appending, and the new age-0 message moves to the top.
        assertTrue(TestBackend.waitFor(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipeLayout))
                .isRefreshing() && rows() == 10 && newest.msg_body.equals(rowText(0, R.id.tweetText))));

        // Scrolling to the last loaded row makes the screen fetch further pages until every
        // message, including `newest`, is listed.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(TestBackend.waitFor(() -> rows() == all + 1));
        // Back at the top the list can be pulled down again.
        list.scrollToPosition(0);
        // Lets the scroll be processed before the swipe layout's enabled state is read.
        TestBackend.settle();
        assertTrue(activity.findViewById(R.id.swipeLayout).isEnabled());
    }

    @Test
    public void tapOnMessageOpensItsOrder() throws Exception {
        Store.Msg first = backend.store().getMessages(MyApplication.uid).get(0);
        // Waits for as many rows as that account has messages, counted through the message's own
        // uid.
        open(backend.store().getMessages(first.uid).size());
        // Row 0 is laid out at this point because `open` waited for its text.
        tap(list.findViewHolderForAdapterPosition(0).itemView);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetaillActivity.class.getName(), next.getComponent().getClassName());
        // The order travels as a Serializable extra, and its id and waybill number must match
        // those of the tapped message.
        Order order = (Order) next.getSerializableExtra("order");
        assertEquals(first.order_id, order.getId());
        assertEquals(first.order_sn, order.getOrder_sn());
    }

    /** A finger's tap in the middle of the row. */
    private void tap(View row) {
        // Row left/top are in the list's coordinates, which suits events dispatched to the list
        // itself.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // Same point, released 50 ms after the press, so the list sees a tap and not a drag.
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
