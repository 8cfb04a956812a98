/*
 * Shows and edits a shipper profile that is either personal or company, and shows only the
 * matching section. shipper() loads and saves through one endpoint: while mOwner is still null, as
 * on the call from doBusiness, it posts no fields and fills the form from the returned JSON; later
 * calls send the edited values and the three image URLs. onCreate also has mHandler parse a
 * province asset on a worker thread into three nested lists, and the city labels open the
 * three-level picker only after the success message. Picking an image goes through the crop helper
 * to an upload, whose returned URL is kept in avator, yimg or mimg for the next save.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.callback.MyStringMsgCallback;
import com.fennonix.dog.borunlibrary.camera.CropImageUtils;
import com.fennonix.dog.borunlibrary.utils.GlideImgManager;
import com.fennonix.dog.borunlibrary.utils.JsonBean;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dog.borunlibrary.utils.StringUtil;
import com.fennonix.dog.borunlibrary.view.CustomDialog;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.Owner;
import com.fennonix.dst.city.owner.app.utils.PreferencesDB;
import com.fennonix.dst.city.owner.app.utils.SelectPicturePop;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * mOwner stays null until the first successful shipper response, so every save path checks it and
 * the submit button does nothing before then.
 */
public class OwnerDataActivity extends BaseTitleAcitvity {

    Owner mOwner;
    EditText et_user_name;
    EditText et_user_mobile;
    TextView et_user_city;
    EditText et_user_company_name;
    TextView  et_user_company_address;
    EditText et_user_company_address_xiang;
    EditText et_user_code;
    /**
     * Set by the first subtitle tap, so the next tap saves. btn_submit also sets it before
     * validating.
     */
    boolean isEdit = false;
    private RadioGroup groupSex;
    private RadioButton radioButtonMale;
    private RadioButton radioButtonFemale;
    ImageView image_user;
    ImageView ying_img;
    ImageView men_img;
/**
 * avator, yimg and mimg hold the URLs sent as "avator", "yimg" and "mimg" on each save. They are
 * first taken from the loaded profile and are then replaced by the string an upload returns.
 */
String  avator ="";
    String  yimg ="";
    String  mimg ="";


