/*
 * Binds Coupon items into coupon cards showing the amount in yuan, the tmoney value and the days
 * left, and marks the selected coupon with a tick. A tap on a card passes the card view and its
 * coupon to one SubClickListener.
 */
package com.fennonix.dst.city.owner.app.adapter;

import android.view.View;

import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.Coupon;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {

    public CouponListAdapter(List<Coupon> data) {
        super(R.layout.adapter_my_coupon_item, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, final Coupon item) {
        holder.setText(R.id.title, item.getMoney() + "元");
        holder.setText(R.id.tmoney, item.getTmoney());
        // Each character after the day count goes on its own line, so the expiry label stacks
        // vertically.
        holder.setText(R.id.gtime, item.getDay()+"\n天\n后\n过\n期");
        if(item.isSelect()){
            holder.setVisible(R.id.iv_show,true);
        }else{
            holder.setVisible(R.id.iv_show,false);
        }

        holder.setOnClickListener(R.id.parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing. The tick moves only when a coupon's
                // isSelect changes and its row is bound again.
                if(subClickListener!=null)
                    subClickListener.OntopicClickListener(v,item);
            }
        });
    }

    public interface SubClickListener {
        void OntopicClickListener(View view, Coupon data);
    }

    private SubClickListener subClickListener;
    public void setSubClickListener(SubClickListener subClickListener){
        this.subClickListener = subClickListener;
    }
}
