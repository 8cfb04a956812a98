/*
 * Lists address search results with the same row binding and view recycling as the plain PoiInfo
 * adapter, but reads each entry as a PoiFennoNix. Child views are cached in a NodeViewHolder kept
 * in the row's tag. The name and address are written with a leading space, and the marker image is
 * hidden for every row whatever getShow returns.
 */
package com.fennonix.dst.city.owner.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.PoiFennoNix;

import java.util.List;

/**
 * Uses the same row layout as SearchAddressAdapter, but every element must be a PoiFennoNix.
 */
public class SearchAddressFennoNixAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Typed as a list of PoiInfo subtypes, but getView casts each element, so an element of
     * another type fails with ClassCastException only when its row is drawn.
     */
    private List<? extends PoiInfo> routeLines;

    public SearchAddressFennoNixAdapter(Context context, List<? extends PoiInfo> routeLines) {
        this.routeLines = routeLines;
        this.layoutInflater = LayoutInflater.from(context);    //布局填充服务
    }

    public int getCount() {
        return routeLines.size();
    }

    /**
     * Returns the position itself rather than the entry.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        NodeViewHolder nodeViewHolder;
        // No recycled view is available, so a new row is inflated and its children are cached in
        // the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_serarch_address_item, null);
            nodeViewHolder = new NodeViewHolder();
            nodeViewHolder.name = convertView.findViewById(R.id.transitName);
            nodeViewHolder.lightNum = convertView.findViewById(R.id.lightNum);
            nodeViewHolder.dis = convertView.findViewById(R.id.dis);
            nodeViewHolder.iv_curr = convertView.findViewById(R.id.iv_curr);
            // Distance is hidden at creation and is not shown again by this adapter.
            nodeViewHolder.dis.setVisibility(View.GONE);
            //将控件组合存起来
            convertView.setTag(nodeViewHolder);
        } else {
            nodeViewHolder = (NodeViewHolder) convertView.getTag();
        }

        // Cast needed to reach getShow, which PoiInfo lacks.
        PoiFennoNix route = (PoiFennoNix) routeLines.get(i);
        nodeViewHolder.name.setText(" " +route.name);
        nodeViewHolder.lightNum.setText(" " +route.address);
        if (route.getShow() == 1){
            nodeViewHolder.iv_curr.setVisibility(View.GONE);
        }else {
            nodeViewHolder.iv_curr.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class NodeViewHolder {
        private ImageView iv_curr;
        private TextView name;
        private TextView lightNum;
        private TextView dis;
    }

    /**
     * A position outside the list throws before notifyDataSetChanged runs.
     */
    public void addData(int position) {
        PoiInfo route = routeLines.get(position);
        notifyDataSetChanged();
    }
}
