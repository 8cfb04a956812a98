/*
 * Checks the operation statistics screen against figures summed straight from the backend's order
 * store. ordersSince totals the money and count of the logged-in account's orders from a given
 * second on. today() first moves the first stored order to now, so today always has one.
 * assertHeader polls the header until it matches, and assertShown then checks that the visible
 * page's chart adds up to the same money.
 */
package com.fennonix.dst.city.owner.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.TestBackend;
import com.fennonix.dst.city.owner.app.fragment.OperationalChartNewFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import standin.backend.Store;

/** J18: statistics (drawer 运营统计): money and count of the period in the header, money per day in the chart. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {
    private TestBackend backend;
    private OperationStatisticsActivity activity;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test keeps store edits, such as today()'s time change, out of
        // other tests.
        backend = TestBackend.start();
        backend.login();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Money and count of the account's orders (cancelled ones left out) created since the time, in seconds. */
    private double[] ordersSince(long from) {
        double amount = 0;
        int count = 0;
        for (Store.Order o : backend.store().getOrders(MyApplication.uid)) {
            // Status "6" is skipped; create_time is a string of seconds, and >= keeps an order
            // created exactly at the window's start.
            if (!"6".equals(o.order_status) && Long.parseLong(o.create_time) >= from) {
                amount += Double.parseDouble(o.order_amount);
                count++;
            }
        }
        return new double[] {amount, count};
    }

    /** Waits until the header shows these figures. */
    private void assertHeader(final double[] figures) throws Exception {
        final TextView amount = activity.findViewById(R.id.tv_statistics_amount);
        final TextView count = activity.findViewById(R.id.tv_statistics_num);
        // The money matches within 0.005, so a header rounded to cents passes: 123.46 shown
        // against a sum of 123.456 differs by 0.004. The count must match exactly.
        assertTrue(TestBackend.waitFor(() -> Math.abs(Double.parseDouble(amount.getText().toString()) - figures[0]) < 0.005
                && Integer.parseInt(count.getText().toString()) == (int) figures[1]));
    }

    /** Waits until the header shows these figures, then checks the shown page's money chart against them. */
    private void assertShown(final double[] figures) throws Exception {
        assertHeader(figures);

        Fragment shown = null;
        // Keeps the last fragment whose visible hint is set; its chart is the one read below.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                shown = f;
            }
        }
        LineChart money = shown.getView().findViewById(R.id.line_chart);
        ILineDataSet perDay = money.getData().getDataSets().get(0);
        double sum = 0;
        for (int day = 0; day < perDay.getEntryCount(); day++) {
            Entry e = perDay.getEntryForIndex(day);
            // Each x must equal its index, so there is one point per day from 0 with no gaps; the
            // y values add up to the total, allowed 0.05 off.
            assertEquals(day, e.getX(), 0f);
            sum += e.getY();
        }
        assertEquals(figures[0], sum, 0.05);
        // A hand-set left axis maximum must not be below the largest value, so no point is cut off
        // at the top.
        assertTrue(!money.getAxisLeft().isAxisMaxCustom() || money.getAxisLeft().getAxisMaximum() >= money.getData().getYMax());
    }

    /** Today's figures: the latest order is placed just now, so that today has one whatever the hour. */
    private double[] today() {
        Store.Order latest = backend.store().getOrders(MyApplication.uid).get(0);
        // Edited under the store's lock, the same lock the tests hold for their other store edits.
        synchronized (backend.store()) {
            latest.create_time = String.valueOf(System.currentTimeMillis() / 1000);
        }
        Calendar midnight = Calendar.getInstance();
        // set keeps the milliseconds from getInstance, so midnight can be up to 999 ms late;
        // dividing by 1000 drops them.
        midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DATE), 0, 0, 0);
        return ordersSince(midnight.getTimeInMillis() / 1000);
    }

    @Test
    public void todayThenMonthShowTheirMoneyAndCount() throws Exception {
        // Taken before the screen opens, so its first request already sees the moved order.
        double[] today = today();
        activity = TestBackend.open(OperationStatisticsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OperationStatisticsActivity.class));
        assertShown(today);

        activity.findViewById(R.id.rb_statistics_month).performClick();
        // The month window starts 29 × 86400 = 2,505,600 seconds before now.
        assertShown(ordersSince(System.currentTimeMillis() / 1000 - 29 * 86400L));

        // the page of the other chart kind, for today, asks for today too
        OperationalChartNewFragment todayPage = new OperationalChartNewFragment(1);
        // A page built with argument 1 is added over the content and made visible; it must still
        // bring today's figures into the header.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, todayPage).commitNow();
        todayPage.setUserVisibleHint(true);
        assertHeader(today);
    }

    @Test
    public void turnedRoundTheScreenStillShowsToday() throws Exception {
        double[] today = today();
        // Built with an ActivityController so it can be recreated as on a configuration change;
        // recreate swaps the instance, hence the second get.
        ActivityController<OperationStatisticsActivity> screen = Robolectric.buildActivity(OperationStatisticsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OperationStatisticsActivity.class)).setup();
        try {
            activity = screen.get();
            assertShown(today);
            screen.recreate();
            activity = screen.get();
            assertShown(today);
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
