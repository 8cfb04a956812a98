/*
 * Shows settlement records as rows with the order number, paid amount, creation time and a
 * coloured pay-type tag, and forwards taps on a row to an optional SubClickListener. The second
 * constructor logs and stores a type value, which otherwise defaults to 1.
 */
package com.fennonix.dst.city.owner.app.adapter;

import android.graphics.Color;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.fennonix.dog.borunlibrary.utils.TimeUtilsFennonix;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.Settlement;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SettlementListAdapter extends BaseQuickAdapter<Settlement, BaseViewHolder> {

    int type = 1;
    public SettlementListAdapter(List<Settlement> data) {
        super(R.layout.adapter_settlement_item, data);

    }

    public SettlementListAdapter(List<Settlement> data,int type) {
        super(R.layout.adapter_settlement_item, data);
        LogUtils.e(type+"  --mType");
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Settlement item) {
        helper.setText(R.id.tv_order_id,"运单号："+item.getOrder_sn());
        helper.setText(R.id.tv_money,item.getPay_amount());
        helper.setText(R.id.tv_time, TimeUtilsFennonix.stampToDateAndTimeNoYear(item.getCreate_time()));

        // A pay value of 0 gives a green 现付 tag and 1 a red 到付 tag. Any other value leaves the
        // name empty, so the tag is blank and keeps whatever text colour the recycled view last
        // had.
        String name= "";
        switch (item.getPay()){
            case 0:
                name = "现付";
                helper.setTextColor(R.id.tv_tag, Color.parseColor("#37CE0B"));
                break;
            case 1:
                name = "到付";
                helper.setTextColor(R.id.tv_tag,Color.parseColor("#FF022D"));
                break;

        }

        helper.setText(R.id.tv_tag,name);

        // Rebound on each bind so the click reports this row's item, not the one the recycled view
        // showed before.
        helper.setOnClickListener(R.id.parent_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subClickListener != null) {
                    subClickListener.OntopicClickListener(v, item);
                }
            }
        });
    }

    /**
     * Null until setSubClickListener is called, and taps are ignored while it stays null.
     */
    private SubClickListener subClickListener;
    /**
     * 接口类
     */
    public interface SubClickListener {
        public void OntopicClickListener(View view, Settlement dataBean);
    }

    /**
     * 为客户端提供设置点击接口的方法
     *
     *
     * @param topicClickListener 当前类中指定接口的对象
     */
    public void setSubClickListener(SubClickListener topicClickListener) {
        this.subClickListener = topicClickListener;
    }
}
