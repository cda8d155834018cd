/*
 * Two-column province and city picker filled from RegionQueryer: the left list shows provinces and
 * the right list shows the cities of the selected province. Tapping a province swaps the right
 * list's items, and tapping a city records it and reports it through OnSelectListener. Both
 * positions start at 0, so the first province's cities are shown at first.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beldeno.R;
import com.beldeno.adapters.RegionPickerAdapter;
import com.beldeno.database.RegionQueryer;
import com.beldeno.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RegionPickerView extends LinearLayout {
    private ListView leftList;
    private RegionPickerAdapter lAdapter;
    private RegionPickerAdapter rAdapter;
    private ListView rightList;
    private List<String> provinces = new ArrayList<String>();
    /**
     * Read by the left list's click position, so key i holds the cities of the i-th province.
     */
    private SparseArray<List<String>> cityGroup = new SparseArray<List<String>>();
    /**
     * The city list now shown on the right. The city click handler reads from it, so it is always
     * replaced together with rAdapter's items.
     */
    private List<String> cities = new ArrayList<String>();
    private OnSelectListener mOnSelectListener;

    private int leftPosition = 0;
    private int rightPosition = 0;

    private String showString = StringUtil.EMPTY;

    public RegionPickerView(Context context) {
        super(context);
        init(context);
    }

    public RegionPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.discover_region_picker, this, true);

        leftList = (ListView)findViewById(R.id.listView);// 第一个列表
        rightList = (ListView)findViewById(R.id.listView2);// 第二个列表

        RegionQueryer queryer = new RegionQueryer(context);
        queryer.queryPrivinceAndCities();
        provinces = queryer.getProvinces();
        cityGroup = queryer.getCityStrings();

        lAdapter = new RegionPickerAdapter(context, R.color.region_left_selected_bg_color, R.color.region_left_bg_color);
        lAdapter.setItems(provinces);
        leftList.setAdapter(lAdapter);
        lAdapter.setOnItemClickListener(new RegionPickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A position with no matching group is ignored and the current cities stay.
                // rAdapter is assigned further down, but no click can arrive before init has
                // finished.
                if (position < cityGroup.size()) {
                    cities = cityGroup.get(position);
                    lAdapter.setSelectedPosition(position);
                    rAdapter.setItems(cities);
                }
            }
        });
        // Preloads the right column with the cities of province 0. If there are no groups, cities
        // stays the empty list.
        if (leftPosition < cityGroup.size()) {
            cities = cityGroup.get(leftPosition);
        }

        rAdapter = new RegionPickerAdapter(context, R.color.region_right_selected_bg_color, R.color.region_right_bg_color);
        rAdapter.setItems(cities);
        rightList.setAdapter(rAdapter);
        rAdapter.setOnItemClickListener(new RegionPickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                showString = cities.get(position);
                rAdapter.setSelectedPosition(position);
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(showString);
                }
            }
        });
        // Makes the first city the default value, but it reaches the listener only when the user
        // taps a city.
        if (rightPosition < cities.size()) {
            showString = cities.get(rightPosition);
        }
        setDefaultSelect();
    }

    /**
     * 滚动到选中的位置
     */
    public void setDefaultSelect() {
        // This class never changes either position from 0, so this scrolls each list to its top.
        leftList.setSelection(leftPosition);
        rightList.setSelection(rightPosition);
    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void getValue(String showText);
    }

}
