/*
 * Typed get/set pairs for app state, all kept in the one preference file behind PreferencesUtils:
 * first-run and consent flags, upgrade details, session strings, location text and launch/exit
 * times. The singleton holds no data of its own. Each getter reads one fixed key with its own
 * default, and its setter must write that same key string; every write is a synchronous commit.
 * Missing keys fall back to "" or "0" in most getters, but the one-argument getters return null or
 * false. Call the start and exit setters in that order, because the exit setter builds a combined
 * record from both stored values.
 */
package com.fennonix.dst.city.owner.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SharedPreference工具类
 */
public class PreferencesDB {
    /**
     * 双重锁单例设计模式
     */
    private volatile static PreferencesDB instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private PreferencesDB() {
    }

    public static PreferencesDB getInstance() {
        // Double-checked locking. The outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each creating one. The
        // field is volatile so that other threads see a fully built object.
        if (instance == null) {
            synchronized (PreferencesDB.class) {
                if (instance == null) {
                    instance = new PreferencesDB();
                }
            }
        }

        return instance;
    }

    /**
     * 是否第一次打开APP
     *
     * @param value
     */
    public void setFirstRun(String value) {
        PreferencesUtils.putString("firstrun", value);
    }

    public String getFirstRun() {
        // A fresh install with no stored value reads as "1".
        return PreferencesUtils.getString("firstrun", "1");
    }

    /**
     * 提示弹窗的同意状态
     *
     * @param value
     */
    public void setAgreeTip(String value) {
        PreferencesUtils.putString("agreeNew", value);
    }

    public String getAgreeTip() {
        // Unset reads as "0", the same as an explicit "0".
        return PreferencesUtils.getString("agreeNew", "0");
    }

    /**
     * 提示3g4g下载
     *
     * @param value
     */
    public void setAgreeNotWifi(String value) {
        PreferencesUtils.putString("agreenowifi", value);
    }

    public String getAgreeNotWifi() {
        return PreferencesUtils.getString("agreenowifi", "0");
    }


    public boolean getAgreeValue() {

        // True when the stored value is "1" or "-1", and also when nothing is stored, because the
        // default is "-1". A stored "0" or any other string gives false. The preference is read
        // twice, once for each comparison.
        return getAgreeCollect().equals("1") || getAgreeCollect().equals("-1");
    }

    /**
     * 是否收集数据
     */
    public String getAgreeCollect() {

        return PreferencesUtils.getString("agreecollect", "-1");
    }

    public void setAgreeCollect(String value) {
        PreferencesUtils.putString("agreecollect", value);
    }


    /**
     * 是否第一次开启服务
     *
     * @param value
     */
    public void setFirstService(int value) {
        PreferencesUtils.putInt("firstservice", value);
    }

    public Integer getFirstService() {
        // The int result is boxed to Integer; an unset key gives 0.
        return PreferencesUtils.getInt("firstservice", 0);
    }

    /**
     * 书架标题点击状态
     *
     * @param value
     */
    public void setClickBookShelfTitle(String value) {
        PreferencesUtils.putString("bookSherl_title", value);
    }

    public String getClickBookShelfTitle() {
        // The key is spelled as it stands and must match the setter exactly. The default is an
        // empty string.
        return PreferencesUtils.getString("bookSherl_title", "");
    }

    /**
     * 登录标记，参数不使用，始终写入 true
     *
     * @param value
     */
    public void setLogin(boolean value) {
        PreferencesUtils.putBoolean("login", true);
    }

    public boolean getLogin() {
        // The one-argument getBoolean defaults to false. Within this class only true is ever
        // written to this key, so the value can be false only before setLogin is first called.
        return PreferencesUtils.getBoolean("login");

    }

    //	是否显示升级小红点
    public void setUpdata(boolean value) {
        PreferencesUtils.putBoolean("updata_show", value);
    }

    public boolean getUpdata() {
        // Unset reads as false, so no marker shows until a true value is stored.
        return PreferencesUtils.getBoolean("updata_show", false);
    }

    /**
     * 设置新版本号
     *
     * @param VersionCode
     */
    public void setNewVersionCode(int VersionCode) {
        PreferencesUtils.putInt("newVersionCode", VersionCode);
    }

    /**
     * 获取新版本号
     */
    public Integer getNewVersionCode() {

        // 0 when no upgrade information has been stored.
        return PreferencesUtils.getInt("newVersionCode", 0);
    }

    /**
     * 新版本名字
     */

    public String getNewVersionName() {
        return PreferencesUtils.getString("NewVersionName", "");

    }

    public void setNewVersionName(String NewVersionName) {
        PreferencesUtils.putString("NewVersionName", NewVersionName);
    }

    public long getNewVersionSize() {
        // Unset reads as 0. Sizes are stored as long, so values above the int range are kept
        // intact.
        return PreferencesUtils.getLong("NewVersionSize", 0);

    }

