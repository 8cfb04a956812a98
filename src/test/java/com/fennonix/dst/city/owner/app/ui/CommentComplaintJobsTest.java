/*
 * Drives the rating and complaint screens of a finished order through Robolectric against the test
 * backend, then checks both the screens and the backend's stored order. Each test logs in and
 * picks a seed order from the store. It then either opens that order's details screen and follows
 * the started intent into the next activity, or opens the complaint screen directly. The
 * assertions read the store's order objects after the action, so the backend has to update those
 * same objects in place.
 */
package com.fennonix.dst.city.owner.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

/** Rating the driver of a done order and viewing the rating (J8); complaining about it (J9). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CommentComplaintJobsTest {
    private TestBackend backend;
    /**
     * Set by openDetail and read afterwards, including inside waitFor conditions that poll the
     * details screen while it reloads.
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

    /** The seed account's done order that has (or has not) been rated yet. */
    private Store.Order doneOrder(String isComment) {
        // Returns the first of the logged-in account's orders with status "5" whose is_comment
        // matches, for example "0" for one not yet rated. If none matches, the test fails here
        // instead of getting null.
        for (Store.Order o : backend.store().getOrders(MyApplication.uid)) {
            if ("5".equals(o.order_status) && isComment.equals(o.is_comment)) {
                return o;
            }
        }
        throw new AssertionError("no done order with is_comment " + isComment);
    }

    /** Opens the order's details (an Order with id and waybill number, as a message puts it) until loaded. */
    private void openDetail(Store.Order o) throws Exception {
        // Only the id and waybill number are filled in, so the details screen has to load
        // everything else from the backend; the status-text wait below confirms that it did.
        Order order = new Order();
        order.setId(o.id);
        order.setOrder_sn(o.order_sn);
        detail = TestBackend.open(OrderDetaillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetaillActivity.class).putExtra("order", order));
        // Waits on the status text because the screen is built before the backend answers; the
        // result is asserted so that a timeout fails at this point.
        assertTrue(TestBackend.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_order_pay_staus)
                .equals("已完成")));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void rateTheDriverThenViewTheRating() throws Exception {
        Store.Order done = doneOrder("0");
        openDetail(done);
        detail.findViewById(R.id.btn_look_driver_detail).performClick();
        // On an unrated done order, this button starts the rating screen instead of showing a
        // rating.
        Intent rate = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), rate.getComponent().getClassName());

        // The started intent is only recorded, so the rating screen is built from it by hand to
        // run its own lifecycle.
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, rate).setup().get();
        ((RatingBar) comment.findViewById(R.id.rb_normal)).setRating(4);
        ViewGroup tags = comment.findViewById(R.id.id_flowlayout);
        // Tags 0 and 2 are picked; the stored label checked below is their two texts joined by a
        // comma.
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        ((EditText) comment.findViewById(R.id.et_user_name)).setText("准时，态度好");
        comment.findViewById(R.id.btn_confirm).performClick();
        // The toast and the finishing are awaited in one condition because the submit is answered
        // asynchronously.
        assertTrue(TestBackend.waitFor(() -> "感谢您的评价".equals(ShadowToast.getTextOfLatestToast())
                && comment.isFinishing()));
        // These read the same store object the backend changed: is_comment goes from "0" to "1"
        // and the 4-star rating is kept as the string "4".
        assertEquals("1", done.is_comment);
        assertEquals("4", done.star);
        assertEquals("态度好服务棒,守时", done.label);
        assertEquals("准时，态度好", done.content);

        // the details reload; the same button now shows the rating
        assertTrue(TestBackend.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.btn_look_driver_detail)
                .equals("查看评价")));
        detail.findViewById(R.id.btn_look_driver_detail).performClick();
        // Once the order is rated, the button shows a popup instead of starting an activity, and
        // the application shadow hands back the most recent popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("准时，态度好", text(pop.getContentView(), R.id.tv_bookname_price));
        // A rating of 4 comes back with its own status wording, the stored comment text and the
        // same star count.
        assertEquals("比较满意", text(pop.getContentView(), R.id.tv_staus));
        assertEquals(4f, ((RatingBar) pop.getContentView().findViewById(R.id.rb_normal)).getRating(), 0f);
    }

    @Test
    public void complainNeedsTextThenIsSent() throws Exception {
        // a pay-on-delivery order the driver has just delivered
        Store.Order delivered = null;
        // Keeps the last of the account's orders with pay 1, because the loop does not stop at the
        // first match.
        for (Store.Order o : backend.store().getOrders(MyApplication.uid)) {
            if (o.pay == 1) {
                delivered = o;
            }
        }
        // Moves that order to status 5 in the store before the screen opens, so the details load
        // it as delivered and the cancel button carries the complaint label.
        backend.store().advance(delivered.order_sn, 5, null);
        openDetail(delivered);
        View complain = detail.findViewById(R.id.btn_canael_detail);
        assertEquals("投诉", ((TextView) complain).getText().toString());
        complain.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), intent.getComponent().getClassName());
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
        EditText content = complaint.findViewById(R.id.et_user_name);

        // no text, or only spaces: asked for it, nothing sent
        for (String nothing : new String[]{"", "   "}) {
            // The toast is reset each round so that the toast from the empty round cannot satisfy
            // the spaces-only round.
            ShadowToast.reset();
            content.setText(nothing);
            complaint.findViewById(R.id.btn_confirm).performClick();
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        }
        // Settling lets any queued request run before the check that the store is untouched and
        // complaints_status is still "0".
        TestBackend.settle();
        assertEquals("0", delivered.complaints_status);

        ((ViewGroup) complaint.findViewById(R.id.id_flowlayout)).getChildAt(3).performClick();
        // Tag 3 was tapped just above; its text becomes the stored label and this text becomes the
        // content.
        content.setText("司机晚到一个小时");
        complaint.findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestBackend.waitFor(() -> "投诉成功".equals(ShadowToast.getTextOfLatestToast())
                && complaint.isFinishing()));
        assertEquals("1", delivered.complaints_status);
        assertEquals("司机晚到一个小时", delivered.complaint.content);
        assertEquals("司机迟到", delivered.complaint.label);
        // After the complaint the details reload and the complaint button is no longer visible.
        assertTrue(TestBackend.waitFor(() -> complain.getVisibility() != View.VISIBLE));
    }

    /** A complaint the server refuses (one was made meanwhile, say on another phone) keeps the screen and its text. */
    @Test
    public void refusedComplaintStaysOnScreen() throws Exception {
        Store.Order done = doneOrder("0");
        // Marking the order as already complained in the store makes the server refuse the new
        // complaint.
        done.complaints_status = "1";
        Order order = new Order();
        order.setId(done.id);
        // Opened straight from an intent that carries only the order id, without going through the
        // details screen.
        ComplaintActivity complaint = TestBackend.open(ComplaintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class).putExtra("order", order));
        EditText content = complaint.findViewById(R.id.et_user_name);
        content.setText("司机晚到一个小时");
        complaint.findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestBackend.waitFor(() -> "您已投诉过该运单".equals(ShadowToast.getTextOfLatestToast())));
        // Settling after the refusal toast gives any late finish a chance to happen before the
        // test asserts that the screen stayed.
        TestBackend.settle();
        assertFalse(complaint.isFinishing());
        assertEquals("司机晚到一个小时", content.getText().toString());
    }
}
