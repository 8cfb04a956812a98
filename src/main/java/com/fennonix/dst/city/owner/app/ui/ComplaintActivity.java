/*
 * Lets the user file a complaint about an order: choose any of the fixed complaint tags, write
 * text, and post both with the order id to the complaints endpoint. initData reads the Order from
 * the "order" intent extra. initView fills the tag layout and keeps lable in step with the
 * selection. The confirm button calls complaints only when the trimmed text is not empty.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dog.borunlibrary.callback.MyStringCallback;
import com.fennonix.dog.borunlibrary.utils.OkHttpUtil;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.base.BaseTitleAcitvity;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 投诉
 */
public class ComplaintActivity extends BaseTitleAcitvity {
    /**
     * Read in initData from the "order" extra; complaints() calls getId on it.
     */
    Order mOrder;
    EditText et_user_name;


    private TagFlowLayout mFlowLayout;


    /**
     * Complaint tag texts; selected positions index straight into this array.
     */
    private String[] mVals = new String[]
            { "服务态度恶劣", "司机乱收费",
                    "货物丢失", "司机迟到",
                "未完成服务就结束订单","实际车辆不符"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("投诉");
        setContentView(R.layout.activity_complaint);
    }

    @Override
    public void initData(Bundle bundle) {
        mOrder= (Order) getIntent().getSerializableExtra("order");
        LogUtils.e(mOrder);
    }

    @Override
    public void initView(View view) {

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        et_user_name=(EditText)findViewById(R.id.et_user_name);

        mFlowLayout=(TagFlowLayout)findViewById(R.id.id_flowlayout);



        // Each tag is inflated from R.layout.tv without attaching, and the layout places the
        // returned view.
        mFlowLayout.setAdapter(new TagAdapter<String>(mVals)
        {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(ComplaintActivity.this).inflate(R.layout.tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Rebuilt from the full selection on every change, with two spaces after each tag.
                // Example: tags A and B give "A  B  ", trailing spaces included, and no selection
                // gives "".
                StringBuffer buffer=new StringBuffer();
                for (int pos : selectPosSet)
                {
                    buffer.append(mVals[pos] + "  ");

                }
                lable=buffer.toString();
            }
        });
    }

    /**
     * Set only by the select listener. It starts empty, so a complaint without tags sends an empty
     * label.
     */
    String lable="";

    public void complaints()
    {

        String content=et_user_name.getText().toString();
        Map<String,String>  params=new HashMap<>();
        params.put("send_order_id",""+mOrder.getId());
        // Content is sent trimmed; the check before sending makes sure something is left.
        params.put("content",""+content.trim());
        params.put("label",lable);

        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/order/complaints", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String result, int requestId) {
                ToastUtils.showShort("投诉成功");

                // Success posts a new Order on EventBus and closes the screen. On an error the
                // screen stays, with its text, so the complaint can be sent again.
                EventBus.getDefault().post(new Order());
                finish();
            }

            @Override
            public void onResponseResultError(String result, int requestId) {
                ToastUtils.showShort(result);
            }
        },true, MyApplication.token,params);

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Text made only of whitespace counts as empty and blocks sending.
                if(et_user_name.getText().toString().trim().length() <= 0){
                    ToastUtils.showShort("请输入内容");
                }else {
                    complaints();
                }

                break;
        }
    }

    @Override
    public void doBusiness(Context context) {
    }
}
