/*
 * Stand-in for the versionchecklib library (com.allenliu.versionchecklib.core): the activity that offers an
 * update. It shows a dialog with the title and message it was started with and the buttons "立即更新" (opens
 * the download URL with ACTION_VIEW, then finishes) and "以后再说" (finishes). A subclass may override
 * showVersionDialog and read the extras through the protected getters.
 */
package com.allenliu.versionchecklib.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class VersionDialogActivity extends Activity {

    public static final String EXTRA_DOWNLOAD_URL = "downloadUrl";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_UPDATE_MSG = "updateMsg";

    protected AlertDialog versionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showVersionDialog();
    }

    protected void showVersionDialog() {
        versionDialog = new AlertDialog.Builder(this)
                .setTitle(getVersionTitle())
                .setMessage(getVersionUpdateMsg())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getDownloadUrl())));
                        finish();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .create();
        versionDialog.show();
    }

    protected String getDownloadUrl() {
        return getIntent().getStringExtra(EXTRA_DOWNLOAD_URL);
    }

    protected String getVersionTitle() {
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    protected String getVersionUpdateMsg() {
        return getIntent().getStringExtra(EXTRA_UPDATE_MSG);
    }
}