    public void setNewVersionSize(long NewVersionSize) {

        PreferencesUtils.putLong("NewVersionSize", NewVersionSize);
    }

    /**
     * 检查升级的时间
     */
    public long getCheckTime() {
        // Unset reads as 0, the same value a caller gets before any check time has been stored.
        return PreferencesUtils.getLong("checkTime", 0);
    }

    public void setCheckTime(long checkTime) {

        PreferencesUtils.putLong("checkTime", checkTime);
    }

    /**
     * 通知栏设置时间
     */
    public long getCheckNotifyTime() {
        // Same long storage and 0 default as the check time, under its own key.
        return PreferencesUtils.getLong("notifyTime", 0);
    }

    public void setCheckNotifyTime(long NotifyTime) {

        PreferencesUtils.putLong("notifyTime", NotifyTime);
    }

    /**
     * 返回最新更新信息的描述
     */
    public String getNewVersionDescreption() {
        return PreferencesUtils.getString("NewVersionDescreption", "");

    }

    public void setNewVersionDescreption(String NewVersionDescreption) {
        PreferencesUtils.putString("NewVersionDescreption", NewVersionDescreption);
    }

    /**
     * 是否强制升级
     */
    public void setIsForceUpdate(boolean isForceUpdate) {
        PreferencesUtils.putBoolean("isForceUpdate", isForceUpdate);
    }

    public boolean getIsForceUpdate() {
        // Defaults to false, so a missing value never forces an upgrade.
        return PreferencesUtils.getBoolean("isForceUpdate", false);
    }

    /**
     * 新版本信息是否已查看
     */
    public void setIsNewVersionViewed(boolean isNewVersionViewed) {
        PreferencesUtils.putBoolean("newVersionViewed", isNewVersionViewed);
    }

    public boolean getIsNewVersionViewed() {
        return PreferencesUtils.getBoolean("newVersionViewed", false);
    }

    /**
     * 是否从服务器获取到新升级信息
     */
    public void setIsNewUPgradeInfoFromServer(boolean NewUPgradeInfoFromServer) {
        PreferencesUtils.putBoolean("NewUPgradeInfoFromServer", NewUPgradeInfoFromServer);
    }


    public boolean getIsNewUPgradeInfoFromServer() {
        // False until a setter stores true under this key.
        return PreferencesUtils.getBoolean("NewUPgradeInfoFromServer", false);

    }

    /**
     * 返回最新更新版本的ID
     */
    public String getNewVersionId() {
        return PreferencesUtils.getString("newVersionID", "");
    }

    public void setNewVersionId(String newVersionId) {
        PreferencesUtils.putString("newVersionID", newVersionId);
    }

    /**
     * 返回外部存储路径
     */
    public String getStoragePath() {
        return PreferencesUtils.getString("storagePath", "");
    }

    /**
     * 设置外部存储路径
     */
    public void setStoragePath(String storagePath) {
        PreferencesUtils.putString("storagePath", storagePath);

    }

    /**
     * 视频帮助标记，参数不使用，始终写入 false
     */
    public void setVideoHelp(boolean vedioHelp) {

        PreferencesUtils.putBoolean("video_help", false);
    }

    public boolean getVideoHelp() {

        // Defaults to false. The setter above always writes false, so no path in this class makes
        // this return true.
        return PreferencesUtils.getBoolean("video_help");
    }

    /**
     * tab页面是否显示首页
     * @param isHome
     */
    public void setAppIsHome(boolean isHome) {

        PreferencesUtils.putBoolean("ishome", isHome);
    }

    public boolean getAppIsHome() {

        // The one-argument getter gives false when the key is unset.
        return PreferencesUtils.getBoolean("ishome");
    }

    /**
     * 分享页面标记
     * @param isHome
     */
    public void setShareActivityTag(boolean isHome) {

        PreferencesUtils.putBoolean("isshare", isHome);
    }

    public boolean getShareActivityTag() {

        return PreferencesUtils.getBoolean("isshare");
    }
    /**
     * 分享页面回调地址
     * @param call_url
     */
    public void setShareActivityCallBack(String call_url) {

        PreferencesUtils.putString("call_url", call_url);
    }

    public String getShareActivityCallBack() {

        // Unlike most string getters here, this uses the one-argument form, so an unset key
        // returns null rather than "".
        return PreferencesUtils.getString("call_url");
    }


    /**
     * 新词通知
     *
     * @param isNewWordLean
     */
    public void setNewWordLeanNotity(boolean isNewWordLean) {

        PreferencesUtils.putBoolean("NewWordLeanNotity", isNewWordLean);
    }

    public boolean getNewWordLeanNotity() {

        return PreferencesUtils.getBoolean("NewWordLeanNotity");
    }

    /**
     * 记录应用启动时间，参数不使用，始终写入当前时间
     **/
    public void setAppStartTime(String startTime) {

        // A new formatter is built on each call and uses the device's default locale and time
        // zone. The pattern always yields a 19-character text such as 4-digit year, dash, month,
        // dash, day, space, hours:minutes:seconds.
        String start_current_time = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(new Date());
        PreferencesUtils.putString("startCurrentTime", start_current_time);
    }

