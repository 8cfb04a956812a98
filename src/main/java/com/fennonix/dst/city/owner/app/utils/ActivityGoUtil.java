/*
 * Starts the complaint or comment screen for one order from the given activity, putting the Order
 * into the Intent under the key "order".
 */
package com.fennonix.dst.city.owner.app.utils;

import android.app.Activity;
import android.content.Intent;

import com.fennonix.dst.city.owner.app.bean.Order;
import com.fennonix.dst.city.owner.app.ui.CommentActivity;
import com.fennonix.dst.city.owner.app.ui.ComplaintActivity;

/**
 * Opens the complaint and comment screens with the order as the Serializable extra "order".
 */
public class ActivityGoUtil {

    public static void goComplaintActivity(Activity activity, Order order) {
        Intent intent = new Intent(activity, ComplaintActivity.class);
        // The Order travels inside the Intent, so putExtra must accept its type as an extra.
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }

    public static void goCommentActivity(Activity activity, Order order) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }
}
