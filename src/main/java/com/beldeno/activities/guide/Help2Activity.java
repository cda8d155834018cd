package com.beldeno.activities.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.utils.GlobalUtils;
import com.beldeno.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Intro pager with one page per entry in pics; the last page carries the button that opens
 * MainActivity.
 */
public class Help2Activity extends BaseActivity
    implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager vp;
    private PagerAdapter vpAdapter;
    private List<View> views;
    
    //底部小点
    private ImageView [] dots;
    private LinearLayout ll;
    private int currentIndex;
    
    /**
     * pics, textPics and bgColors are read with the same index, so all three must keep the same
     * length.
     */
    private static final int[] pics = new int[]{
    	R.drawable.help_spring_pic1,
    	R.drawable.help_spring_pic2,
    	R.drawable.help_spring_pic3
    };
    
    private static final int[] textPics = new int[]{
		R.drawable.help_spring_text1,
		R.drawable.help_spring_text2,
		R.drawable.help_spring_text3
	};
    
    private static final int[] bgColors = new int[]{
		R.color.help1,
		R.color.help2,		
		R.color.help3
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    this.getSupportActionBar().hide();
	    
	    // The intro is shown once per app version code: a matching stored code skips straight to
	    // MainActivity, otherwise the new code is saved.
	    int  appCode = Util.getSharePersistentInt(this, "APP_CODE");
		int currentAppCode = Util.getAppVersionCode(this);       
		if (currentAppCode == appCode) {
			Intent intent = new Intent(this, MainActivity.class);
	        startActivity(intent);
			// finish() does not stop onCreate, so the pages below are still built after the
			// redirect.
			finish();
		} else {
			Util.saveSharePersistentInt(this, "APP_CODE",
				currentAppCode);
		}
		
		setContentView(R.layout.help);
		
		views = new ArrayList<View>();		
        // The top image takes 18/50 of the screen height, e.g. 1920 px high gives 691 px.
        int topHeight = GlobalUtils.screenHeight * 18 / 50;
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, topHeight);		
		
		for (int i = 0; i < pics.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.help_item, null);
			LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
			root.setBackgroundColor(getResources().getColor(bgColors[i]));
			ImageView topImage = (ImageView) view.findViewById(R.id.top_image);
			topImage.setLayoutParams(mParams);
			topImage.setImageResource(pics[i]);
			ImageView textImage = (ImageView) view.findViewById(R.id.text_image);
			textImage.setImageResource(textPics[i]);
			
			if (i == pics.length - 1) {
				Button startup = (Button) view.findViewById(R.id.startup);
				startup.setVisibility(View.VISIBLE);
				startup.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(Help2Activity.this,
								MainActivity.class));
						Help2Activity.this.finish();
					}
				});
			}
			
			views.add(view);
		}

		//实例化图片列表
		vp = (ViewPager) findViewById(R.id.viewpager);
		//实例化Adapter
		vpAdapter = new ViewPagerAdapter();
		//绑定Adapter
		vp.setAdapter(vpAdapter);
		//绑定回调
		vp.setOnPageChangeListener(this);
		//初始化引导小点
		initDots();
	}
	
	//初始化底部小点
	private void initDots() {
		ll = (LinearLayout) findViewById(R.id.ll);
		// The layout ll must hold at least pics.length child ImageViews, one dot per page.
		dots = new ImageView[pics.length];
		for (int i = 0; i < pics.length; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			// The tag holds the page index that onClick reads back.
			dots[i].setTag(i);
		}
		currentIndex = 0;
		// The disabled dot marks the current page; every other dot stays enabled.
		dots[currentIndex].setEnabled(false);
	}
	
	/**
	 * 设置当前的引导页
	 * @param position
	 */
	private void setCurView(int position) {
		if (position < 0 || position >= pics.length) {
			return;
		}
		vp.setCurrentItem(position);
	}
	
	/**
	 * 设置当前的小点的位置
	 * @param position
	 */
	private void setCurDot(int position) {
		// Ignores out-of-range pages and the page already current, so dots never hold two disabled
		// states.
		if (position < 0 || position > pics.length - 1
				|| currentIndex == position) {
			return;
		}
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		//设置底部小点选中状态
		setCurDot(position);
	}

	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		setCurView(position);
		setCurDot(position);
	}
	
	/**
	 * Serves the prebuilt views list; each position always maps to the same view instance.
	 */
	class ViewPagerAdapter extends PagerAdapter{

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return (views != null)?views.size():0;
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager)v).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}
		
	}
}