    public String getAppStartTime() {

        // Null until setAppStartTime has run once.
        return PreferencesUtils.getString("startCurrentTime");
    }

    public void setAppExitTime(String exitTime) {

        String exit_current_time = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(new Date());
        PreferencesUtils.putString("exitCurrentTime", exit_current_time);
        // Runs after the exit time is stored, so the combined record includes the time just
        // written. The empty argument is ignored by setAppLastTime.
        setAppLastTime("");
    }

    public String getAppExitTime() {

        return PreferencesUtils.getString("exitCurrentTime");
    }

    public void setAppLastTime(String lastTime) {

        // Joins the stored start and exit texts with "&&". If either was never set, string
        // concatenation inserts "null" on that side, for example "null&&" followed by the exit
        // text.
        String exit_current_time = getAppStartTime() + "&&" + getAppExitTime();
        PreferencesUtils
                .putString("applasttime", exit_current_time);
    }

    public String getAppLastTime() {

        // Null until setAppExitTime or setAppLastTime has run.
        return PreferencesUtils.getString("applasttime");
    }
    /**
     *
     *网络是否连接上
     */
    public void setAppIsNetWork(boolean isNetWork) {

        PreferencesUtils.putBoolean("isNetWork", isNetWork);
    }

    public boolean getAppIsNetWork() {

        // Defaults to true, so with no stored value the network reads as connected.
        return PreferencesUtils.getBoolean("isNetWork", true);
    }
    /**
     *
     *存储用户信息的字符串
     */
    public String getVobUserBoSerializable() {
        // Holds an already-serialized string; this class neither encodes nor decodes it. The
        // default is "".
        return PreferencesUtils.getString("vobUserBo", "");

    }

    public void setVobUserBoSerializable(String vobUserBo) {
        PreferencesUtils.putString("vobUserBo", vobUserBo);
    }
    /**
     *
     *账号
     */
    public String getMujiUserName() {
        return PreferencesUtils.getString("mujiUserName", "");

    }

    public void setMujiUserName(String mujiUserName) {
        PreferencesUtils.putString("mujiUserName", mujiUserName);
    }
    /**
     *
     *密码
     */
    public String getMujiUserPwd() {
        return PreferencesUtils.getString("mujiUserPwd", "");

    }

    public void setMujiUserPwd(String mujiUserPwd) {
        PreferencesUtils.putString("mujiUserPwd", mujiUserPwd);
    }
    /**
     *
     *极光推送token
     */
    public String getJpushToken() {
        // Like the session getters below it, this returns "" when unset, so an empty string and a
        // missing value cannot be told apart.
        return PreferencesUtils.getString("jPushToken", "");

    }

    public void setJpushToken(String jPushToken) {
        PreferencesUtils.putString("jPushToken", jPushToken);
    }
    public String getToken() {
        return PreferencesUtils.getString("token", "");

    }

    public void setToken(String token) {
        PreferencesUtils.putString("token", token);
    }
    public String getUid() {
        return PreferencesUtils.getString("uid", "");

    }

    public void setUid(String uid) {
        PreferencesUtils.putString("uid", uid);
    }
    public String getLng() {
        // Coordinates are kept as text. Any numeric parsing of this value must handle the ""
        // default.
        return PreferencesUtils.getString("lng", "");
    }

    public void setLng(String lng) {
        PreferencesUtils.putString("lng", lng);
    }
    public String getLat() {
        return PreferencesUtils.getString("lat", "");
    }

    public void setLat(String lat) {
        PreferencesUtils.putString("lat", lat);
    }
    public String getCurrentCity() {
        // The city, county, province and address getters all default to "" and each uses its own
        // key.
        return PreferencesUtils.getString("currentCity", "");
    }

    public void setCurrentCity(String currentCity) {
        PreferencesUtils.putString("currentCity", currentCity);
    }
    public String getCurrentCounty() {
        return PreferencesUtils.getString("currentCounty", "");
    }

    public void setCurrentCounty(String currentCounty) {
        PreferencesUtils.putString("currentCounty", currentCounty);
    }
    public String getCurrentProvince() {
        return PreferencesUtils.getString("currentProvince", "");
    }

    public void setCurrentProvince(String currentProvince) {
        PreferencesUtils.putString("currentProvince", currentProvince);
    }
    public String getCurrentAddrStr() {
        return PreferencesUtils.getString("currentAddrStr", "");
    }

    public void setCurrentAddrStr(String currentAddrStr) {
        PreferencesUtils.putString("currentAddrStr", currentAddrStr);
    }
    public String getborunUserName() {
        // The key string differs from the method name; the setter below writes the same key.
        return PreferencesUtils.getString("fennonixUserName", "");

    }

    public void setborunUserName(String str) {
        PreferencesUtils.putString("fennonixUserName", str);
    }

}
