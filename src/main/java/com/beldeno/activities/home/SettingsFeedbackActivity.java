/*
 * Shows a feedback form with a contact email field, a content field and an HTML-rendered tip, and
 * sends both fields through FeedbackAPI when the submit action item is tapped. onCreateOptionsMenu
 * makes this activity the submit item's listener, so onMenuItemClick does the sending. A
 * successful response closes the activity, and the home icon closes it without sending.
 */
package com.beldeno.activities.home;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.sdk.android.api.FeedbackAPI;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.Util;

public class SettingsFeedbackActivity extends BaseActivity implements
		MenuItem.OnMenuItemClickListener {
	private ActionBar actionBar;
	private EditText email;
	private EditText content;
	private TextView feedbackTip;

	/**
	 * Rendered through Html.fromHtml in initLabel, so it is read as HTML markup rather than as
	 * plain text.
	 */
	private static final String TIP = "感谢您使用好味道。好味道致力于发掘中国传统美食文化，现有的产品和数据还不够完善，"
			+ "如果您有任何意见和建议，欢迎同我们联系。\r\n您同样可以致信我们的邮箱:";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_feedback);

		initActionBar();
		initLabel();

		email = (EditText) findViewById(R.id.feedback_email);
		content = (EditText) findViewById(R.id.feedback_content);
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();

		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME);

		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(getString(R.string.feedback));
	}

	private void initLabel() {
		feedbackTip = (TextView) findViewById(R.id.feedback_tip);
		feedbackTip.setText(Html.fromHtml(TIP));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The submit item gets this activity as its listener, so taps on it arrive in
		// onMenuItemClick rather than through the id switch below.
		MenuItem item = super.createActionItem(menu,
				R.drawable.ic_actionbar_done, R.string.submit);
		item.setOnMenuItemClickListener(this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home: /* back */
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Sends only when Util.emptyValidate returns false for the content field and the network
		// check passes; the email is passed as typed, even when empty.
		if (!Util.emptyValidate(this, content)) {
			if (Util.isNetworkAvailable(this)) {
				FeedbackAPI api = new FeedbackAPI(Util.getAccount(this));

				String feedbackEmail = email.getText().toString();
				String feedbackContent = content.getText().toString();

				// Only success is overridden, and it closes the form; other outcomes keep
				// DefaultHttpCallback's handling.
				HttpCallback callback = new DefaultHttpCallback(this) {
					@Override
					public void onSucceed(ModelResult result) {
						SettingsFeedbackActivity.this.finish();
					}
				};
				api.feedback(this, callback, feedbackContent, feedbackEmail);
				ProgressDlg.show(this, getString(R.string.feedback_prompt));
			}
		}
		// Returning false does not consume the click, so Android still passes the item on to
		// onOptionsItemSelected.
		return false;
	}
}
