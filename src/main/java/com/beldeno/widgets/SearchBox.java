/*
 * Restyles the appcompat SearchView by finding its inner child views by their appcompat ids. It
 * swaps the close, magnifier and search-button icons, paints the query plate white and sets the
 * hint. The plate view is kept so callers can change its background later.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.beldeno.R;

public class SearchBox extends SearchView {

    private View bg;
    public SearchBox(Context context) {
        super(context);

        init(context);
    }

    public SearchBox(Context context, AttributeSet attrs){
        super(context,attrs);

        init(context);
    }

    private void init(Context context){
        ImageView close = (ImageView)findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        close.setImageResource(R.drawable.ic_send_clear);

        ImageView mag_icon = (ImageView)findViewById(android.support.v7.appcompat.R.id.search_mag_icon);
        mag_icon.setImageResource(R.drawable.ic_send_search);

        ImageView search_go_btn = (ImageView)findViewById(android.support.v7.appcompat.R.id.search_button);

        search_go_btn.setImageResource(R.drawable.ic_send_search);

        // Kept in a field because setPlateBackgroundColor and setPlateBackgroundResource change
        // this same view after construction.
        bg = findViewById(android.support.v7.appcompat.R.id.search_plate);
        bg.setBackgroundColor(getResources().getColor(android.R.color.white));

        SearchAutoComplete edt = (SearchAutoComplete)findViewById(android.support.v7.appcompat.R.id.search_src_text);
        edt.setHint(R.string.search_hint);


    }

    /**
     * Replaces the white background set in init.
     */
    public void setPlateBackgroundColor(int color){
        bg.setBackgroundColor(color);
    }

    public void setPlateBackgroundResource(int resId){
        bg.setBackgroundResource(resId);
    }




}
