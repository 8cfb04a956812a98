/*
 * Binds Driver records into driver cards showing avatar, rating, work state, phone, distance,
 * address, plates, VIP badge and vehicle details. The vehicle details come from the application's
 * car price table, looked up by car type. The work code chooses the state label, its colour and
 * dot, and whether the send button shows. The driver's status decides whether the phone is masked
 * and whether tapping it reaches the listener. Taps on the send button and phone, and long presses
 * on the card, all go to one SubClickListener; the card view bound last is kept so setViewGone can
 * hide it.
 */
package com.fennonix.dst.city.owner.app.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennonix.dog.borunlibrary.utils.GlideImgManager;
import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.CarPrice;
import com.fennonix.dst.city.owner.app.bean.Driver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CooperativeDriverListAdapter extends BaseQuickAdapter<Driver, BaseViewHolder> {

    public CooperativeDriverListAdapter(List<Driver> data) {
        super(R.layout.adapter_my_driver_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final Driver item) {
        // An avatar value of five characters or fewer counts as no picture, and the bundled
        // default avatar is shown instead.
        if (item.getAvator().length() > 5) {
            GlideImgManager.glideLoader(mContext, item.getAvator(), (ImageView) holder.getView(R.id.avator));
        } else {
            holder.setImageResource(R.id.avator, R.mipmap.touxiang);
        }
        holder.setText(R.id.name, "姓名： " + item.getName());
        RatingBar star = holder.getView(R.id.star);
        // The star rating arrives as text, so a value that is not a number makes parseFloat throw
        // during the bind.
        star.setRating(Float.parseFloat(item.getStar()));
        TextView work = holder.getView(R.id.work);
        // Work codes 0 and 3 (off duty, offline) hide the send button, and codes 1 and 2 (idle, in
        // transit) show it. Any other code leaves the label text, colour and button as the
        // recycled view last had them.
        work.setVisibility(View.VISIBLE);
        if (item.getWork() == "0" || item.getWork().equals("0")) {
            work.setText("  下班");
            work.setTextColor(mContext.getResources().getColor(R.color.commom_959595));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.word_state_bg_black);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to the drawable's own minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            work.setCompoundDrawables(drawable, null, null, null);
            holder.setVisible(R.id.image_send, false);
        } else if (item.getWork() == "1" || item.getWork().equals("1")) {
            work.setText("  空闲");
            work.setTextColor(mContext.getResources().getColor(R.color.commom_37CE0B));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.word_state_bg_green);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            work.setCompoundDrawables(drawable, null, null, null);
            holder.setVisible(R.id.image_send, true);
        } else if (item.getWork() == "2" || item.getWork().equals("2")) {
            work.setText("  运输中");
            work.setTextColor(mContext.getResources().getColor(R.color.commom_FF022D));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.word_state_bg_red_stuts);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            work.setCompoundDrawables(drawable, null, null, null);
            holder.setVisible(R.id.image_send, true);
        } else if (item.getWork() == "3" || item.getWork().equals("3")) {
            work.setText("  离线");
            work.setTextColor(mContext.getResources().getColor(R.color.commom_959595));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.word_state_bg_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            work.setCompoundDrawables(drawable, null, null, null);
            holder.setVisible(R.id.image_send, false);
        }
        // This field is overwritten on every bind, so it holds the parent view of the row bound
        // most recently. setViewGone acts on that view; a bind shows the row again, since the view
        // may have been hidden for the driver it showed before.
        parent_view = holder.getView(R.id.parent_view);
        parent_view.setVisibility(View.VISIBLE);

        // The send button shows one icon for drivers whose fahuo flag is false and a different
        // icon when it is true.
        if (item.isFahuo() == false) {
            holder.setImageResource(R.id.image_send, R.mipmap.tiainjia);
        } else {
            holder.setImageResource(R.id.image_send, R.mipmap.fahuoanniu);
        }
        holder.setText(R.id.num, "抢单数：" + item.getNum());
        holder.setText(R.id.mobile, Html.fromHtml("电话：<font color=\"#faaf18\">" + item.getMobile() + "</font>"));

        // Status 0 shows the number masked in plain colour, and any other status shows it in full
        // and highlighted. A tap on the number reaches the listener only for status 1.
        if (item.getStatus() == 0) {
            String phone = item.getMobile();
            // Keeps the first three characters and everything from index 7 on, so "13812345678"
            // becomes "138****5678". A number shorter than 7 characters makes substring throw.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());

            holder.setText(R.id.mobile, "电话：" + phone);
        } else {
            holder.setText(R.id.mobile, Html.fromHtml("电话：<font color=\"#faaf18\">" + item.getMobile() + "</font>"));
        }

        holder.setText(R.id.distance, item.getDistance() + "km");
        holder.setText(R.id.address, "" + item.getAddress());
        holder.setText(R.id.drive_value, "接单城市：" + item.getDrive_value());
        holder.setText(R.id.number_plates, " " + item.getNumber_plates());
        if (item.getIs_vip() == 1) {
            holder.setVisible(R.id.id_vip, true);

        } else {
            holder.setVisible(R.id.id_vip, false);

        }

        // Looks up the price entry for this driver's car type. When no entry is found, the car
        // name, length, load and image are not set on this bind.
        CarPrice carPrice = MyApplication.getmInstance().getSingCarPrices(item.getCar_type());
        if (carPrice != null) {
            holder.setText(R.id.car_type, "车型：" + carPrice.getCar_name());
            holder.setText(R.id.format, "车长：" + carPrice.getFormat());
            holder.setText(R.id.load, "载重：" + carPrice.getLoad());
            // Car types "1" to "5" pick imgs[0] to imgs[4]; any other type falls back to imgs[0].
            if (carPrice.getCar_type() == "1" || carPrice.getCar_type().equals("1")) {
                holder.setImageResource(R.id.car_image, MyApplication.imgs[0]);
            } else if (carPrice.getCar_type() == "2" || carPrice.getCar_type().equals("2")) {
                holder.setImageResource(R.id.car_image, MyApplication.imgs[1]);
            } else if (carPrice.getCar_type() == "3" || carPrice.getCar_type().equals("3")) {
                holder.setImageResource(R.id.car_image, MyApplication.imgs[2]);
            } else if (carPrice.getCar_type() == "4" || carPrice.getCar_type().equals("4")) {
                holder.setImageResource(R.id.car_image, MyApplication.imgs[3]);
            } else if (carPrice.getCar_type() == "5" || carPrice.getCar_type().equals("5")) {
                holder.setImageResource(R.id.car_image, MyApplication.imgs[4]);
            } else {
                holder.setImageResource(R.id.car_image, MyApplication.imgs[0]);
            }
        }

        holder.setOnClickListener(R.id.image_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subClickListener != null) {
                    subClickListener.OntopicClickListener(v, item);
                }
            }
        });
        holder.setOnLongClickListener(R.id.parent_view, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (subClickListener != null) {
                    subClickListener.OntopicClickListener(v, item);
                }
                // Returning false reports the long press as not handled, unlike the address list,
                // which returns true.
                return false;
            }
        });
        holder.setOnClickListener(R.id.mobile, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches the masking rule above: only status 1, not merely a non-zero status,
                // lets a phone tap through. A masked number is therefore never passed on.
                if (subClickListener != null && item.getStatus() == 1) {
                    subClickListener.OntopicClickListener(v, item);
                }
            }
        });
    }

    public interface SubClickListener {
        void OntopicClickListener(View view, Driver data);
    }

    private SubClickListener subClickListener;

    /**
     * Package-private and null until the first row is bound.
     */
    LinearLayout parent_view;

    /**
     * Hides the parent view of the last row bound, not a chosen row, until that view is bound
     * again. Does nothing before the first bind.
     */
    public void setViewGone() {
        if (parent_view != null) {
            parent_view.setVisibility(View.GONE);
        }
    }

    public void setSubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

}
