/*
 * Lets the user rate an order with a star count, pick tags and type a remark, then posts all of it
 * to the order comment endpoint. initData reads the Order from the "order" intent extra. initView
 * builds one tag adapter over the positive tags and one over the negative tags, and the rating
 * listener swaps them when the star count crosses four. The texts of the selected tags are kept in
 * libs; every selection callback rebuilds it and every rating change empties it, so only tags from
 * the set on screen are sent. The confirm button joins libs into a comma list and calls comment,
 * which closes the screen whether the server accepts or rejects the comment.
 */
package com.fennonix.dst.city.owner.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommentActivity extends BaseTitleAcitvity {

    /**
     * Set in initData from the "order" extra; comment() calls getId on it, so submitting needs
     * that extra.
     */
    Order mOrder;
    EditText et_user_name;
    private TagFlowLayout mFlowLayout;
    /**
     * Negative tags, shown while the rating is below four; selected positions index straight into
     * this array, so its order must match mTagAdapterV.
     */
    private String[] mVals = new String[]
            { "服务态度恶劣", "司机乱收费",
                    "货物丢失", "司机迟到",
                    "实际车辆不符"};
    /**
     * Positive tags backing mTagAdapter; selected positions index into this array.
     */
    private String[] mValsGood = new String[]
            {  "态度好服务棒", "按时到达",
                    "守时" ,"货物完好",
                    "专业","安全到达"};

    private RatingBar rb_normal;
    /**
     * Sent as the star parameter and only changed by the rating listener. It starts at 5, so a
     * submit without touching the rating bar reports five stars, which matches the positive tag
     * set shown first.
     */
    int star=5;
    TextView tv_staus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBtn();
        setTitle("评价");
        setContentView(R.layout.activity_comment);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mOrder= (Order) getIntent().getSerializableExtra("order");
        LogUtils.e(mOrder);
    }

    @Override
    public void initView(View view) {

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        et_user_name=(EditText)findViewById(R.id.et_user_name);

        tv_staus=(TextView)findViewById(R.id.tv_staus);

        mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        // Starts from an empty tag list before the positive set is shown.
        libs.clear();
        // Both adapters are built once here and reused on every rating change, so swapping sets
        // never rebuilds them.
        if (mTagAdapter ==null)
        {
            mTagAdapter=new Tag(mValsGood);
            LogUtils.e(mValsGood.toString());
            LogUtils.e(mValsGood.length);
        }
        if (mTagAdapterV==null)
        {
            mTagAdapterV=new Tag(mVals);
            LogUtils.e(mVals.toString());
            LogUtils.e(mVals.length);
        }
        mFlowLayout.setAdapter(mTagAdapter);


        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                LogUtils.e(selectPosSet);
                // The callback receives the whole current selection, so libs is rebuilt from
                // scratch rather than appended to.
                libs.clear();

                for (int pos : selectPosSet)
                {
                    libs.add(mValsGood[pos]);
                    LogUtils.e(libs.size());
                }
            }
        });

        rb_normal=(RatingBar)findViewById(R.id.rb_normal);

        rb_normal.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                LogUtils.e(rating+"");
                // The cast truncates, so a rating of 3.5 becomes 3 and a half star counts as the
                // lower whole star.
                star=(int)rating;

                // Each branch matches exactly one whole value from 1 to 5. A rating of 0 matches
                // none of them and leaves the previous status text in place.
                if (star>0&&star==1.0)
                {
                    tv_staus.setText("非常差劲");
                }else if (star>1&&star==2.0)
                {
                    tv_staus.setText("不满意");
                }else if (star>2&&star==3.0)
                {
                    tv_staus.setText("一般满意");
                }else if (star>3&&star==4.0)
                {
                    tv_staus.setText("比较满意");
                }else if (star>4&&star==5.0)
                {
                    tv_staus.setText("非常好，无可挑剔");
                }



                // four stars and up offer the positive tags, lower ratings the negative ones
                if (star>=4)
                {

                    // Tags picked from the other set are dropped here. The listener is replaced
                    // together with the adapter so that positions index into the array being
                    // shown.
                    libs.clear();
                    mFlowLayout.setAdapter(mTagAdapter);
                    mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        libs.clear();

                        for (int pos : selectPosSet)
                        {
                            libs.add(mValsGood[pos]);
                            LogUtils.e(libs.size());
                        }
                    }
                });
                }else
                {
                    // Example: at 3 stars, selected position 1 maps to mVals[1], not mValsGood[1].
                    libs.clear();
                    mFlowLayout.setAdapter(mTagAdapterV);
                    mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            libs.clear();

                            for (int pos : selectPosSet)
                            {
                                libs.add(mVals[pos]);
                                LogUtils.e(libs.size());
                            }

                        }
                    });
                }
            }
        });
    }
    TagAdapter mTagAdapterV;
    TagAdapter mTagAdapter;

    List<String> libs =new ArrayList<String>();
    List<String> newList = new ArrayList<String>();


    /**
     * Renders each tag string as a TextView inflated from R.layout.tv. mFlowLayout is passed for
     * layout parameters with attach set to false, so an unattached view is returned to the
     * adapter.
     */
    class Tag extends TagAdapter<String>
    {

        public Tag(String[] datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView tv = (TextView) LayoutInflater.from(CommentActivity.this).
                    inflate(R.layout.tv,
                            mFlowLayout, false);
            tv.setText(s);
            return tv;
        }
    }

    /**
     * Sends the order id, star, the joined labels and the remark text, each as a string. Both
     * callbacks show a toast, post an event and finish, so the screen closes even when the server
     * rejects the comment.
     */
    public void comment(String labels)
    {

        String content=et_user_name.getText().toString();
        Map<String,String>  params=new HashMap<>();
        params.put("send_order_id",""+mOrder.getId());
        params.put("star",""+star);
        params.put("label",""+labels);
        params.put("content",""+content);
        OkHttpUtil.postOkHttpUtil("https://api.example/shipper/order/comment", 122, new MyStringCallback() {
            @Override
            public void onResponseResult(String result, int requestId) {
                ToastUtils.showShort("感谢您的评价");
                // The event carries a newly constructed Order, not mOrder.
                EventBus.getDefault().post(new Order());
                finish();
            }

            @Override
            public void onResponseResultError(String result, int requestId) {
                ToastUtils.showShort(result);
                EventBus.getDefault().post(new Order());
                finish();
            }
        },true, MyApplication.token,params);

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Removes duplicate tags and keeps them in first-seen order.
                List<String> list = new ArrayList<>();

                for (String libstr:libs
                     ) {
                        if (!list.contains(libstr))
                            list.add(libstr);

                }

                LogUtils.e(list.size());

                // Example: the list ["A","B"] builds "A,B,", and the trailing comma is cut below
                // to give "A,B".
                StringBuffer buffer =new StringBuffer();
                for (String i : list) {
                    buffer.append(i+",");
                }

                LogUtils.e(buffer.toString());

                String labels=buffer.toString();

                // drop the trailing comma
                if (labels.length()>0)
                {
                    comment(labels.substring(0,labels.length()-1));
                }else
                {
                    // With no tags, labels is empty and is sent unchanged as an empty label.
                    comment(labels);
                }

                break;
        }
    }

    @Override
    public void doBusiness(Context context) {
    }
}