    private LinearLayout lin_company;
    private LinearLayout lin_owner;
    private String driverSex = "商户";
    /**
     * Written to mOwner as is_company by the radio listener: "1" for the company button, "0" for
     * the personal one.
     */
    private String userSex = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("个人资料");
        setsubtTitle("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subtitle acts as a two-state toggle. The first tap makes the fields
                // editable. The second tap copies the form into mOwner, saves and closes, and
                // without a loaded mOwner it only closes.
                if (isEdit) {
                    isEdit = false;
                    setsubtTitle("");
                    //提交

                    if (mOwner != null) {
                        mOwner.setName(et_user_name.getText().toString());
                        mOwner.setCity(strCity);
                        mOwner.setQu(strQu);

                        mOwner.setCompany_address(et_user_company_address_xiang.getText().toString());
                        mOwner.setCompany_name(et_user_company_name.getText().toString());
                        mOwner.setCode(et_user_code.getText().toString());
                        mOwner.setMobile(et_user_mobile.getText().toString());
                        mOwner.setYimg(et_user_mobile.getText().toString());
                        mOwner.setMimg(et_user_mobile.getText().toString());
                        shipper();

                    }

                    // shipper only starts the request, so the screen closes before the response
                    // arrives and the callback's view updates land on a closing activity.
                    finish();
                } else {

                    isEdit = true;
                    setsubtTitle("");
                    setOnClick();
                }
            }
        }
        );
        setContentView(R.layout.activity_owner_data);
        // Starts the province parsing. The handler creates the worker thread only while thread is
        // null, so one parse runs per activity.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        // This dialog is shown only while a cropped image uploads, and it is dismissed in both
        // upload callbacks.
        dialogLoding = new CustomDialog(this, R.style.CustomDialog);

    }

    CustomDialog dialogLoding;

    @Override
    public void initView(View view) {
        et_user_name = findViewById(R.id.et_user_name);
        et_user_mobile = findViewById(R.id.et_user_mobile);
        et_user_city = findViewById(R.id.et_user_city);
        et_user_company_name = findViewById(R.id.et_user_company_name);
        et_user_company_address = findViewById(R.id.et_user_company_address);
        et_user_company_address_xiang = findViewById(R.id.et_user_company_address_xiang);
        et_user_code = findViewById(R.id.et_user_code);
        image_user = findViewById(R.id.image_user);
        image_user.setOnClickListener(this);
        men_img = findViewById(R.id.men_img);
        men_img.setOnClickListener(this);
        ying_img = findViewById(R.id.ying_img);
        ying_img.setOnClickListener(this);


        groupSex = findViewById(R.id.tv_user_sex_radioGroup);
        radioButtonMale = findViewById(R.id.tv_user_sex_radioMale);
        radioButtonFemale = findViewById(R.id.tv_user_sex_radioFemale);
        // setOnClickNull followed at once by setOnClick leaves name, company name and code
        // editable and the image listeners attached again. The mobile field stays non-focusable
        // because setOnClick never turns it back on.
        setOnClickNull();

        findViewById(R.id.btn_submit).setOnClickListener(this);

        lin_company = findViewById(R.id.lin_company);
        lin_owner = findViewById(R.id.lin_owner);
        setsubtTitle("");
        setOnClick();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    /**
     * One request serves both loading and saving: the server reply is always parsed back into
     * mOwner and redrawn into every field.
     */
    private void shipper() {

        Map<String, String> params = new HashMap<String, String>();
        
        // city and qu are taken from strCity and strQu rather than from mOwner. The image fields
        // come from the activity fields, so an uploaded URL is sent even though mOwner still holds
        // the old one.
        if (mOwner != null) {
            params.put("name", mOwner.getName() );
            params.put("city", strCity);
            params.put("company_name", mOwner.getCompany_name());
            params.put("company_address", mOwner.getCompany_address());
            params.put("code", mOwner.getCode());
            params.put("avator", avator);
            params.put("is_company", mOwner.getIs_company());

            params.put("qu", strQu);
            params.put("yimg",yimg);
            params.put("mimg" , mimg);
        }

        String url = "https://city.service.example/shipper/my/shipper";
        // The request id 122 is passed through to the callback. MyApplication.token goes with
        // every call.
        OkHttpUtil.postOkHttpUtil(url, 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String result, int id) {

                // Replies shorter than 6 characters are ignored, so an empty body leaves the form
                // and mOwner as they were.
                if (result.length() < 6) return;
                mOwner = new Gson().fromJson(result, Owner.class);
                et_user_name.setText(mOwner.getName());
                et_user_mobile.setText(mOwner.getMobile());

 // Both city and qu must be longer than one character. Otherwise the current location from
 // PreferencesDB fills both labels, mOwner and strCity/strQu. For example, a profile with city ""
 // but a qu set still falls back completely.
 if(mOwner.getCity() != null  && mOwner.getCity().length() > 1 && mOwner.getQu() != null  && mOwner.getQu().length() > 1){
                    et_user_city.setText(mOwner.getCity() + mOwner.getQu()  );
                    et_user_company_address.setText(mOwner.getCity() + mOwner.getQu()  );
                    strCity = mOwner.getCity();
                    strQu = mOwner.getQu();
                }else{
                    et_user_city.setText(PreferencesDB.getInstance().getCurrentCity() + PreferencesDB.getInstance().getCurrentCounty()  );
                    et_user_company_address.setText(PreferencesDB.getInstance().getCurrentCity() + PreferencesDB.getInstance().getCurrentCounty()  );
                    mOwner.setCity(PreferencesDB.getInstance().getCurrentCity() );
                    mOwner.setQu(PreferencesDB.getInstance().getCurrentCounty());
                    strCity = PreferencesDB.getInstance().getCurrentCity();
                    strQu = PreferencesDB.getInstance().getCurrentCounty();
                }

                et_user_company_name.setText(mOwner.getCompany_name());

                // A company address of one character or less is replaced by the stored current
                // address string. The value is only shown, not written into mOwner here.
                if(mOwner.getCompany_address() != null  &&  mOwner.getCompany_address().length() > 1  ){
                    et_user_company_address_xiang.setText(mOwner.getCompany_address());
                }else{
                    et_user_company_address_xiang.setText(PreferencesDB.getInstance().getCurrentAddrStr());
                }


                et_user_code.setText(mOwner.getCode());
                // The loaded name is cached in preferences, and the same is done again on submit.
                PreferencesDB.getInstance().setborunUserName(mOwner.getName());

                // Only the exact string "1" selects the company layout. Any other value, null
                // included, shows the personal section. setChecked also fires the group listener
                // if it is attached.
                if ("1".equals(mOwner.getIs_company())) {
                    radioButtonFemale.setChecked(true);
                    radioButtonFemale.setEnabled(true);
                    radioButtonMale.setEnabled(false);
                    lin_company.setVisibility(View.VISIBLE);
                    lin_owner.setVisibility(View.GONE);
                } else {
                    radioButtonMale.setChecked(true);
                    radioButtonMale.setEnabled(true);
                    radioButtonFemale.setEnabled(false);
                    lin_owner.setVisibility(View.VISIBLE);
                    lin_company.setVisibility(View.GONE);
                }


                avator  = mOwner.getAvator();
                yimg  = mOwner.getYimg();
                mimg  = mOwner.getMimg();

                // setOnClick enables both radio buttons again, so the one disabled just above can
                // be chosen once more. It also reattaches the listeners.
                setOnClick();

                // A URL of five characters or fewer counts as missing. Only the head image gets a
                // placeholder; the other two views keep whatever they show.
                if (avator != null && avator.length() > 5)
                    GlideImgManager.glideLoader(OwnerDataActivity.this, avator, image_user);
                else image_user.setBackgroundResource(R.mipmap.user_null);

                if (yimg != null && yimg.length() > 5)
                    GlideImgManager.glideLoaderNormal(OwnerDataActivity.this, yimg, ying_img);

                if (mimg != null && mimg.length() > 5)
                    GlideImgManager.glideLoaderNormal(OwnerDataActivity.this, mimg, men_img);

            }

            @Override
            public void onResponseResultError(String error, int id) {
                // Any failure closes the screen, whether on the first load or on a save.
                ToastUtils.showShort(error);
                finish();
            }

        }, true, MyApplication.token, params);

    }


    /**
    * @Description: 设置不可点击
    */
    private void setOnClickNull() {
        // The city labels and radio buttons are not touched here. They keep whatever state they
        // already had.
        et_user_name.setFocusable(false);
        et_user_mobile.setFocusable(false);
        et_user_company_name.setFocusable(false);
        et_user_code.setFocusable(false);

        et_user_name.setFocusableInTouchMode(false);
        et_user_mobile.setFocusableInTouchMode(false);
        et_user_company_name.setFocusableInTouchMode(false);
        et_user_code.setFocusableInTouchMode(false);

        image_user.setOnClickListener(null);
        ying_img.setOnClickListener(null);
        men_img.setOnClickListener(null);

    }


