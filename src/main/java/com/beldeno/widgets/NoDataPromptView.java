/*
 * An empty-state view: a vertical layout with a prompt text and an action button inflated from a
 * layout. Callers set the text and the click listener, toggle the button, and show or hide the
 * whole view.
 */
package com.beldeno.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeno.R;

public class NoDataPromptView extends LinearLayout {
	private TextView prompt;
	private Button action;

	public NoDataPromptView(Context context) {
		super(context);
		init(context);
	}

	public NoDataPromptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		View view = LayoutInflater.from(context).inflate(
				R.layout.widget_no_data, this, true);

		prompt = (TextView) view.findViewById(R.id.prompt_text);

		action = (Button) view.findViewById(R.id.action_button);
	}

	public void setPrompt(CharSequence text) {
		prompt.setText(text);
	}

	public void setActionListener(OnClickListener l) {
		action.setOnClickListener(l);
	}

	public void showActionButton() {
		action.setVisibility(VISIBLE);
	}

	public void hideActionButton() {
		// GONE, unlike INVISIBLE, frees the button's space in the layout.
		action.setVisibility(GONE);
	}
	
	public void show() {
	    setVisibility(VISIBLE);
	}
	
	public void hide() {
	    // hide also uses GONE, so the view takes no space while other content is shown.
	    setVisibility(GONE);
	}
}
