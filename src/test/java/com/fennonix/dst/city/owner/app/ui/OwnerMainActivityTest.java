/*
 * Checks the main screen started from the launcher intent, with no login: that it shows the city
 * of the test location with that city's car types, and that after every permission is denied it
 * still tears down and leaves EventBus. Each test builds its own ActivityController instead of
 * using TestBackend.open, so tearDown destroys it itself.
 */
package com.fennonix.dst.city.owner.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fennonix.dog.borunlibrary.permission.impl.PermissionUsage;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class OwnerMainActivityTest {
    private TestBackend backend;
    /**
     * Built outside TestBackend.open, so backend.stop does not destroy it; tearDown does, unless a
     * test has already done so and set it to null.
     */
    private ActivityController<OwnerMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUsage.ALL);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    @Test
    public void launcherShowsLocatedCityAndItsCarTypes() throws Exception {
        Intent launch = TestBackend.launcher();
        // The launcher intent resolves to the main screen itself.
        assertEquals(OwnerMainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(OwnerMainActivity.class, launch).setup();
        final OwnerMainActivity main = controller.get();
        final TextView title = main.findViewById(R.id.title);
        final ViewPager cars = main.findViewById(R.id.viewpager);
        // Waits until the title reads the city of the test location and the pager holds five car
        // pages.
        assertTrue(TestBackend.waitFor(() -> "上海市".equals(title.getText().toString())
                && cars.getAdapter() != null && cars.getAdapter().getCount() == 5));
        TextView firstCar = cars.getChildAt(0).findViewById(R.id.view_title);
        // The expected name is read from the store's data for that city, the first entry of its
        // car_price array.
        String firstCarName = backend.store().city("上海市").getAsJsonArray("car_price").get(0).getAsJsonObject()
                .get("car_name").getAsString();
        assertEquals(firstCarName, firstCar.getText().toString());
    }

    @Test
    public void leavingAfterThePermissionsAreDeniedClosesCleanly() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionUsage.ALL);
        controller = Robolectric.buildActivity(OwnerMainActivity.class, TestBackend.launcher()).setup();
        OwnerMainActivity main = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // One result per requested permission, each of them PERMISSION_DENIED.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        controller.pause().stop().destroy();
        // Already destroyed here, so tearDown must not destroy it a second time.
        controller = null;
        assertFalse(EventBus.getDefault().isRegistered(main));
    }
}