/**
* @Description: 设置可点击
*/
    private void setOnClick() {


        // The mobile field is left out, so it stays as setOnClickNull left it.
        et_user_name.setFocusable(true);
        et_user_company_name.setFocusable(true);
        et_user_code.setFocusable(true);

        et_user_name.setEnabled(true);
        et_user_company_name.setEnabled(true);
        et_user_code.setEnabled(true);

        et_user_name.setFocusableInTouchMode(true);
        et_user_company_name.setFocusableInTouchMode(true);
        et_user_code.setFocusableInTouchMode(true);

        // Focus is requested three times in a row, so et_user_code ends up with the focus.
        et_user_name.requestFocus();
        et_user_company_name.requestFocus();
        et_user_code.requestFocus();


        image_user.setOnClickListener(this);
        men_img.setOnClickListener(this);
        ying_img.setOnClickListener(this);

        radioButtonMale.setEnabled(true);
        radioButtonFemale.setEnabled(true);
        // This listener also fires when the response calls setChecked, so it writes the same
        // is_company value back into mOwner. mOwner is only assigned once the first response
        // arrives; before that only the section shown changes.
        groupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radioButtonFemale.getId()) {
                    driverSex = "商户";
                    userSex = "1";
                    if (mOwner != null) mOwner.setIs_company(userSex   );
                    lin_owner.setVisibility(View.GONE);
                    lin_company.setVisibility(View.VISIBLE);
                } else if (checkedId == radioButtonMale.getId()) {
                    driverSex = "个人";
                    userSex = "0";
                    if (mOwner != null) mOwner.setIs_company(userSex );
                    lin_owner.setVisibility(View.VISIBLE);
                    lin_company.setVisibility(View.GONE);
                }

            }
        });

        // Both labels open the same picker, and its choice overwrites the shared strCity and strQu
        // whichever label was tapped.
        et_user_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(et_user_city);
            }
        });
        et_user_company_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(et_user_company_address);
            }
        });
    }


    @Override
    public void onWidgetClick(View view) {
        // currImageClick is recorded before the popup opens, so the crop result and the later
        // upload response know which image to update.
        switch (view.getId()) {
            case R.id.image_user:
                currImageClick = tou;
                SelectPicturePop.showPopupWindow(this, image_user,"","");
                break;
            case R.id.ying_img:
                currImageClick = ying;
                SelectPicturePop.showPopupWindow(this, ying_img,"","");
                break;
            case R.id.men_img:
                currImageClick = men;
                SelectPicturePop.showPopupWindow(this, men_img,"","");
                break;
            // A company needs a non-empty company name and a code of at least 5 characters. A
            // personal account is saved with no checks. Nothing is saved before the profile loaded.
            case R.id.btn_submit:
                isEdit = true;
                // Before the profile has loaded, the button leaves isEdit set but changes nothing.
                if (mOwner == null) break;
                // Example: a company with code "1234" has length 4, so a toast appears and the
                // method returns before anything is saved or closed.
                if (mOwner.getIs_company() == "1" || mOwner.getIs_company().equals("1")) {
                    if (et_user_company_name.getText().toString().length() < 1) {
                        ToastUtils.showShort("请正确填写公司名称");
                        return;
                    }
                    if (et_user_code.getText().toString().length() < 5) {
                        ToastUtils.showShort("请正确填写统一信用编码");
                        return;
                    }
                    mOwner.setCompany_name(et_user_company_name.getText().toString());
                    mOwner.setCode(et_user_code.getText().toString());
                }else{
                    mOwner.setCompany_name(et_user_company_name.getText().toString());
                    mOwner.setCode(et_user_code.getText().toString());
                }

                if (mOwner != null) {
                    mOwner.setName(et_user_name.getText().toString());
                    mOwner.setCity(strCity );
                    mOwner.setQu(strQu );

                    mOwner.setCompany_address(et_user_company_address_xiang.getText().toString());
                    mOwner.setMobile(et_user_mobile.getText().toString());
                    PreferencesDB.getInstance().setborunUserName(mOwner.getName());

                    // As with the subtitle path, the save only starts here and the screen closes
                    // at once.
                    shipper();
                    finish();
                }

                break;
            default:
                break;
        }
    }


    /**
     * Hides the keyboard first so the picker is not covered. While parsing is still running it
     * only shows a wait message.
     */
    private void start(TextView tv) {
        KeyboardUtils.hideSoftInput(this);
        if (isLoaded) {
            showPickerView(tv);
        } else {
            Toast.makeText(OwnerDataActivity.this, "正在加载数据请稍后", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Created while the activity is being constructed, so it runs its messages on the main thread.
     * isLoaded is therefore changed there, only after the worker has filled the lists.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {
                        LogUtils.e("Begin Parse Data");
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    LogUtils.e("Parse Succeed");
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    LogUtils.e("Parse Failed");
                    break;
                default:
                    break;
            }
        }
    };
    private Thread thread;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    private boolean isLoaded = false;

    /**
     * These lists run in parallel. options2Items.get(p) holds the cities of province p, and
     * options3Items.get(p).get(c) holds the areas of city c. The worker writes them and the picker
     * reads them only once isLoaded is true.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void initJsonData() {//解析数据

        String JsonData = StringUtil.getJson(this, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体


        // options1Items is replaced, while the other two lists are appended to. This is why a
        // second parse would duplicate entries, and why the single-thread guard matters.
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // This message is sent even after parseData reported a failure. The handler then gets
        // FAILED followed by SUCCESS, and isLoaded becomes true with whatever entries parsed
        // before the error.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }
/**
 * Sent as "city" and "qu" in place of mOwner's values. They are set from the loaded profile, by the
 * picker or by the location fallback.
 */
String strCity = "";
/**
 * Both fields start empty. If the location fallback stores nulls in them, those nulls are what the
 * next save sends.
 */
String strQu = "";
    /**
     * A new picker is built on every tap from the current lists, so no earlier selection is kept.
     */
    private void showPickerView(final TextView tv) {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                // The label shows city plus area without the province. For example, indexes (0, 1,
                // 2) give options2Items[0][1] followed by options3Items[0][1][2]. tx adds the
                // province and is only logged.
                tv.setText(options2Items.get(options1).get(options2)+ options3Items.get(options1).get(options2).get(options3));


                // The chosen values are stored here and in mOwner right away, but they reach the
                // server only with the next shipper call.
                strCity =options2Items.get(options1).get(options2);
                strQu = options3Items.get(options1).get(options2).get(options3);

                if (mOwner != null) {
                    mOwner.setCity(strCity  );
                    mOwner.setQu(strQu  );
                }

                LogUtils.e("data is " + tx);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Each array element is converted into JsonBean through its string form. On any exception, the
     * beans parsed so far are returned after the FAILED message is queued.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so nothing is handled after destruction. The worker thread itself
        // is not stopped.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The first shipper call. With mOwner still null, it sends an empty form and only fetches
        // the profile.
        shipper();
    }

    /**
     * currImageClick is 0 until an image is tapped. With 0, a crop result shows no preview and the
     * upload URL is stored nowhere. tou, ying and men are the values 1, 2 and 3 it is compared
     * with.
     */
    int currImageClick = 0;
int tou = 1;
int ying = 2;
int men = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Taking a photo and picking one both lead into cropping. Only a finished crop triggers
        // the preview and the upload.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {

            @Override
            public void takePhotoFinish(String outFilePath) {
                CropImageUtils.getInstance().cropPicture(OwnerDataActivity.this, outFilePath);
            }

            @Override
            public void selectPictureFinish(String outFilePath) {
                CropImageUtils.getInstance().cropPicture(OwnerDataActivity.this, outFilePath);
            }

            @Override
            public void cropPictureFinish(String outFilePath) {
                if (dialogLoding != null && !dialogLoding.isShowing())
                    dialogLoding.show();
                // The preview is shown from the local file before the upload finishes, and it
                // stays even if the upload fails.
                url_iamge = outFilePath;
                mFile = new File(outFilePath);
                if (currImageClick  == tou )GlideImgManager.glideLoader(OwnerDataActivity.this, outFilePath, image_user);
                else if(currImageClick  == ying )  GlideImgManager.glideLoaderNormal(OwnerDataActivity.this, outFilePath, ying_img);
                else if(currImageClick  == men )  GlideImgManager.glideLoaderNormal(OwnerDataActivity.this, outFilePath, men_img);

                postFile(url_iamge, mFile);

            }
        });
    }

    private File mFile;
    private String url_iamge;

    /**
     * The url parameter is only logged. The file always goes to the fixed upload endpoint as part
     * "file", named "1.png" whatever its real format.
     */
    public void postFile(String url, File mFile ) {
        LogUtils.e(mFile);
        LogUtils.e(url);

        OkHttpUtils.post()
                .addFile("file", "1.png", mFile)
                .url("https://city.service.example/api/help/Upload")
                .build()
                .execute(new MyStringMsgCallback() {


                    @Override
                    public void onResponseResult(String url, String msg, int id) {
                        if (dialogLoding != null && dialogLoding.isShowing()) dialogLoding.dismiss();
                        // currImageClick is read when the response arrives. If another image is
                        // tapped before then, the URL is stored for that newer target.
                        if (currImageClick  == tou ) avator = url ;
                        else if(currImageClick  == ying )  yimg = url ;
                        else if(currImageClick  == men )  mimg = url  ;
                    }

                    @Override
                    public void onResponseResultError(String error, String msg, int id) {
                        // On failure the stored URL keeps its previous value, so the next save
                        // sends the old image even though the new one is shown.
                        if (dialogLoding != null && dialogLoding.isShowing()) dialogLoding.dismiss();

                        ToastUtils.showShort(error);
                    }
                });
    }
}
