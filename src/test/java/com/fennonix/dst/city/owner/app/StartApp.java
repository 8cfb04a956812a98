/*
 * Runs the app's launcher activity under Robolectric against a locally started backend, then
 * prints the texts of the first screen and saves a PNG of it. The qualifiers fix a 411 by 800 dp
 * xhdpi screen, and the native graphics mode makes draw produce real pixels for the picture. The
 * backend is stopped in finally even when launching or drawing fails.
 */
package com.fennonix.dst.city.owner.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennonix.dog.borunlibrary.permission.impl.PermissionUsage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the backend stand-in, puts the device at its location, grants the permissions the
 * app asks for, launches the launcher activity, lets the first screen load, prints the texts it shows and
 * writes a picture of it to target/start-screen.png. Run with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        TestBackend backend = TestBackend.start();
        System.out.println("backend stand-in: " + backend.server.getBaseUrl() + ", location "
                + System.getProperty("location"));
        try {
            // Grants every permission in PermissionUsage.ALL before launch, so the app's
            // permission checks pass without a prompt.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUsage.ALL);
            Intent launch = TestBackend.launcher();
            // The class comes from the launch intent's component, so the test starts whichever
            // activity the manifest marks as launcher; setup takes it through create, start,
            // resume and visible.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            // Each settle answers the requests started so far; the second one also covers requests
            // started while the first round of answers was handled.
            TestBackend.settle();
            TestBackend.settle();
            View root = activity.getWindow().getDecorView();
            System.out.println("screen: " + activity.getClass().getSimpleName());
            printTexts(root);
            // The bitmap takes the decor view's laid-out size, about 822 by 1600 px for 411 by 800
            // dp at xhdpi's factor of 2.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/start-screen.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("picture: " + out.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
