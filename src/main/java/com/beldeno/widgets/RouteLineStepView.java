/*
 * Draws a vertical route timeline. Rows added by addEndPoint (red dot) and addStep (grey dot)
 * stack in an inner vertical LinearLayout, and onDraw paints a thin grey line behind them. The
 * line sits at x = 10 pixels, the center of both dot sizes, so the dots appear threaded on it.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeno.R;

public class RouteLineStepView extends FrameLayout {

    private Paint linePaint;
    private LinearLayout content;

    private LinearLayout.LayoutParams stepParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams redDotParams = new LinearLayout.LayoutParams(20, 20);
    private LinearLayout.LayoutParams grayDotParams = new LinearLayout.LayoutParams(14,14);

    public RouteLineStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, and without this the connecting line would never be
        // drawn.
        setWillNotDraw(false);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint.setColor(getResources().getColor(R.color.text_gray));

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        linePaint.setStrokeWidth(1f);
        // A container's onDraw runs before its children are drawn, so the dots cover the line. The
        // line runs from y=20 to height-20, so a 200-pixel view gets a line from 20 to 180.
        canvas.drawLine(10,20,10,height-20,linePaint);

    }

    public void addEndPoint(String start){
        LinearLayout linear = new LinearLayout(getContext());
        linear.setLayoutParams(stepParams);
        linear.setGravity(Gravity.CENTER_VERTICAL);
        // Left padding 0 plus half of the 20-pixel dot puts the dot's center at x=10, on the line.
        linear.setPadding(0, 5, 5, 5);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.ic_dot_red);
        icon.setLayoutParams(redDotParams);


        TextView text = new TextView(getContext());
        text.setText(start);
        text.setPadding(0, 0, 0, 0);
        text.setLayoutParams(stepParams);

        linear.addView(icon);
        linear.addView(text);
        content.addView(linear);
    }

    public void addStep(String cnt){
        LinearLayout linear = new LinearLayout(getContext());
        linear.setLayoutParams(stepParams);
        linear.setGravity(Gravity.CENTER_VERTICAL);
        // Left padding 3 plus half of the 14-pixel dot also gives a center of 10, in line with the
        // end-point dots.
        linear.setPadding(3, 5, 5, 5);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.ic_dot_grey);
        icon.setLayoutParams(grayDotParams);


        TextView text = new TextView(getContext());
        text.setText(cnt);
        text.setPadding(3,0,0,0);
        text.setLayoutParams(stepParams);

        linear.addView(icon);
        linear.addView(text);
        content.addView(linear);
    }
}
