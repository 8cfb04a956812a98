/*
 * Binds Shipping address records to BaseQuickAdapter rows, showing name, phone and two address
 * lines, a highlighted background and tick for the selected item, and a checkbox for the default
 * address. Every tappable view in a row reports to one optional SubClickListener with the view and
 * its Shipping item. The listener therefore tells actions apart by the view's id, and for the row
 * itself by a tag of 0 for a click or 1 for a long click. With no listener set, taps do nothing.
 */
package com.fennonix.dst.city.owner.app.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.Shipping;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SendGoodsAdapter extends BaseQuickAdapter<Shipping, BaseViewHolder> {

    public SendGoodsAdapter(List<Shipping> data) {
        super(R.layout.adapter_send_goods, data);
    }

    /**
     * Runs for every bound row, including recycled ones, so both branches of each state are set
     * and every listener is rebound to capture this row's item.
     */
    @Override
    protected void convert(BaseViewHolder helper, final Shipping item) {

        helper.setText(R.id.tweetName,item.getShipping_name());
        helper.setText(R.id.tweetDate,item.getShipping_phone());
        helper.setText(R.id.tweetText,item.getShipping_add());
        helper.setText(R.id.tweetText2,item.getShipping_address());

        if (item.isSelect()){
            helper.setBackgroundRes(R.id.parent,R.drawable.select_bg);
            helper.setVisible(R.id.iv_show,true);
        }else {
            helper.setBackgroundRes(R.id.parent,R.drawable.tag_bg);
            helper.setVisible(R.id.iv_show,false);
        }
        // An is_default of 1 checks the box; any other value, such as 0 or 2, leaves it unchecked.
        if (item.getIs_default()==1){
            helper.setChecked(R.id.checkbox1,true);
        }else {
            helper.setChecked(R.id.checkbox1,false);
        }
        // Sets a do-nothing change listener on the checkbox; changes are reported through the
        // click listener below instead.
        helper.setOnCheckedChangeListener(R.id.checkbox1,new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // The item is passed without its new checked state; the listener can read that state from
        // the view.
        helper.setOnClickListener(R.id.checkbox1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subClickListener != null) {
                    subClickListener.OntopicClickListener(v, item);
                }
            }
        });
        helper.setOnClickListener(R.id.tv_editer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subClickListener != null) {
                    subClickListener.OntopicClickListener(v, item);
                }
            }
        });
        helper.setOnClickListener(R.id.parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subClickListener != null) {
                    // Tag 0 marks a plain row click so the shared callback can tell it from a long
                    // click, which sets tag 1.
                    v.setTag(0);
                    subClickListener.OntopicClickListener(v, item);
                }
            }
        });
        helper.setOnLongClickListener(R.id.parent, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (subClickListener != null) {
                    v.setTag(1);
                    subClickListener.OntopicClickListener(v, item);
                }
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
        helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {//删除
            @Override
            public void onClick(View v) {
                if (subClickListener != null) {
                    subClickListener.OntopicClickListener(v, item);
                }
            }
        });
    }

    /**
     * The one callback shared by all row views; it stays null until setSubClickListener is called.
     */
    private SubClickListener subClickListener;
    /**
     * 接口类
     */
    public interface SubClickListener {
        public void OntopicClickListener(View view, Shipping dataBean);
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
