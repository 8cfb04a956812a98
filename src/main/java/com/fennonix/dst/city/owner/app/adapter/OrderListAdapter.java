/*
 * Binds Order records into rows of one shared order-item layout, choosing the buttons, status text
 * and icon each row shows from a list type fixed at construction (1 to 4, default 1). convert
 * first fills the order number, addresses, time and row click, then branches on the type, then
 * builds a service summary line from the order's Orderdetails. The row and each bound button
 * forward their clicks, with the bound Order, to the single SubClickListener set through
 * setSubClickListener; taps made while it is null do nothing. Because rows are recycled, a view
 * left untouched by a branch keeps whatever state an earlier binding gave it.
 */
package com.fennonix.dst.city.owner.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.fennonix.dog.borunlibrary.utils.TimeUtilsFennonix;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.Order;
import com.fennonix.dst.city.owner.app.bean.Orderdetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<Order,BaseViewHolder> {
    /**
     * Read at click time by every handler and null until setSubClickListener runs, so each handler
     * checks it first.
     */
    private SubClickListener subClickListener;
   /**
    * Picks the convert branch; a value outside 1 to 4 runs none of them, leaving only the shared
    * fields and the service line.
    */
   int type=1;//订单列表类型 1-4
    /**
     * Leaves type at 1, the branch with the cancel, driver and pay buttons.
     */
    public OrderListAdapter(List<Order> data) {
        super(R.layout.adapter_order_item, data);

    }
    /**
     * Any int is accepted; it is logged at error level before being stored.
     */
    public OrderListAdapter(List<Order> data,int type) {
        super(R.layout.adapter_order_item, data);
        LogUtils.e(type+"  --mType");
        this.type=type;
    }
   @Override
    protected void convert(BaseViewHolder helper, final Order item) {

      // Any exception, such as a null status string or an amount parseDouble cannot read, is
      // printed, and the rest of this row's buttons and service line stays unbound.
      try {
          // Each branch sets this icon from is_now.
          ImageView iv_dingwei_user=helper.getView(R.id.iv_dingwei_user);
          /**
           * 这个是运单的服务
           */
          TextView tv_orderdetails=helper.getView(R.id.tv_orderdetails);
          // The fields every row shares and the row click are bound first, so a row whose later
          // binding throws still shows and opens its own order, not the one its view showed before.
         helper.setText(R.id.tv_order_id,"运单号:"+item.getOrder_sn());
          helper.setText(R.id.start_address,item.getStart_address());
          helper.setText(R.id.start_add,item.getStart_add());
          helper.setText(R.id.end_address,item.getEnd_address());
          helper.setText(R.id.end_add,item.getEnd_add());
          // tv_more is made visible on every row that gets this far.
          helper.setVisible(R.id.tv_more,true);
          // Only type 2 with is_now "0" skips this, because that branch writes a labelled time
          // further down; "0".equals also lets a null is_now through to here.
          if(type!=2||!"0".equals(item.getIs_now())) helper.setText(R.id.tv_order_time,""+TimeUtilsFennonix.stampToDateAndTimeNoYear(item.getTime()));

          // The listener receives parent_view as the clicked view, which sets a row tap apart from
          // the button taps bound below.
          helper.setOnClickListener(R.id.parent_view, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if (subClickListener!=null){
                      subClickListener.OntopicClickListener(v,item);
                  }
              }
          });

          // Type 1 binds all three buttons, then pay_status and pay decide which of them show.
          if(type==1){
              helper.setVisible(R.id.btn_lin,true);
              helper.setOnClickListener(R.id.btn_canael, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (subClickListener!=null){
                          subClickListener.OntopicClickListener(v,item);
                      }
                  }
              });
              helper.setOnClickListener(R.id.btn_look_driver, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (subClickListener!=null){
                          subClickListener.OntopicClickListener(v,item);
                      }
                  }
              });
              helper.setOnClickListener(R.id.btn_pay, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (subClickListener!=null){
                          subClickListener.OntopicClickListener(v,item);
                      }
                  }
              });
              // is_now "1" selects jishidan and anything else yuyuedan; a null is_now throws and
              // ends this row's binding in the catch.
              if(item.getIs_now() == "1" || item.getIs_now().equals("1")){
                  iv_dingwei_user.setImageResource(R.mipmap.jishidan);
              }else {
                  iv_dingwei_user.setImageResource(R.mipmap.yuyuedan);
              }
              // pay_status "1" hides both pay and driver buttons with status 未接单; otherwise pay
              // decides below.
              if(item.getPay_status().equals("1")||item.getPay_status()=="1"){
                  helper.setVisible(R.id.btn_pay,false);
                  helper.setVisible(R.id.btn_look_driver,false);
                  helper.setText(R.id.tv_order_pay_staus,"未接单");
              }else {

                  // These settings are replaced by the pay check just below, and the driver button
                  // stays hidden on both of its paths.
                  helper.setVisible(R.id.btn_pay,true);
                  helper.setVisible(R.id.btn_look_driver,false);
                  helper.setText(R.id.tv_order_pay_staus,"未支付");
                  // pay 1 hides the pay button, shows tb_one_pay and reads 未接单; any other value
                  // shows the pay button and hides tb_one_pay, reading 未支付.
                  if(item.getPay()==1){
                      helper.setVisible(R.id.btn_pay,false);
                      helper.setText(R.id.tv_order_pay_staus,"未接单");
                      helper.setVisible(R.id.tb_one_pay,true);
                  }else {
                      helper.setVisible(R.id.btn_pay,true);
                      helper.setText(R.id.tv_order_pay_staus,"未支付");
                      helper.setVisible(R.id.tb_one_pay,false);
                  }
              }
          }else  if(type==2){
              /**
               * Order_status 0 未接单 1 已接单 2 开始服务 3 已抵达发货地 4 已启运
               */
              helper.setVisible(R.id.btn_lin,true);
              helper.setVisible(R.id.btn_canael,true);
              // order_status "0" to "4" each set a status text; any other value sets none, so the
              // row keeps the text of its previous use, and a null throws into the catch.
              if(item.getOrder_status()=="0"||item.getOrder_status().equals("0")){
                  helper.setText(R.id.tv_order_pay_staus,"未接单");
              }else  if(item.getOrder_status()=="1"||item.getOrder_status().equals("1")){
                  helper.setText(R.id.tv_order_pay_staus,"已接单");
              }else  if(item.getOrder_status()=="2"||item.getOrder_status().equals("2")){
                  helper.setText(R.id.tv_order_pay_staus,"已开始服务");
              }else  if(item.getOrder_status()=="3"||item.getOrder_status().equals("3")){
                  helper.setText(R.id.tv_order_pay_staus,"已抵达发货地");
              }else  if(item.getOrder_status()=="4"||item.getOrder_status().equals("4")){
                  helper.setText(R.id.tv_order_pay_staus,"已启运");
                  // Only status 4 hides the cancel button (a reused row shows it again above).
                  helper.setVisible(R.id.btn_canael,false);
              }

              // Type 2 uses the same icon pair as type 1.
              if(item.getIs_now() == "1" ||  item.getIs_now().equals("1")){
                  iv_dingwei_user.setImageResource(R.mipmap.jishidan);
              }else {
                  iv_dingwei_user.setImageResource(R.mipmap.yuyuedan);
              }
              helper.setOnClickListener(R.id.btn_canael, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (subClickListener!=null){
                          subClickListener.OntopicClickListener(v,item);
                      }
                  }
              });
              helper.setOnClickListener(R.id.btn_look_driver, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (subClickListener!=null){
                          subClickListener.OntopicClickListener(v,item);
                      }
                  }
              });


              // For is_now "0" the time is written as a two-line 预约单 label with the year-less
              // stamp, covering the time skipped at the top; both paths make the time view
              // visible.
              if(item.getIs_now() == "0" || item.getIs_now().equals("0")){
                  helper.setText(R.id.tv_order_time,"预约单\n发货时间： "+ TimeUtilsFennonix.stampToDateAndTimeNoYear(item.getTime()));
                  helper.setVisible(R.id.tv_order_time,true);
              }else {
                  helper.setVisible(R.id.tv_order_time,true);
              }
          }else  if(type==3){
              /**
               * 已完成订单
               */
              LogUtils.e(item.getComplaints_status());
              helper.setVisible(R.id.btn_lin,true);
              helper.setText(R.id.tv_order_pay_staus,"已完成");
              // complaints_status "1" hides btn_canael with no new listener; otherwise it is
              // relabelled 投诉 and bound, then shown only for "0", so any other value leaves it
              // bound but hidden.
              if(item.getComplaints_status().equals("1")||item.getComplaints_status()=="1") {
                  helper.setVisible(R.id.btn_canael,false);
              }else{
                  helper.setText(R.id.btn_canael,"投诉");
                  helper.setOnClickListener(R.id.btn_canael, new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          if (subClickListener!=null){
                              subClickListener.OntopicClickListener(v,item);
                          }
                      }
                  });
                  if(item.getComplaints_status().equals("0")||item.getComplaints_status()=="0"){
                      helper.setVisible(R.id.btn_canael,true);
                  }else {
                      helper.setVisible(R.id.btn_canael,false);
                  }
              }


              // Types 3 and 4 use the jishi and yuyuehuise icons instead of the pair used by types
              // 1 and 2.
              if(item.getIs_now() == "1" ||  item.getIs_now().equals("1")){
                  iv_dingwei_user.setImageResource(R.mipmap.jishi);
              }else {
                  iv_dingwei_user.setImageResource(R.mipmap.yuyuehuise);
              }
              // is_comment "1" labels the button 查看评价, anything else, null included, 评价; the same
              // listener runs either way.
              if("1".equals(item.getIs_comment())) {
                  helper.setText(R.id.btn_look_driver,"查看评价");
              }else{
                  helper.setText(R.id.btn_look_driver,"评价");
              }
              helper.setOnClickListener(R.id.btn_look_driver, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (subClickListener!=null){
                          subClickListener.OntopicClickListener(v,item);
                      }
                  }
              });
              // btn_look_complaints is made visible only in this branch, so in other types it
              // keeps the state the layout or a recycled row left it in.
              helper.setVisible(R.id.btn_look_complaints,true);
              helper.setText(R.id.btn_look_complaints,"查看司机");
              helper.setOnClickListener(R.id.btn_look_complaints, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (subClickListener!=null){
                          subClickListener.OntopicClickListener(v,item);
                      }
                  }
              });
          }else  if(type==4){
              /**
               * 已取消订单
               */
              helper.setVisible(R.id.btn_lin,false);
              // Type 4 hides the whole button bar and its divider and binds no button listeners.
              helper.setVisible(R.id.line,false);
              helper.setText(R.id.tv_order_pay_staus,"已取消");
              if(item.getIs_now() == "1" ||  item.getIs_now().equals("1")){
                  iv_dingwei_user.setImageResource(R.mipmap.jishi);
              }else {
                  iv_dingwei_user.setImageResource(R.mipmap.yuyuehuise);
              }
          }


          // The service line is built only when orderdetails exists and its toString is longer
          // than five characters; otherwise it is hidden.
          Orderdetails orderdetails=  item.getOrderdetails();
          if(orderdetails!=null&&(orderdetails.toString().length()>5)){
              // hand_type picks the label written straight into the view, while the StringBuilder
              // starts with a phrase that is cut off later; a null hand_type throws here.
              String hand_type=orderdetails.getHand_type();
              StringBuilder sb=new StringBuilder();
              if(hand_type.equals("1")||hand_type=="1"){
                  sb.append("只装卸货，不上楼"+" ");
                  tv_orderdetails.setText( "只装卸货，不上楼 ");
              }else if(hand_type.equals("2")||hand_type=="2"){
                  sb.append("只装卸货，不上楼"+" ");
                  tv_orderdetails.setText("只装卸货，不上楼/2人力");
              }
              else if(hand_type.equals("3")||hand_type=="3"){
                  sb.append("只装卸货，不上楼"+" ");
                  tv_orderdetails.setText("只装卸货，不上楼/一口价");
              }
              else if(hand_type.equals("4")||hand_type=="4"){
                  sb.append("需装卸货并搬运上下楼"+" ");
                  tv_orderdetails.setText("需装卸货并搬运上下楼/1人力");
              }
              else if(hand_type.equals("5")||hand_type=="5"){
                  sb.append("需装卸货并搬运上下楼"+" ");
                  tv_orderdetails.setText("需装卸货并搬运上下楼/2人力");
              }
              else if(hand_type.equals("6")||hand_type=="6"){
                  sb.append("需装卸货并搬运上下楼"+" ");
                  tv_orderdetails.setText("需装卸货并搬运上下楼/3人力");
              }  else if(hand_type.equals("7")||hand_type=="7"){
                  sb.append("需装卸货并搬运上下楼"+" ");
                  tv_orderdetails.setText("需装卸货并搬运上下楼/一口价");
              }else {
                  // An unknown hand_type leaves the view empty, since the second setText below
                  // wins, so only the tags can fill the line.
                  sb.append(" ");

                  tv_orderdetails.setText("无需装卸货和搬运");
                  tv_orderdetails.setText("");
              }
              // Each check appends a tag and a space, or only a space; a null or non-numeric
              // amount throws, leaving the view's text and visibility as they were last set.
              if(Double.parseDouble(orderdetails.getReturn_amount()) >0 ){
                  sb.append("需要返程"+" ");
              }else {
                  sb.append(""+" ");
              }
              if(Double.parseDouble(orderdetails.getInvoice_amount()) >0 ){
                  sb.append("需要回单"+" ");
              }else {
                  sb.append(""+" ");
              }
              // is_car "1" adds the 需要跟车 tag.
              if(orderdetails.getIs_car().equals("1")||hand_type=="1"){
                  sb.append("需要跟车"+" ");
              }else {
                  sb.append(""+" ");
              }
              if(Double.parseDouble(orderdetails.getCompensation()) >0 ){
                  sb.append("额外补贴/小件搬运/超重补贴"+" ");
              }else {
                  sb.append(""+" ");
              }
              // The hand_type label (already in the view) leads, then the tags; a line with
              // neither is hidden.
              String str=tv_orderdetails.getText()+sb.substring(sb.indexOf(" "));
              // Example: hand_type "2", invoice 5, other amounts 0 and is_car "0" give
              // "只装卸货，不上楼/2人力  需要回单   ", well over three characters once trimmed, so it shows; an
              // unknown hand_type with no tags trims to empty and is hidden.
              if(str.trim().length()>3){
                  tv_orderdetails.setText(str+"");
                  tv_orderdetails.setVisibility(View.VISIBLE);
              }else{
                  tv_orderdetails.setVisibility(View.GONE);
              }
          }else{
              tv_orderdetails.setVisibility(View.GONE);
          }
      }catch (Exception e ){
          // The stack trace is only printed; the adapter goes on binding the other rows.
          e.printStackTrace();
      }

    }

    /**
     * The same callback for the row and every button; the clicked view is passed so the receiver
     * can tell them apart by id, along with the row's Order.
     */
    public interface SubClickListener{
        void OntopicClickListener(View view,Order order);
    }


    /**
     * Replaces any earlier listener, and rows already bound use the new one on their next click
     * because handlers read the field then.
     */
    public void setSubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }
}
