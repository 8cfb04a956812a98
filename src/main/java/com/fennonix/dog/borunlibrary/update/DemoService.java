package com.fennonix.dog.borunlibrary.update;

import com.allenliu.versionchecklib.core.AVersionService;
import com.blankj.utilcode.util.LogUtils;
import com.fennonix.dst.city.owner.app.BuildConfig;

import org.json.JSONObject;

/**
 * Reads the answer of the version check ({code, msg, data:{version_code, version_name, url,
 * content}}) and offers the update only when the served version code is above the installed one.
 */
public class DemoService extends AVersionService {

    @Override
    public void onResponses(AVersionService service, String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code") == 200) {
                JSONObject data = json.getJSONObject("data");
                if (data.getInt("version_code") > BuildConfig.VERSION_CODE) {
                    service.showVersionDialog(data.getString("url"),
                            "发现新版本 " + data.optString("version_name"),
                            data.optString("content"));
                    return;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        service.stopSelf();
    }
}
