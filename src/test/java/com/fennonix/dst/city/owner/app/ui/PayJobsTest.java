/*
 * Logs the seed account in, opens the waybill list, finds the account's unpaid order there and
 * pays it through the pay popup. The Alipay result comes from PayTask.answer, a static hook the
 * tests replace with a lambda; setUp keeps the value it finds and tearDown puts it back. Outcomes
 * are checked in toasts, in the backend's stored order and in the waybill row after the list
 * refreshes.
 */
package com.fennonix.dst.city.owner.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.backend.Store;

/** Paying for an order from the waybill list and the order details (J6) and the success screen (J19). */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private TestBackend backend;
    /**
     * The PayTask.answer in place before the test, which the first test relies on to answer
     * unpaid.
     */
    private PayTask.Answer unpaid;
    /** The seed account's one order waiting for payment, in the first tab of the waybill list. */
    private Store.Order order;
    private MyWayBillActivity waybills;
    private View row;

    @Before
    public void setUp() throws Exception {
        unpaid = PayTask.answer;
        backend = TestBackend.start();
        backend.login();
        // Keeps the last order with status "0"; the seed account has one.
        for (Store.Order o : backend.store().getOrders(MyApplication.uid)) {
            if ("0".equals(o.order_status)) {
                order = o;
            }
        }
        // Opened without an intent; its orders load from the backend, so the row is awaited.
        waybills = TestBackend.open(MyWayBillActivity.class, null);
        assertTrue(TestBackend.waitFor(() -> (row = row(order.order_sn)) != null));
    }

    @After
    public void tearDown() {
        PayTask.answer = unpaid;
        backend.stop();
    }

    /** The row of the first tab that shows the waybill number, or null while it is not listed. */
    private View row(String orderSn) {
        // The first tab's page; its view is null until the fragment has been created.
        View page = waybills.getSupportFragmentManager().getFragments().get(0).getView();
        if (page == null) {
            return null;
        }
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Only rows laid out as children are searched, which is enough for an order shown on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView sn = list.getChildAt(i).findViewById(R.id.tv_order_id);
            // endsWith lets the text carry a label before the waybill number.
            if (sn != null && sn.getText().toString().endsWith(orderSn)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps 支付 in the pay popup last shown, after choosing the way (ll_alipay or ll_wechat). */
    private void pay(int way) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must already be showing, opened by the last tap on a pay button.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(way).performClick();
        popup.getContentView().findViewById(R.id.btn_pay).performClick();
    }

    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        row.findViewById(R.id.btn_pay).performClick();
        pay(R.id.ll_alipay);
        assertTrue(TestBackend.waitFor(() -> toast("支付失败")));
        // The popup stays open: paying again goes the way still checked.
        ShadowToast.reset();
        // The same popup is still showing after the failure, so btn_pay alone pays again.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_pay).performClick();
        assertTrue(TestBackend.waitFor(() -> toast("支付失败")));
        Store.Order unpaidOrder = backend.store().findOrder(order.order_sn);
        // The store records the way tried, "1" after the Alipay attempts, while the pay status
        // stays "0".
        assertEquals("1", unpaidOrder.pay_way);
        assertEquals("0", unpaidOrder.pay_status);
        // The row still shows 未支付, as nothing was paid.
        assertEquals("未支付", ((TextView) row.findViewById(R.id.tv_order_pay_staus)).getText().toString());
    }

    @Test
    public void paidAnswerShowsSuccessAndDoneRefreshesTheWaybills() throws Exception {
        row.performClick();
        Intent details = shadowOf(waybills).getNextStartedActivity();
        OrderDetaillActivity detail = TestBackend.open(OrderDetaillActivity.class, details);
        View payButton = detail.findViewById(R.id.btn_pay_detail);
        // The details screen shows its pay button only once it has loaded the order, so it is
        // awaited.
        assertTrue(TestBackend.waitFor(() -> payButton.getVisibility() == View.VISIBLE));
        payButton.performClick();
        pay(R.id.ll_wechat);
        // WeChat is not installed on the test device, so that way stops at a toast and nothing is
        // paid.
        assertTrue(toast("请先安装微信"));
        // The payment provider: pays, tells the backend (its notice) and answers "9000".
        PayTask.answer = orderInfo -> {
            backend.store().markPaid(order.order_sn);
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "");
            result.put("memo", "");
            return result;
        };
        pay(R.id.ll_alipay);
        // The replaced answer runs on this second try, so success is reported and the store
        // already holds the order as paid.
        assertTrue(TestBackend.waitFor(() -> toast("支付成功")));
        // On success the details screen closes itself and starts the success screen.
        assertTrue(detail.isFinishing());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaymentSuccessActivity.class.getName(), next.getComponent().getClassName());
        PaymentSuccessActivity success = TestBackend.open(PaymentSuccessActivity.class, next);
        TextView done = success.findViewById(R.id.subtitle);
        assertEquals("完成", done.getText().toString());
        // 完成 closes the success screen.
        done.performClick();
        assertTrue(success.isFinishing());
        // The waybill list reloads afterwards; the row must show 未接单, and its pay button is no
        // longer visible.
        assertTrue(TestBackend.waitFor(() -> (row = row(order.order_sn)) != null
                && "未接单".equals(((TextView) row.findViewById(R.id.tv_order_pay_staus)).getText().toString())));
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.btn_pay).getVisibility());
    }
}
