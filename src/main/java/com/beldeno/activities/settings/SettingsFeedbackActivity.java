/*
 * Collects feedback text and a contact email, then sends both through FeedbackAPI when the
 * action-bar submit item is tapped. The request starts only if the content field passes
 * Util.emptyValidate and a network is available. After starting it, the handler shows a progress
 * dialog, and the success callback closes the screen. A fixed tip, rendered from HTML, sits above
 * the fields.
 */
package com.beldeno.activities.settings;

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

public class SettingsFeedbackActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener {
	private ActionBar actionBar;
	private TextView feedbackTip;
	private EditText email,content;
	/**
	 * The tip goes through Html.fromHtml, which treats the "\r\n" as ordinary whitespace. A
	 * visible line break would need an HTML tag instead.
	 */
	private static final String TIP = "感谢您使用好味道。好味道致力于发掘中国传统美食文化，"
					+ "现有的产品和数据还不够完善，如果您有任何意见和建议，欢迎同我们联系。\r\n" + "您同样可以致信我们的邮箱:";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_feedback);
		initActionBar();
		initLabel();
		// Both fields are looked up in onCreate, before the options menu exists. onMenuItemClick
		// can therefore always read them.
		email = (EditText)findViewById(R.id.feedback_email);
		content = (EditText)findViewById(R.id.feedback_content);
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		TextView customView = (TextView)actionBar.getCustomView();
		customView.setText(getString(R.string.feedback));
	}

	private void initLabel() {
		feedbackTip = (TextView) findViewById(R.id.feedback_tip);
		feedbackTip.setText(Html.fromHtml(TIP));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item = super.createActionItem(menu, R.drawable.ic_actionbar_done, R.string.submit);
		item.setOnMenuItemClickListener(this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Only the content field is validated. The email text is sent as typed and may be empty.
		if(!Util.emptyValidate(this, content)&&Util.isNetworkAvailable(this)){
			FeedbackAPI api = new FeedbackAPI(Util.getAccount(this));
			String feedbackEmail = email.getText().toString();
			String feedbackContent = content.getText().toString();
			HttpCallback callback = new DefaultHttpCallback(this) {
				@Override
				public void onSucceed(ModelResult result) {
					SettingsFeedbackActivity.this.finish();
				}
			};
			// The request starts before the progress dialog is shown. The only override,
			// onSucceed, closes the activity.
			api.feedback(this, callback, feedbackContent,feedbackEmail);
			ProgressDlg.show(this, getString(R.string.feedback_prompt));
		}
		// Returning false leaves the click unconsumed. The framework then also passes it to
		// onOptionsItemSelected, where its id falls to the default branch and goes to super.
		return false;
	}

}
