/*
 * Fills each row of the layout_animation layout with fixed sample text, the same for every row,
 * without reading the HomeFleet item. The adapter also holds one ClickableSpan that shows a toast
 * when tapped.
 */
package com.fennonix.dst.city.owner.app.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.HomeFleet;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DriverListAdapter extends BaseQuickAdapter<HomeFleet, BaseViewHolder> {
    public DriverListAdapter(List<HomeFleet> datas) {
        super(R.layout.layout_animation, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeFleet item) {
        holder.setText(R.id.tweetName, "Hoteis in Rio de Janeiro");
        TextView txet = holder.getView(R.id.tweetText);

        txet.setText("\"He was one of Australia's most of distinguished artistes, renowned for his portraits\"");
    }



    /**
     * One span is shared by the whole adapter instance. A tap on its text shows a short toast, and
     * its look comes from updateDrawState.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            ToastUtils.showShort("事件触发了 landscapes and nedes");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The colour is read through the application context from Utils, so the span holds no
            // context of its own.
            ds.setColor(Utils.getApp().getResources().getColor(R.color.clickspan_color));//设置颜色
            ds.setUnderlineText(true);//设置下划线
        }
    };
}
