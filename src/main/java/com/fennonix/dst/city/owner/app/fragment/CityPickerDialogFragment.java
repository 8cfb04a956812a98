/*
 * Shows a searchable list of every city from DBManager, with the hot cities and the located city,
 * inside a title-less full-screen dialog. The four setters must be called before the view is
 * built, because onCreateView and onStart read what they stored. CityPickerAdapter reports back
 * through InnerListener: dismiss(position, city) closes the dialog and hands the city to the
 * OnPickListener, and locate() asks that listener to locate. The listener's answer comes back in
 * through locationChanged. Typing in the search box swaps the adapter's data for DBManager search
 * results, and the side bar scrolls to a letter's section.
 */
package com.fennonix.dst.city.owner.app.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.adapter.CityPickerAdapter;
import com.fennonix.dst.city.owner.app.adapter.InnerListener;
import com.fennonix.dst.city.owner.app.adapter.OnPickListener;
import com.fennonix.dst.city.owner.app.bean.City;
import com.fennonix.dst.city.owner.app.bean.HotCity;
import com.fennonix.dst.city.owner.app.bean.LocatedCity;
import com.fennonix.dst.city.owner.app.ui.SideBar;
import com.fennonix.dst.city.owner.app.utils.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen city picker behind CityPicker: a search box, the located city, the hot cities
 * and all cities (from DBManager) with an A-Z index. Picking a city closes it and reports the city
 * to the OnPickListener; without a located city it asks the listener to locate at once.
 */
public class CityPickerDialogFragment extends DialogFragment implements TextWatcher, InnerListener {
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private LinearLayoutManager mLayoutManager;
    private CityPickerAdapter mAdapter;
    /**
     * Kept after onCreateView so that each search in afterTextChanged can query it.
     */
    private DBManager dbManager;
    /**
     * The complete list, put back into the adapter whenever the search box becomes empty.
     */
    private List<City> mAllCities;

    /**
     * Read only in onStart, so it has to be set before the dialog is shown.
     */
    private boolean enableAnim;
    /**
     * Null, or a city with an empty name, counts as not located.
     */
    private LocatedCity mLocatedCity;
    /**
     * May arrive as null; onCreateView replaces null with an empty list before the adapter gets
     * it.
     */
    private List<HotCity> mHotCities;
    private OnPickListener mOnPickListener;

    void setAnimationEnabled(boolean enable) {
        enableAnim = enable;
    }

    /**
     * Read once in onCreateView; after that, a new location only reaches the list through
     * locationChanged.
     */
    void setLocatedCity(LocatedCity city) {
        mLocatedCity = city;
    }

    void setHotCities(List<HotCity> hotCities) {
        mHotCities = hotCities;
    }

    void setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.city_picker_dialog, container, false);
        dbManager = new DBManager(getContext());
        // The file copy runs before any query on dbManager, including the getAllCities call below.
        dbManager.copyDBFile();
        mAllCities = dbManager.getAllCities();

        // A LocatedCity whose name is "" counts as not located, so the adapter starts in LOCATING
        // and locate() runs at the end of this method.
        boolean located = mLocatedCity != null && !TextUtils.isEmpty(mLocatedCity.getName());
        if (mHotCities == null) {
            mHotCities = new ArrayList<>();
        }
        mAdapter = new CityPickerAdapter(getContext(), mAllCities, mHotCities, mLocatedCity,
                located ? CityPicker.SUCCESS : CityPicker.LOCATING);
        // The adapter calls dismiss and locate on this fragment when the user picks a city or taps
        // to locate.
        mAdapter.setInnerListener(this);
        mRecyclerView = view.findViewById(R.id.city_picker_list);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyView = view.findViewById(R.id.city_picker_empty);

        SideBar sideBar = view.findViewById(R.id.city_picker_sidebar);
        sideBar.setTextView((TextView) view.findViewById(R.id.city_picker_overlay));
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                int position = mAdapter.getPositionForSection(letter);
                // A position of -1 means no section exists for that letter, and the list stays
                // where it is.
                if (position != -1) {
                    // An offset of 0 puts the section's first row at the very top, not merely
                    // somewhere in view.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        EditText searchBox = view.findViewById(R.id.city_picker_search);
        // Only afterTextChanged does any work; the other two TextWatcher methods are empty.
        searchBox.addTextChangedListener(this);
        view.findViewById(R.id.city_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The locate request goes out right after the list is built, and its answer arrives
        // through locationChanged.
        if (!located) {
            locate();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog window there is nothing to size or colour, so the defaults stay.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // MATCH_PARENT on both axes, together with the white background, makes the dialog cover
        // the whole screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (enableAnim) {
            window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before the dialog gets its content, so this call
        // sits here and not in onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * The outcome of a locate request: a named city with SUCCESS shows it, anything else shows
     * the failure (tap to locate again).
     */
    public void locationChanged(LocatedCity location, int state) {
        // For example, SUCCESS with a null location, or with an empty name, is shown as FAILURE.
        boolean located = state == CityPicker.SUCCESS && location != null && !TextUtils.isEmpty(location.getName());
        // Before onCreateView the adapter is null, and a result that arrives then is dropped.
        if (mAdapter != null) {
            mAdapter.updateLocateState(location, located ? CityPicker.SUCCESS : CityPicker.FAILURE);
        }
    }

    @Override
    public void dismiss(int position, City data) {
        // The dialog closes first, and then the listener receives the picked city and its
        // position.
        dismiss();
        if (mOnPickListener != null) {
            mOnPickListener.onPick(position, data);
        }
    }

    @Override
    public void locate() {
        if (mOnPickListener != null) {
            mOnPickListener.onLocate();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * A keyword shows the cities it finds (name contains it, pinyin starts with it); an empty box
     * brings the full list back.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means a box holding only spaces restores the full list.
        String keyword = s.toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            mEmptyView.setVisibility(View.GONE);
            mAdapter.updateData(mAllCities, true);
        } else {
            List<City> result = dbManager.searchCity(keyword);
            // The empty view appears only when a search returns no cities.
            mEmptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.updateData(result, false);
        }
        // After every change of data the list jumps back to its first row.
        mRecyclerView.scrollToPosition(0);
    }
}
