/*
 * Shows Baidu PoiInfo search results in a BaseAdapter list, one row per entry with its name and
 * its address. getView inflates the row layout only when no recycled view is given and keeps the
 * child views in a NodeViewHolder stored as the view's tag, so later calls just rebind text. The
 * list is kept by reference, and addData triggers a redraw of all rows.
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

import java.util.List;

public class SearchAddressAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Backing list; getCount and getView read it directly, so its size sets the number of rows.
     */
    private List<? extends PoiInfo> routeLines;

    public SearchAddressAdapter(Context context, List<? extends PoiInfo> routeLines) {
        this.routeLines = routeLines;
        this.layoutInflater = LayoutInflater.from(context);    //布局填充服务
    }

    public int getCount() {
        return routeLines.size();
    }

    /**
     * Returns the position boxed as an Integer, not the PoiInfo at that position.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        NodeViewHolder nodeViewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // children are looked up once and kept in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_serarch_address_item, null);
            nodeViewHolder = new NodeViewHolder();
            nodeViewHolder.name = convertView.findViewById(R.id.transitName);
            nodeViewHolder.lightNum = convertView.findViewById(R.id.lightNum);
            nodeViewHolder.dis = convertView.findViewById(R.id.dis);
            nodeViewHolder.iv_curr = convertView.findViewById(R.id.iv_curr);
            // The distance field is hidden once, when the row is created, and nothing in this
            // adapter shows it again.
            nodeViewHolder.dis.setVisibility(View.GONE);
            //将控件组合存起来
            convertView.setTag(nodeViewHolder);
        } else {
            nodeViewHolder = (NodeViewHolder) convertView.getTag();
        }

        if (i==0){
            nodeViewHolder.iv_curr.setVisibility(View.VISIBLE);
        }else {
            nodeViewHolder.iv_curr.setVisibility(View.GONE);
        }

        nodeViewHolder.iv_curr.setVisibility(View.GONE);
        // Each text is prefixed with a single space before display.
        PoiInfo route = routeLines.get(i);
        nodeViewHolder.name.setText(" " +route.name);
        nodeViewHolder.lightNum.setText(" " +route.address);
        return convertView;
    }

    private class NodeViewHolder {
        private ImageView iv_curr;
        private TextView name;
        private TextView lightNum;
        private TextView dis;
    }

    /**
     * The lookup throws IndexOutOfBoundsException for a bad position before any refresh happens;
     * otherwise every row is redrawn.
     */
    public void addData(int position) {
        PoiInfo route = routeLines.get(position);
        notifyDataSetChanged();
    }
}
