/*
 * Shows a carousel of pages: a ViewFlipper holds the pages, an indicator row holds one dot
 * ImageView per page, and previous/next buttons, horizontal swipes and an optional timer move
 * between them. addFlipperView adds a page and its dot together, so dot i belongs to flipper child
 * i, and currentIndex follows the displayed page, whose dot is the one disabled. Swipes notify
 * FlipListener, while button clicks and the timer, which clicks the next button, only move the
 * page and the dot. A touch that moves 100 px or less either way reports currentIndex to
 * OnFlipperItemClickListener.
 */
package com.beldeno.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.beldeno.R;

import java.util.ArrayList;
import java.util.List;

public class FlipperView extends FrameLayout implements View.OnClickListener {
	private ViewFlipper flipper;

	private ImageButton previous;
	private ImageButton next;
	private LinearLayout indicator;
	/**
	 * Parallel to the flipper's children: index i is the dot for page i, and only the dot at
	 * currentIndex is disabled.
	 */
	private List<ImageView> dots = new ArrayList<ImageView>();

	/**
	 * Index of the displayed page; nextCurDot and previousCurDot keep it in step after each
	 * showNext or showPrevious.
	 */
	private int currentIndex = 0;

	private boolean isFlipping;

	private FlipListener flipListener;

	private OnFlipperItemClickListener flipperItemOnClickListener;

	public FlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(final Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.widget_flipper_view, this, true);

		flipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
		previous = (ImageButton) view.findViewById(R.id.previous_button);
		// Both buttons stay hidden until the first page is added.
		previous.setVisibility(GONE);
		next = (ImageButton) view.findViewById(R.id.next_button);
		next.setVisibility(GONE);
		indicator = (LinearLayout) view.findViewById(R.id.indicator);

		previous.setOnClickListener(this);
		next.setOnClickListener(this);

		// Swiping right shows the previous item, swiping left the next one;
		// a short movement counts as a tap on the current item.
		flipper.setOnTouchListener(new OnTouchListener() {
			// Hold the x of ACTION_DOWN and ACTION_UP for one gesture; the difference between them
			// picks the action.
			float firstMotionX = 0;
			float lastMotionX = 0;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					firstMotionX = 0;
					lastMotionX = 0;
					firstMotionX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					lastMotionX = x;
					// Example: down at x=300 and up at x=150 gives -150, below -100, so the next
					// page is shown; up at x=260 gives -40, which counts as a tap.
					int wholeDeltaX = (int) (lastMotionX - firstMotionX);
					if (wholeDeltaX > 100) {
						// With a single page there is nothing to flip to, so the swipe is ignored
						// rather than treated as a tap.
						if (flipper.getChildCount() > 1) {
							flipper.setInAnimation(AnimationUtils.loadAnimation(
									getContext(), R.anim.anim_push_right_in));
							flipper.setOutAnimation(AnimationUtils.loadAnimation(
									getContext(), R.anim.anim_push_right_out));
							flipper.showPrevious();
							if (flipListener != null) {
								flipListener.flipPrevious();
							}
							previousCurDot();
						}
					} else if (wholeDeltaX < -100) {
						if (flipper.getChildCount() > 1) {
							flipper.setInAnimation(AnimationUtils.loadAnimation(
									getContext(), R.anim.anim_push_left_in));
							flipper.setOutAnimation(AnimationUtils.loadAnimation(
									getContext(), R.anim.anim_push_left_out));
							flipper.showNext();
							if (flipListener != null) {
								flipListener.flipNext();
							}
							nextCurDot();
						}
					} else {
						if (flipperItemOnClickListener != null) {
							flipperItemOnClickListener
									.onFlipperItemClick(currentIndex);
						}
					}
					break;
				}
				// Consuming every event keeps the whole gesture, including ACTION_UP, coming to
				// this listener.
				return true;
			}
		});
	}

	/**
	 * Adds a page plus its dot; the selection stays on the page on screen.
	 */
	public void addFlipperView(View view) {
		flipper.addView(view);
		ImageView v = new ImageView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		v.setLayoutParams(lp);
		v.setImageResource(R.drawable.s_dot);
		v.setPadding(5, 5, 5, 5);
		v.setClickable(true);
		v.setEnabled(true);
		indicator.addView(v);
		dots.add(v);
		// Appending a page does not change the displayed child, so this is 0 after the first page
		// and stays the same after later ones.
		currentIndex = flipper.getDisplayedChild();
		dots.get(currentIndex).setEnabled(false);

		previous.setVisibility(VISIBLE);
		next.setVisibility(VISIBLE);
		// A single dot would mark nothing, so the indicator appears only from the second page on.
		if (dots.size() > 1) {
			indicator.setVisibility(VISIBLE);
		}
	}

	/**
	 * currentIndex is not reset here; the next addFlipperView call sets it to the page on screen.
	 */
	public void clearFlipperViews() {
		flipper.removeAllViews();

		indicator.removeAllViews();
		dots.clear();
		indicator.setVisibility(GONE);

	}

	private void nextCurDot() {
		dots.get(currentIndex).setEnabled(true);
		// Wraps forward: with 3 dots, index 2 becomes 3 % 3 = 0.
		currentIndex = (++currentIndex) % dots.size();
		dots.get(currentIndex).setEnabled(false);
	}

	private void previousCurDot() {
		dots.get(currentIndex).setEnabled(true);
		--currentIndex;
		// Wraps backward: with 3 dots, index 0 becomes -1 + 3 = 2.
		if (currentIndex < 0) {
			currentIndex += dots.size();
		} else {
			currentIndex = currentIndex % dots.size();
		}
		dots.get(currentIndex).setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		// Button clicks move the page and the dot as a swipe does but never call FlipListener; the
		// right-push animations go with previous and the left-push ones with next.
		switch (v.getId()) {
		case R.id.previous_button:
			if (flipper.getChildCount() > 1) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(),
						R.anim.anim_push_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
						R.anim.anim_push_right_out));
				flipper.showPrevious();
				previousCurDot();
			}
			break;
		case R.id.next_button:
			if (flipper.getChildCount() > 1) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(),
						R.anim.anim_push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
						R.anim.anim_push_left_out));
				flipper.showNext();
				nextCurDot();
			}
			break;
		default:
			break;
		}
	}

	public FlipListener getFlipListener() {
		return flipListener;
	}

	public void setFlipListener(FlipListener flipListener) {
		this.flipListener = flipListener;
	}

	public void setFlipperItemOnClickListener(
			OnFlipperItemClickListener flipperItemOnClickListener) {
		this.flipperItemOnClickListener = flipperItemOnClickListener;
	}

	public void startAutoFlip(final int duration) {
		isFlipping = true;
		// Each call posts its own loop: the Runnable clicks next, then reposts itself with the
		// same delay in milliseconds.
		flipper.postDelayed(new Runnable() {

			@Override
			public void run() {
				next.performClick();
				flipper.postDelayed(this, duration);
			}
		}, duration);
	}

	public boolean isFlipping() {
		return isFlipping;
	}

	public boolean isEmpty() {
		return flipper.getChildCount() == 0;
	}

	public interface FlipListener {
		public void flipNext();

		public void flipPrevious();
	}

	public interface OnFlipperItemClickListener {
		public void onFlipperItemClick(int currentIndex);
	}
}
