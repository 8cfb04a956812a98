/*
 * Binds each Msg to one row of the message notice layout through BaseQuickAdapter, which inflates
 * that layout per row and calls convert with the row's holder and item.
 */
package com.fennonix.dst.city.owner.app.adapter;

import com.fennonix.dog.borunlibrary.utils.TimeUtilsFennonix;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.Msg;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessNoticListAdapter extends BaseQuickAdapter<Msg, BaseViewHolder> {

    public MessNoticListAdapter(List<Msg> list) {
        super(R.layout.layout_message_notic_item, list);
    }
    @Override
    protected void convert(BaseViewHolder helper, Msg item) {
        // The create_time stamp goes through the library's date-and-time formatter, and the order
        // number gets the 运单号 label in front.
        helper.setText(R.id.tweetName, TimeUtilsFennonix.stampToDateAndTime(item.getCreate_time()));
        helper.setText(R.id.tweetDate, "运单号：" + item.getOrder_sn());
        helper.setText(R.id.tweetText, item.getMsg_body());
    }

}
