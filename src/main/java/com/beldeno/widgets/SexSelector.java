/*
 * Popup with male and female choices shown over the host activity. The activity is dimmed to 0.6
 * alpha while the popup is open and set back to full alpha on dismiss. A tap reports the choice to
 * the optional OnSelectedListener as a boolean, true for male, and then closes the popup.
 */
package com.beldeno.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.beldeno.R;
import com.beldeno.utils.ContextUtils;
import com.beldeno.utils.GlobalUtils;

public class SexSelector extends PopupWindow implements View.OnClickListener {

    private IconTextView male;
    private IconTextView female;
    private OnSelectedListener onSelectedListener;
    private Activity mActivity;


    public SexSelector(Activity context) {
        super(LayoutInflater.from(context)
                .inflate(R.layout.layout_sex_picker_check, null),
                GlobalUtils.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = context;

        initPopup();
    }

    public SexSelector(Activity context, int width) {
        super(LayoutInflater.from(context)
                .inflate(R.layout.layout_sex_picker_check, null),
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = context;

        initPopup();
    }

    private void initPopup() {
        male = (IconTextView) getContentView().findViewById(R.id.male);
        female = (IconTextView) getContentView().findViewById(R.id.female);

        male.setOnClickListener(this);
        female.setOnClickListener(this);

        // The empty background, together with the focusable and outside-touchable flags, lets a
        // touch outside or the back key close the popup, which in turn restores the window alpha.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ContextUtils.modifyWindowAlpha(mActivity, 1f);
            }
        });

        // Applies the flags set above to the popup.
        update();
    }

    /**
     * gravity is passed to showAtLocation with zero offsets, and parent only supplies the
     * window to attach to.
     */
    public void showMenu(View parent, int gravity) {
        ContextUtils.modifyWindowAlpha(mActivity, 0.6f);
        showAtLocation(parent, gravity, 0, 0);
    }

    private void cancelPopup() {
        if (isShowing())
            dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.male:
                // The listener is told before the popup closes, and a missing listener still lets
                // it close.
                if (onSelectedListener != null)
                    onSelectedListener.onSelected(true);
                cancelPopup();
                break;
            case R.id.female:
                if (onSelectedListener != null)
                    onSelectedListener.onSelected(false);
                cancelPopup();
                break;

        }
    }

    public interface OnSelectedListener {
        public void onSelected(boolean isMale);
    }

    public OnSelectedListener getOnSelectedListener() {
        return onSelectedListener;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }
}
