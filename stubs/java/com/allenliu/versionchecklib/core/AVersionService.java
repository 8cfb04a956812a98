/*
 * Stand-in for the versionchecklib library (com.allenliu.versionchecklib.core): the base of the app's version
 * check service. On start it fetches the params' request URL with a GET (through the okhttputils client, on a
 * worker thread) and hands the answer's body to onResponses on the main thread; when the fetch fails it
 * stops. showVersionDialog starts the params' custom download activity (VersionDialogActivity when none is
 * set) with the download URL, title and message as extras, then stops the service.
 */
package com.allenliu.versionchecklib.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

public abstract class AVersionService extends Service {

    public static final String VERSION_PARAMS_KEY = "VERSION_PARAMS_KEY";

    protected VersionParams versionParams;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onResponses(AVersionService service, String response);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getSerializableExtra(VERSION_PARAMS_KEY) == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        versionParams = (VersionParams) intent.getSerializableExtra(VERSION_PARAMS_KEY);
        final String url = versionParams.getRequestUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    Request request = new Request.Builder().url(url).get().build();
                    Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            body = response.body().string();
                        }
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            stopSelf();
                        } else {
                            onResponses(AVersionService.this, result);
                        }
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
        Class<?> activityClass = versionParams != null && versionParams.getCustomDownloadActivityClass() != null
                ? versionParams.getCustomDownloadActivityClass() : VersionDialogActivity.class;
        Intent intent = new Intent(this, activityClass);
        intent.putExtra(VersionDialogActivity.EXTRA_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(VersionDialogActivity.EXTRA_TITLE, title);
        intent.putExtra(VersionDialogActivity.EXTRA_UPDATE_MSG, updateMsg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopSelf();
    }
}
