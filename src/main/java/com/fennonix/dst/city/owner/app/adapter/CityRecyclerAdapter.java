/*
 * Feeds the choose-city list: position 0 always shows the locate state, and each later position p
 * shows city p − 1. City rows are filled by bindCity, which CityPickerAdapter also uses along with
 * letterOf and Holder. bindCity shows a letter header only when a city's letter differs from the
 * one before it, so the list should be grouped by letter. Clicks report a city's name, or a
 * request to locate again, to OnCityClickListener, and the owner sends locate results back through
 * updateLocateState.
 */
package com.fennonix.dst.city.owner.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.bean.City;

import java.util.List;

/**
 * The list of ChooseCityActivity: the located-city row first, then the cities, each letter's first
 * city under its letter. Locate states: 111 locating, 666 failed, 888 located.
 */
public class CityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int LOCATING = 111;
    public static final int FAILED = 666;
    public static final int SUCCESS = 888;
    private static final int TYPE_LOCATE = 0;
    private static final int TYPE_CITY = 1;

    private final Context mContext;
    private List<City> mCities;
    /**
     * Starts at LOCATING, so row 0 reads as locating until updateLocateState is called.
     */
    private int locateState = LOCATING;
    /**
     * The name shown and reported in SUCCESS; null until updateLocateState sets it.
     */
    private String locatedCity;
    private OnCityClickListener onCityClickListener;

    public CityRecyclerAdapter(Context context, List<City> cities) {
        mContext = context;
        mCities = cities;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        onCityClickListener = listener;
    }

    public void updateLocateState(int state, String city) {
        locateState = state;
        locatedCity = city;
        // Only row 0 depends on the locate state, so only it is redrawn.
        notifyItemChanged(0);
    }

    public void updateData(List<City> cities) {
        mCities = cities;
        notifyDataSetChanged();
    }

    /**
     * The adapter position of the first city under the letter, -1 when no city has it.
     */
    public int getPositionForSection(String letter) {
        for (int i = 0; i < mCities.size(); i++) {
            if (letterOf(mCities.get(i)).equals(letter)) {
                // Adding 1 skips the locate row; the first "C" city at index 3 is at position 4.
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Returns the upper-cased first letter of the pinyin, or # when the pinyin is null or empty;
     * "beijing" gives "B". Section lookups compare against this value.
     */
    static String letterOf(City city) {
        String pinyin = city.getPinyin();
        return TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
    }

    @Override
    public int getItemCount() {
        // Always at least 1, because the locate row exists even with no cities.
        return mCities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_LOCATE : TYPE_CITY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_LOCATE) {
            return new Holder(inflater.inflate(R.layout.city_picker_item_locate, parent, false));
        }
        return new Holder(inflater.inflate(R.layout.city_picker_item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            TextView name = holder.itemView.findViewById(R.id.city_picker_locate_name);
            if (locateState == SUCCESS) {
                name.setText(locatedCity);
            } else if (locateState == FAILED) {
                name.setText(R.string.own2_city_locate_failed);
            } else {
                name.setText(R.string.own2_city_locating);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener == null) {
                        return;
                    }
                    // A click while locating does nothing, and the state is not changed here, so
                    // the row keeps its text until the owner calls updateLocateState.
                    if (locateState == SUCCESS) {
                        onCityClickListener.onCityClick(locatedCity);
                    } else if (locateState == FAILED) {
                        onCityClickListener.onLocateClick();
                    }
                }
            });
            // Stops the city binding below from running on the locate row.
            return;
        }
        final City city = mCities.get(position - 1);
        bindCity(holder.itemView, mCities, position - 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    onCityClickListener.onCityClick(city.getName());
                }
            }
        });
    }

    /**
     * Fills a city row: its name, and its letter when it is the first city under that letter.
     * Returns the name view, which takes the row's click.
     */
    static TextView bindCity(View itemView, List<City> cities, int index) {
        String letter = letterOf(cities.get(index));
        TextView letterView = itemView.findViewById(R.id.city_picker_letter);
        // A header shows on the first city and wherever the letter changes. For Anqing, Beijing,
        // Baoding, only Anqing and Beijing show a letter; an ungrouped list would show the same
        // letter more than once.
        boolean first = index == 0 || !letter.equals(letterOf(cities.get(index - 1)));
        letterView.setVisibility(first ? View.VISIBLE : View.GONE);
        letterView.setText(letter);
        TextView name = itemView.findViewById(R.id.city_picker_name);
        name.setText(cities.get(index).getName());
        return name;
    }

    /**
     * A bare holder; the bind methods look up views by id each time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnCityClickListener {
        /**
         * Receives only the city's name, both for a listed city and for the located one.
         */
        void onCityClick(String name);

        void onLocateClick();
    }
}
