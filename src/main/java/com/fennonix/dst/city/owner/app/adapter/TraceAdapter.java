/*
 * Binds each Trace to a row inflated from item_trace: ViewHolder looks up the content and time
 * views once per row, and onBindViewHolder fills them from the Trace at that position, turning the
 * time into text through TimeUtilsFennonix.
 */
package com.fennonix.dst.city.owner.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennonix.dog.borunlibrary.utils.TimeUtilsFennonix;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.Trace;

import java.util.List;

/**
 * 物流轨迹列表。It shows the list it was given, so the caller refills that list and notifies.
 */
public class TraceAdapter extends RecyclerView.Adapter<TraceAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied; a null list gives an empty adapter.
     */
    private final List<Trace> traceList;

    public TraceAdapter(Context context, List<Trace> traceList) {
        this.inflater = LayoutInflater.from(context);
        this.traceList = traceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_trace, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Trace trace = traceList.get(position);
        holder.tvContent.setText(trace.getContent());
        String time = trace.getCreate_time();
        // A null or empty create_time shows blank instead of reaching stampToDateAndTime; setting
        // the text in both cases also clears a recycled row's old time.
        holder.tvTime.setText(time == null || time.length() == 0 ? "" : TimeUtilsFennonix.stampToDateAndTime(time));
    }

    @Override
    public int getItemCount() {
        return traceList == null ? 0 : traceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.item_trace_content);
            tvTime = (TextView) itemView.findViewById(R.id.item_trace_time);
        }
    }
}
