/*
 * Builds the picker list from up to two header rows followed by the cities. Row 0 shows the locate
 * state, row 1 lays out the hot cities in rows of three, and the city rows use
 * CityRecyclerAdapter's shared bindCity and Holder. showTop decides whether the header rows exist,
 * so every conversion between adapter position and city index goes through topCount. A click on
 * the located city, a hot city or a city calls InnerListener.dismiss with the adapter position. A
 * click on a failed locate row switches the row to locating and calls locate.
 */
package com.fennonix.dst.city.owner.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.City;
import com.fennonix.dst.city.owner.app.bean.HotCity;
import com.fennonix.dst.city.owner.app.bean.LocatedCity;
import com.fennonix.dst.city.owner.app.fragment.CityPicker;

import java.util.List;

/**
 * The list of the city picker: the located city and the hot cities on top (not while searching),
 * then the cities under their index letters. A picked city, or a request to locate again, goes to
 * the InnerListener.
 */
public class CityPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_LOCATE = 0;
    private static final int TYPE_HOT = 1;
    private static final int TYPE_CITY = 2;
    private static final int HOT_COLUMNS = 3;

    private final Context mContext;
    private List<City> mCities;
    private final List<HotCity> mHotCities;
    private LocatedCity mLocatedCity;
    /**
     * Compared with CityPicker's SUCCESS and FAILURE; any other value shows as locating.
     */
    private int locateState;
    /**
     * Set only by updateData; false hides both header rows, for example for search results.
     */
    private boolean showTop = true;
    private InnerListener mInnerListener;

    public CityPickerAdapter(Context context, List<City> cities, List<HotCity> hotCities, LocatedCity locatedCity, int state) {
        mContext = context;
        mCities = cities;
        mHotCities = hotCities;
        mLocatedCity = locatedCity;
        locateState = state;
    }

    public void setInnerListener(InnerListener listener) {
        mInnerListener = listener;
    }

    /**
     * Only row 0 is rebound. While the headers are hidden no row is notified, and the new state
     * appears when updateData brings the headers back with a full refresh.
     */
    public void updateLocateState(LocatedCity city, int state) {
        mLocatedCity = city;
        locateState = state;
        if (showTop) {
            notifyItemChanged(0);
        }
    }

    /**
     * Shows other cities; showTop says whether the located and hot rows stay above them.
     */
    public void updateData(List<City> cities, boolean showTop) {
        mCities = cities;
        this.showTop = showTop;
        // A full refresh, because both the city count and the header rows may change.
        notifyDataSetChanged();
    }

    /**
     * The number of header rows before the first city: 2 (locate and hot) or 0.
     */
    private int topCount() {
        return showTop ? 2 : 0;
    }

    /**
     * The adapter position of the first city under the letter, -1 when no city has it.
     */
    public int getPositionForSection(String letter) {
        // Returns the first city whose letter matches, shifted past the headers. With headers
        // shown and the first "B" city at index 5, the result is 7. The letter must be upper case
        // or # to match what letterOf returns.
        for (int i = 0; i < mCities.size(); i++) {
            if (CityRecyclerAdapter.letterOf(mCities.get(i)).equals(letter)) {
                return i + topCount();
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mCities.size() + topCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With the headers hidden topCount is 0, so every position is a city.
        if (position < topCount()) {
            return position == 0 ? TYPE_LOCATE : TYPE_HOT;
        }
        return TYPE_CITY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int layout = viewType == TYPE_LOCATE ? R.layout.city_picker_item_locate
                : viewType == TYPE_HOT ? R.layout.city_picker_item_hot : R.layout.city_picker_item_city;
        // All three view types share the plain holder; views are looked up by id at bind time.
        return new CityRecyclerAdapter.Holder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == TYPE_LOCATE) {
            bindLocate(holder.itemView, position);
        } else if (type == TYPE_HOT) {
            bindHot(holder.itemView, position);
        } else {
            // position is the adapter position, not the city index; with headers shown, city 0 is
            // at position 2.
            final City city = mCities.get(position - topCount());
            CityRecyclerAdapter.bindCity(holder.itemView, mCities, position - topCount()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener != null) {
                        mInnerListener.dismiss(position, city);
                    }
                }
            });
        }
    }

    private void bindLocate(View itemView, final int position) {
        TextView name = itemView.findViewById(R.id.city_picker_locate_name);
        if (locateState == CityPicker.SUCCESS) {
            // In SUCCESS the located city must be non-null, because its name is read here.
            name.setText(mLocatedCity.getName());
        } else if (locateState == CityPicker.FAILURE) {
            name.setText(R.string.own2_city_locate_failed);
        } else {
            name.setText(R.string.own2_city_locating);
        }
        // Only SUCCESS and FAILURE react to a click; a click while locating is ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInnerListener == null) {
                    return;
                }
                if (locateState == CityPicker.SUCCESS) {
                    mInnerListener.dismiss(position, mLocatedCity);
                } else if (locateState == CityPicker.FAILURE) {
                    // The row switches to locating and is redrawn before the listener is asked to
                    // locate, so further taps do nothing until updateLocateState reports a result.
                    locateState = CityPicker.LOCATING;
                    notifyItemChanged(0);
                    mInnerListener.locate();
                }
            }
        });
    }

    private void bindHot(View itemView, final int position) {
        LinearLayout grid = itemView.findViewById(R.id.city_picker_hot_grid);
        // The grid is rebuilt on each bind, so a recycled holder keeps no old cells.
        grid.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout row = null;
        for (int i = 0; i < mHotCities.size(); i++) {
            // A new row starts every HOT_COLUMNS cities; for example, 7 hot cities give rows of 3,
            // 3 and 1.
            if (i % HOT_COLUMNS == 0) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(HOT_COLUMNS);
                grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final HotCity city = mHotCities.get(i);
            TextView cell = (TextView) inflater.inflate(R.layout.city_picker_hot_cell, row, false);
            cell.setText(city.getName());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener != null) {
                        // position is the hot row's adapter position, so every hot city reports
                        // the same one.
                        mInnerListener.dismiss(position, city);
                    }
                }
            });
            // row is never null here, because i = 0 always creates the first row.
            row.addView(cell);
        }
    }
}
