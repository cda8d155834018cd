/*
 * Drop-down popup listing restaurant suggestions through PromptAdapter, shown under an anchor view
 * at the anchor's width and half the screen height. Tapping a row hands that RestaurantLite to the
 * registered listener and closes the popup. A footer button starts RegionSelectActivity through
 * the host Activity, so its result arrives in that Activity's onActivityResult with
 * REQUEST_CREATE_ADDRESS. The popup is built once in the constructor and reused for every show.
 */
package com.beldeno.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.dish.RegionSelectActivity;
import com.beldeno.adapters.ListViewAdapter;
import com.beldeno.constants.RequestCode;
import com.beldeno.sdk.android.model.RestaurantLite;
import com.beldeno.utils.GlobalUtils;

public class SearchPromptDlg {

	private Activity context;
	
	private PopupWindow prompt;
	
	private PromptSelectedListener promptSelectedListener;
	
	private ListView list;

	private Button createAddr;
	
	private PromptAdapter adapter;
	
	private String keywords = "";
	
	public SearchPromptDlg(Activity context){
		this.context = context;
		initPromptMenu();
	}
	
	public boolean isShowing(){
		return prompt.isShowing();
	}
	
	/**
	 * The width comes from getMeasuredWidth, which is 0 before the anchor's first measure pass, so
	 * call this only after layout.
	 */
	public void showAsDropdown(View ancher,String keywords){
		int width = ancher.getMeasuredWidth();
		prompt.setWidth(width);
		prompt.showAsDropDown(ancher);
		this.keywords = keywords;
	}
	
	public void dismiss(){
		if(this.prompt != null && this.prompt.isShowing()){
			this.prompt.dismiss();
		}
	}
	
	public PromptAdapter getPromptAdapter() {
		return adapter;
	}
	
	private void initPromptMenu(){
		View menu = this.context.getLayoutInflater().inflate(R.layout.map_search_prompt, null);
		
		View noAddressContainer = menu.findViewById(R.id.no_address_container);
		
		list = (ListView)menu.findViewById(R.id.prompt);
		adapter = new PromptAdapter(this.context);
		list.setAdapter(adapter);
		
		// Measures the footer with unspecified specs to get its natural height. That height
		// becomes the list's bottom padding, so the list keeps that much room below its last row.
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		noAddressContainer.measure(w, h);
		list.setPadding(0, 0, 0, noAddressContainer.getMeasuredHeight());
		
		createAddr = (Button)menu.findViewById(R.id.create_new_address_button);
		
		createAddr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		
				// The popup is not dismissed here, so it is still open when the result comes back.
				context.startActivityForResult(new Intent(context,RegionSelectActivity.class), RequestCode.REQUEST_CREATE_ADDRESS);
			}
		});
		
		// Half the screen height, for example 960 when GlobalUtils.screenHeight is 1920; this
		// overrides the WRAP_CONTENT height passed to the constructor. The background drawable
		// plus setOutsideTouchable lets a touch outside the popup dismiss it.
		int height = GlobalUtils.screenHeight / 2;
		prompt = new PopupWindow(menu,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
		prompt.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		prompt.setOutsideTouchable(true);
		prompt.setHeight(height);
		prompt.update();
	}
	
	public void setPromptSelectedListener(PromptSelectedListener promptSelectedListener){
		this.promptSelectedListener = promptSelectedListener;
	}
	
	public interface PromptSelectedListener{
		public void onItemSelected(RestaurantLite rest);
	}
	
	public class PromptAdapter extends ListViewAdapter<RestaurantLite>{

		public PromptAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row's TextView is stored as the view tag, so recycled rows skip findViewById.
			TextView holder;
			
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_map_prompt, parent, false);
				holder = (TextView)convertView.findViewById(R.id.prompt_item);
				convertView.setTag(holder);
			}else{
				holder = (TextView)convertView.getTag();
			}
			
			final RestaurantLite value = items.get(position);
			
			// Shows "name, address", for example "Cafe, 1 Main St".
			String text = String.format("%s, %s",value.getName(),value.getAddress());
			
			holder.setText(text);
			// The listener is set again on every bind because a recycled row must point at the
			// item now at this position. The selection is delivered before dismiss; with no
			// listener set, the tap only dismisses.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(promptSelectedListener != null)
						promptSelectedListener.onItemSelected(value);
					dismiss();
				}
			});
			return convertView;
		}
		
	}
	
	private void searchRestaurants(String keywords,final int page){
	}
	
}
