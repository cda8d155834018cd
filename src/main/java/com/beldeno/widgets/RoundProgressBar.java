/*
 * Draws a grey full ring, then a red arc from the top covering the progress share of it, then the
 * percentage as centred text. setProgressWithAnimine sets a target and starts the step runnable,
 * which moves progress one unit toward it every 10 ms and redraws each time.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0..100) and shows it as a percentage in the
 * middle.
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	/**
	 * The value drawn right now; step moves it toward target one unit per tick.
	 */
	private int progress;
	private int target;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (progress != target) {
				// Moves one unit per tick, so going from 20 to 80 takes 60 ticks, at least 600 ms.
				progress += progress < target ? 1 : -1;
				invalidate();
				postDelayed(this, 10);
			}
		}
	};

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Counts up (or down) from the shown value to the given percent. */
	public void setProgressWithAnimine(int percent) {
		target = percent;
		// Removing any pending step first keeps a single chain of ticks running, so a call made
		// mid-animation only changes the target and does not double the speed.
		removeCallbacks(step);
		post(step);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draws in the square of the smaller side at the top-left corner. The stroke is a twelfth
		// of it, and the oval is inset by half the stroke so the stroke's outer edge touches the
		// square: for 120 px, stroke 10 and oval 5..115.
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
		// -90 degrees starts at twelve o'clock, and the sweep is 360·progress/100, so 25 gives 90
		// degrees, a quarter ring.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		// Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
		// the glyphs sit centred on the middle.
		canvas.drawText(progress + "%", size / 2, size / 2 - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
