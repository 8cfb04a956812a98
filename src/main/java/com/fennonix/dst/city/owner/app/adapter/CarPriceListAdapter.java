/*
 * Binds each CarPrice in a list to one row of the car type item layout. It fills the price,
 * volume, load and name text and picks a vehicle image by car type. The base adapter calls convert
 * for each row it shows. The image table in MyApplication.imgs must hold at least five entries.
 */
package com.fennonix.dst.city.owner.app.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.fennonix.dst.city.owner.app.MyApplication;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.CarPrice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CarPriceListAdapter extends BaseQuickAdapter<CarPrice, BaseViewHolder> {

    private SubClickListener subClickListener;

    public CarPriceListAdapter(List<CarPrice> listData) {
        super(R.layout.adapter_car_type_item, listData);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarPrice item) {
        // Html.fromHtml renders the starting price in red; with start_price 30 and start_num 5 the
        // row reads "30元 (5公里起步价)" with "30元" in red.
        helper.setText(R.id.car_type_number, Html.fromHtml("<font color=\"#ff0000\">"+ item.getStart_price() + "元</font>  ("+item.getStart_num()+"公里起步价)"));
        // Shows the per-kilometre price, with the amount in red.
        helper.setText(R.id.car_type, Html.fromHtml("<font color=\"#ff0000\">"+item.getPrice() +"元</font>" + " / 公里"));
        helper.setText(R.id.format, "体积"+item.getVolume() + "(" + item.getFormat() + ")");
        helper.setText(R.id.load,  "载  重" + item.getLoad());
        // Concatenating with an empty string turns the value into a String, so a null name shows
        // as "null".
        helper.setText(R.id.number_plates, "" + item.getCar_name() );
        ImageView imageView = helper.getView(R.id.car_image);
        // Vehicle image by car type; unknown types fall back to the first image
        if (item.getCar_type() == "1" || item.getCar_type().equals("1")){
            // Types "1" to "5" map to indexes 0 to 4; for example "3" selects imgs[2].
            imageView.setBackgroundResource(MyApplication.imgs[0]);
        }else if (item.getCar_type() == "2" || item.getCar_type().equals("2")) {
            imageView.setBackgroundResource(MyApplication.imgs[1]);
        }else if (item.getCar_type() == "3" || item.getCar_type().equals("3")) {
            imageView.setBackgroundResource(MyApplication.imgs[2]);
        }else if (item.getCar_type() == "4" || item.getCar_type().equals("4")) {
            imageView.setBackgroundResource(MyApplication.imgs[3]);
        }else if (item.getCar_type() == "5" || item.getCar_type().equals("5")) {
            imageView.setBackgroundResource(MyApplication.imgs[4]);
        }else{
            imageView.setBackgroundResource(MyApplication.imgs[0]);
        }
    }
    /**
     * Callback that receives the clicked view and the CarPrice for its row.
     */
    public interface SubClickListener {
        void OntopicClickListener(View view, CarPrice carPrice);
    }
    /**
     * Stores the listener and replaces any listener set before.
     */
    public void setSubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }
}
