/*
 * Draws the adapter's sections as a column of labels over the list's right edge, and turns a touch
 * that starts inside that strip into jumps to the section under the finger. getSections returns
 * sections only while fast scroll is switched on and the adapter is a SectionIndexer, so drawing
 * and touch handling are both off otherwise. onInterceptTouchEvent claims a down in the strip from
 * the rows, and the indexing flag keeps the rest of that gesture on the bar until up or cancel.
 */
package com.beldeno.widgets.indexablelist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView whose fast scroll is an index bar on its right edge: the adapter's sections (e.g.
 * "#", "A".."Z") are listed top to bottom, and touching one jumps to its first row.
 */
public class IndexableListView extends ListView {
	private boolean indexEnabled;
	private boolean indexing;
	private final float barWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20 density-independent pixels in real pixels; the same width decides both where labels
		// are drawn and which touches belong to the bar.
		barWidth = 20 * getResources().getDisplayMetrics().density;
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** Works with an adapter set before or after; the adapter must be a SectionIndexer. */
	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// Only the flag changes; super is not called, so the platform's own fast scroller stays
		// off.
		indexEnabled = enabled;
		invalidate();
	}

	private Object[] getSections() {
		return indexEnabled && getAdapter() instanceof SectionIndexer
				? ((SectionIndexer) getAdapter()).getSections() : null;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Object[] sections = getSections();
		if (sections == null || sections.length == 0) {
			return;
		}
		// Each section gets an equal share of the height. Text is the smaller of 80% of that share
		// and 60% of the bar: 27 sections on 540 px give 20 px per share and 16 px text once the
		// bar is wider than about 27 px.
		float letterHeight = (float) getHeight() / sections.length;
		paint.setTextSize(Math.min(letterHeight * 0.8f, barWidth * 0.6f));
		for (int i = 0; i < sections.length; i++) {
			// Labels centre on the bar's middle, with each baseline 70% of the way down its share.
			canvas.drawText(String.valueOf(sections[i]), getWidth() - barWidth / 2,
					letterHeight * (i + 0.7f), paint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Claiming the down here keeps the list rows from taking a touch meant for the bar.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getSections() != null && ev.getX() >= getWidth() - barWidth) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Object[] sections = getSections();
		if (sections != null && sections.length > 0) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Only the down decides, so a drag that starts over the rows and moves onto the
				// bar stays a normal list scroll.
				indexing = ev.getX() >= getWidth() - barWidth;
			}
			if (indexing) {
				// Maps y to a section by proportion, then clamps it, so a finger past the top or
				// bottom still picks the first or last section. For example, y 270 of 540 with 27
				// sections gives 13.
				int section = (int) (ev.getY() * sections.length / getHeight());
				section = Math.max(0, Math.min(sections.length - 1, section));
				setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
				if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
					indexing = false;
				}
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
