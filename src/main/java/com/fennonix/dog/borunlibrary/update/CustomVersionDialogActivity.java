/*
 * Replaces the version-check library's dialog with the layout dialog_version, filled with the
 * title and message the library holds. Each way out of the dialog also finishes this activity, so
 * the activity does not stay open behind a closed dialog.
 */
package com.fennonix.dog.borunlibrary.update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.allenliu.versionchecklib.core.VersionDialogActivity;
import com.fennonix.dst.city.owner.app.R;

/**
 * Offers the update in the app's own dialog: "立即更新" opens the download URL, "以后再说" or
 * cancelling closes it. The activity ends with the dialog.
 */
public class CustomVersionDialogActivity extends VersionDialogActivity {

    @Override
    protected void showVersionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_version);
        ((TextView) dialog.findViewById(R.id.dialog_version_title)).setText(getVersionTitle());
        ((TextView) dialog.findViewById(R.id.dialog_version_msg)).setText(getVersionUpdateMsg());
        dialog.findViewById(R.id.dialog_version_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The download URL goes to whatever app handles ACTION_VIEW, such as a browser; no
                // download happens in this code.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getDownloadUrl())));
                finish();
            }
        });
        dialog.findViewById(R.id.dialog_version_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        // Back or a touch outside cancels the dialog without a button click, and this listener
        // still finishes the activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
