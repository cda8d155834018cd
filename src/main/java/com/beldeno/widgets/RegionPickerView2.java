/*
 * Single-column city picker: it reuses the two-list layout but hides the left list and fills the
 * right one with city names. Names cached in ACache are shown at once, then AreaAPI's
 * areaAvaliable request replaces them and refreshes the cache when it succeeds. A tapped city is
 * reported through OnSelectListener.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beldeno.R;
import com.beldeno.adapters.RegionPickerAdapter;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.sdk.android.api.AreaAPI;
import com.beldeno.sdk.android.model.Area;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.ACache;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class RegionPickerView2 extends LinearLayout {
    private ListView leftList;
    private RegionPickerAdapter rAdapter;
    private ListView rightList;
    /**
     * Stays null until the cache or the network supplies a list. setData skips null and empty
     * values, so an empty list never clears what is shown.
     */
    private List<String> cities;
    private OnSelectListener mOnSelectListener;

    private int rightPosition = 0;
    private AreaAPI api;
    /**
     * Cache key under which the last fetched city list is stored and read back the next time the
     * view is built.
     */
    private static final String CACHE_IDENTIFIER = "REGION_PICKER_VIEW";

    private String showString = StringUtil.EMPTY;

    public RegionPickerView2(Context context) {
        super(context);
        init(context);
    }

    public RegionPickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context){
        LayoutInflater.from(context).inflate(R.layout.discover_region_picker, this, true);

        leftList = (ListView)findViewById(R.id.listView);// 第一个列表
        leftList.setVisibility(GONE);
        rightList = (ListView)findViewById(R.id.listView2);// 第二个列表

        rAdapter = new RegionPickerAdapter(context, R.color.region_right_selected_bg_color, R.color.region_right_bg_color);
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
        final ACache mCache = ACache.get(getContext());
        // If the cache yields null or an empty list, setData leaves the list empty until the
        // request succeeds.
        cities = mCache.getAsArrayTypeT(CACHE_IDENTIFIER);
        setData();
        api  = new AreaAPI(Util.getAccount(getContext()));
        HttpCallback callback = new DefaultHttpCallback(getContext()){
            @Override
            public void onSucceed(ModelResult result) {
                List<Area> areas = result.getList();
                // A missing or empty area list leaves the current cities and the cache unchanged.
                if (areas==null || areas.isEmpty())
                    return;
                // A new list is built rather than changing the old one. The click handler reads
                // cities, and setData gives this same list to rAdapter, so both switch at once.
                cities = new ArrayList<String>();
                for (Area area : areas){
                    cities.add(area.getCity());
                }
                setData();
                mCache.put(CACHE_IDENTIFIER,cities);
            }
        };
        api.areaAvaliable(getContext(),callback);
    }


    private void setData(){
        if (cities==null || cities.isEmpty())
            return;

        rAdapter.setItems(cities);
        rAdapter.notifyDataSetChanged();
        // Keeps showString within range when a shorter list arrives. With rightPosition fixed at
        // 0, this is simply the first city.
        if (rightPosition < cities.size()) {
            showString = cities.get(rightPosition);
        }
        setDefaultSelect();
    }

    /**
     * 滚动到选中的位置
     */
    public void setDefaultSelect() {

        rightList.setSelection(rightPosition);
    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void getValue(String showText);
    }

}
