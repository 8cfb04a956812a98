/*
 * Checks the coupon list screen against the test backend: reaching it from the main screen's
 * drawer, reading its rows, and reloading it after the store's coupons change. Rows are read from
 * the RecyclerView's laid-out children, so only rows on screen count. A reload is started by
 * calling onRefresh directly. When nothing is left, the list holds a single empty-view child
 * instead of coupon rows.
 */
package com.fennonix.dst.city.owner.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennonix.dog.borunlibrary.permission.impl.PermissionUsage;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.backend.Store;

/** My coupons, opened from the drawer (J11, browse mode). */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Permissions are granted before anything launches, so no permission request comes up in
        // front of the screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUsage.ALL);
        backend.login();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The coupon rows on screen: amount, terms and expiry of each. */
    private static List<String> rows(CouponListActivity coupons) {
        RecyclerView list = coupons.findViewById(R.id.rv_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView money = row.findViewById(R.id.title);
            // Children without a title view, such as the empty view, are skipped, so the count
            // covers coupon rows only.
            if (money != null) {
                rows.add(money.getText() + " " + ((TextView) row.findViewById(R.id.tmoney)).getText()
                        + " " + ((TextView) row.findViewById(R.id.gtime)).getText());
            }
        }
        return rows;
    }

    @Test
    public void drawerOpensMyCouponsAndRefreshShowsTheirChanges() throws Exception {
        OwnerMainActivity main = TestBackend.open(OwnerMainActivity.class, TestBackend.launcher());
        main.findViewById(R.id.nav_juan).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), next.getComponent().getClassName());
        CouponListActivity coupons = TestBackend.open(CouponListActivity.class, next);
        assertTrue(TestBackend.waitFor(() -> rows(coupons).size() == 3));
        // The expiry text puts each character after the day count on its own line, so the newlines
        // are part of the expected string.
        assertEquals("10元 满50元可用 15\n天\n后\n过\n期", rows(coupons).get(0));
        assertEquals("5元 无门槛 3\n天\n后\n过\n期", rows(coupons).get(2));

        // The 20 元 coupon is used up elsewhere; a pull on the list shows what is left.
        for (Store.Coupon coupon : backend.store().coupons) {
            if (coupon.id == 2) {
                // Marking coupon 2 as used in the store is enough; the list only changes on its
                // next load.
                coupon.used = 1;
            }
        }
        coupons.onRefresh();
        assertTrue(TestBackend.waitFor(() -> rows(coupons).size() == 2));
        // With the second of three rows gone, the former third row is now at index 1.
        assertEquals("5元 无门槛 3\n天\n后\n过\n期", rows(coupons).get(1));

        // Then the other two as well: the next pull shows the empty view instead of the old rows.
        backend.store().coupons.forEach(coupon -> coupon.used = 1);
        coupons.onRefresh();
        RecyclerView list = coupons.findViewById(R.id.rv_list);
        assertTrue(TestBackend.waitFor(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.tv_empty) != null));
    }

    @Test
    public void accountWithNoCouponsShowsTheEmptyView() throws Exception {
        // Removes only this account's coupons, so the very first load returns none.
        backend.store().coupons.removeIf(coupon -> coupon.uid.equals(MyApplication.uid));
        // Opened by an explicit intent instead of through the drawer; ischoose false keeps the
        // list in browse mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class)
                .putExtra("ischoose", false).putExtra("money", "0").putExtra("couponId", 0);
        CouponListActivity coupons = TestBackend.open(CouponListActivity.class, intent);
        RecyclerView list = coupons.findViewById(R.id.rv_list);
        assertTrue(TestBackend.waitFor(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.tv_empty) != null));
        TextView empty = list.getChildAt(0).findViewById(R.id.tv_empty);
        assertEquals("您暂时还没有优惠卷", empty.getText().toString());
        assertTrue(empty.isShown());
    }
}
