/*
 * A TextView that, when tapped, opens a popup list of cities from RegionPickerView2 directly below
 * itself and dims the activity while it is open. The picked city closes the popup, becomes this
 * view's text and is forwarded to an optional outer OnSelectListener. The dimming acts on the
 * window of the activity the view sits in.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldeno.utils.ContextUtils;
import com.beldeno.utils.GlobalUtils;

public class RegionPicker extends TextView implements View.OnClickListener, RegionPickerView2.OnSelectListener{

    private PopupWindow popup;
    private RegionPickerView2 picker;
    private RegionPickerView2.OnSelectListener onSelectListener;
    public RegionPicker(Context context) {
        super(context);
        init();
    }

    public RegionPicker(Context context, AttributeSet attrs) {
        super (context, attrs);
        init();
    }

    public void init(){
        picker = new RegionPickerView2(getContext());
        picker.setOnSelectListener(this);
        // The popup is 2/5 of the screen width and half its height, and the last argument, false,
        // leaves it unfocusable.
        popup = new PopupWindow(picker, GlobalUtils.screenWidth*2/5, GlobalUtils.screenHeight*1/2,false);

        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ContextUtils.modifyWindowAlpha(getContext(), 1f);
            }
        });

        setOnClickListener(this);

    }

    public void showPopup(){
        // The guard means a second tap while the popup is open neither dims the window again nor
        // shows the popup again.
        if (!popup.isShowing()) {
            ContextUtils.modifyWindowAlpha(getContext(), 0.6f);
            popup.showAsDropDown(RegionPicker.this);
        }
    }

    public void closePopup(){
        if (popup.isShowing())
            popup.dismiss();
    }

    @Override
    public void onClick(View v) {
        showPopup();
    }

    @Override
    public void getValue(String showText) {
        closePopup();
        setText(showText);
        if (onSelectListener!=null)
            onSelectListener.getValue(showText);

    }

    public RegionPickerView2.OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    public void setOnSelectListener(RegionPickerView2.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
