/*
 * Binds Shipping addresses into rows of the layout_animation layout, showing name, phone and both
 * address fields, and sends every row action to one SubClickListener. The ischoose flag is set at
 * construction. It switches the list between a picking mode, with the bottom line and button bar
 * hidden, and a managing mode with them shown. Row taps and long presses pass the same parent
 * view, told apart by a tag of 0 or 1 set just before the callback. The checkbox, edit and delete
 * views are told apart by their ids.
 */
package com.fennonix.dst.city.owner.app.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.Shipping;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommonAddressListAdapter extends BaseQuickAdapter<Shipping, BaseViewHolder> {

    /**
     * True when the list is used to pick an address. It is read on each bind, so a change only
     * shows once rows are bound again.
     */
    boolean ischoose = false;

    public CommonAddressListAdapter(List<Shipping> datas,boolean ischoose) {
        super(R.layout.layout_animation, datas);
        this.ischoose = ischoose;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Shipping item) {
        holder.setText(R.id.tweetName, item.getShipping_name());
        holder.setText(R.id.tweetDate, item.getShipping_phone());
        holder.setText(R.id.tweetText, item.getShipping_add());
        holder.setText(R.id.tweetText2, item.getShipping_address());
        // Both branches set visibility explicitly because a recycled row view keeps whatever state
        // the previous item gave it.
        if(ischoose){
            holder.setVisible(R.id.line_di,false);
            holder.setVisible(R.id.rl_button,false);
        }else{
            holder.setVisible(R.id.line_di,true);
            holder.setVisible(R.id.rl_button,true);

        }
        // The selected item gets the highlighted background and the tick icon, and every other
        // item is reset to the plain background.
        if(item.isSelect()){
            holder.setBackgroundRes(R.id.parent, R.drawable.select_bg);
            holder.setVisible(R.id.iv_show,true);
        }else{
            holder.setBackgroundRes(R.id.parent, R.drawable.tag_bg);
            holder.setVisible(R.id.iv_show,false);
        }

        // Only an is_default of exactly 1 checks the box; 0, 2 or any other value leaves it
        // unchecked.
        if(item.getIs_default() == 1){
            holder.setChecked(R.id.checkbox1, true);
        }else{
            holder.setChecked(R.id.checkbox1, false);
        }

        holder.setOnCheckedChangeListener(R.id.checkbox1, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // A tap on the checkbox reaches the listener through this click handler, and the receiver
        // recognises it by the checkbox view's id.
        holder.setOnClickListener(R.id.checkbox1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(subClickListener!=null){
                    subClickListener.OntopicClickListener(v,item);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_editer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(subClickListener!=null){
                    subClickListener.OntopicClickListener(v,item);
                }
            }
        });
        holder.setOnClickListener(R.id.parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(subClickListener!=null){
                    // Tag 0 marks a plain tap, so the receiver can tell it apart from a long press
                    // on the same view, which sets tag 1.
                    v.setTag(0);
                    subClickListener.OntopicClickListener(v,item);
                }
            }
        });
        holder.setOnLongClickListener(R.id.parent, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(subClickListener!=null){
                    view.setTag(1);
                    subClickListener.OntopicClickListener(view,item);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });
        holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(subClickListener!=null){
                    subClickListener.OntopicClickListener(v,item);
                }
            }
        });
    }
    public interface SubClickListener {
        void OntopicClickListener(View view, Shipping data);
    }
    private SubClickListener subClickListener;
    public void setSubClickListener(SubClickListener subClickListener){
        this.subClickListener = subClickListener;
    }

}
