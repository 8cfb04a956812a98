package com.fennonix.dst.city.owner.app;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.fennonix.dst.city.owner.app.bean.CarPrice;
import com.fennonix.dst.city.owner.app.bean.HandPrice;
import com.fennonix.dst.city.owner.app.utils.PreferencesDB;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用入口：全局状态（登录信息、定位、价格表）和各 SDK 的初始化。
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    public static Context mContext;

    /**
     * Never null: callers call length() and equals() on them without a check.
     */
    public static String token = "";
    public static String uid = "";
    /**
     * True when the logged-in account has no city yet, so the located city is saved for it.
     */
    public static boolean isHasCity = false;

    public static double mCurrentLat = 0.0;
    public static double mCurrentLon = 0.0;
    public static String currAdd = "";
    public static String currAddresss = "";

    /**
     * The order being paid through WeChat.
     */
    public static String order_sn = "";
    public static String order_id = "";

    /**
     * Car pictures for car_type "1" to "5" (index 0 to 4).
     */
    public static int[] imgs = new int[]{R.mipmap.che1, R.mipmap.che55, R.mipmap.che3, R.mipmap.che44, R.mipmap.che2};

    private List<CarPrice> carPrices = new ArrayList<>();
    private List<HandPrice> handPrices = new ArrayList<>();
    private String jiedan = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mContext = getApplicationContext();
        Utils.init(this);
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        JPushInterface.init(this);
        token = PreferencesDB.getInstance().getToken();
        uid = PreferencesDB.getInstance().getUid();
        initOkHttp();
    }

    /**
     * The client of every request. When the system property "server" holds a base URL, each
     * request goes to that scheme, host and port with its own path and query; otherwise the URLs
     * are called as written.
     */
    private void initOkHttp() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String server = System.getProperty("server");
                        HttpUrl base = server == null || server.length() == 0 ? null : HttpUrl.parse(server);
                        if (base != null) {
                            HttpUrl url = request.url().newBuilder()
                                    .scheme(base.scheme())
                                    .host(base.host())
                                    .port(base.port())
                                    .build();
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        OkHttpUtils.initClient(client);
    }

    public static Context getmContext() {
        return mContext;
    }

    public static MyApplication getmInstance() {
        return mInstance;
    }

    public void setCarPrices(List<CarPrice> carPrices) {
        this.carPrices = carPrices == null ? new ArrayList<CarPrice>() : carPrices;
    }

    /**
     * The price of the given car type, or null when the list loaded from config has none.
     */
    public CarPrice getSingCarPrices(String carType) {
        for (CarPrice carPrice : carPrices) {
            if (carPrice.getCar_type() != null && carPrice.getCar_type().equals(carType)) {
                return carPrice;
            }
        }
        return null;
    }

    public void setHandPrices(List<HandPrice> handPrices) {
        this.handPrices = handPrices == null ? new ArrayList<HandPrice>() : handPrices;
    }

    /**
     * Never null; empty until config has been loaded.
     */
    public List<HandPrice> getHandPrices() {
        return handPrices;
    }

    public void setJiedan(String jiedan) {
        this.jiedan = jiedan;
    }

    public String getJiedan() {
        return jiedan;
    }
}
