/*
 * Shows a grid of share targets and sends the caller's title, content and images to the one
 * tapped. onCreate finds installed apps that accept an image ACTION_SEND and matches them by label
 * to ShareConstant.SHARES, and the adapter gets one cell per SHARES key, installed or not. A tap
 * runs share(ResolveInfo) and dismisses the dialog. share routes by label to the Tencent client
 * for QQ and Qzone, to the Renn component, or to a direct send intent. Subclasses supply
 * getShareContent and getTargetUrl, and callers set the title, content and image URLs before the
 * dialog is shown.
 */
package com.beldeno.dialogs.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.constants.ShareConstant;
import com.beldeno.openplatforms.RennSendMessageListener;
import com.beldeno.openplatforms.TencentUIListener;
import com.beldeno.openplatforms.ThirdParty;
import com.beldeno.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garreno.sharecomponent.MessageTarget;
import com.garreno.sharecomponent.RennShareComponent;
import com.garreno.sharecomponent.message.RennImgTextMessage;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ShareDialogFragment extends DialogFragment {
	protected String shareTitle;
	protected String shareContent;
	/**
	 * Accumulates across calls until clearImageUrls. QQ, Renn and direct shares use only the first
	 * URL, while Qzone receives the whole list.
	 */
	protected ArrayList<String> shareImageUrls = new ArrayList<String>();
	/**
	 * Keyed by display label and holding only labels present in SHARES; if two apps have the same
	 * label, the later one is kept.
	 */
	protected Map<String, ResolveInfo> shareApps;
	protected ShareAdapter adapter;
	private Tencent mTencent;
	private RennShareComponent shareComponent;
	private PackageManager pManager;
	private Activity activity;
	
	/**
	 * One grid cell: the icon resource and text from the ShareConstant maps, plus the matching
	 * app, or null when none is installed.
	 */
	private class ShareItem {
		private int icon;
		private String text;
		private ResolveInfo resolveInfo;
		public ShareItem(int icon, String text, ResolveInfo resolveInfo) {
			this.icon = icon;
			this.text = text;
			this.resolveInfo = resolveInfo;
		}
		
		public int getIcon() {
			return icon;
		}

		public String getText() {
			return text;
		}

		public ResolveInfo getResolveInfo() {
			return resolveInfo;
		}
	}
	
	private class ShareAdapter extends BaseAdapter {
		private List<ShareItem> shareItems;
		
		public ShareAdapter(List<ShareItem> shareItems) {
			this.shareItems = shareItems;
		}
		
		@Override
		public int getCount() {
			return shareItems.size();
		}

		@Override
		public Object getItem(int position) {
			return shareItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// A new view is inflated on every call and convertView is ignored, which is what the
			// ViewHolder lint suppression silences.
			View convertedView = getActivity().getLayoutInflater().inflate(R.layout.share_item, viewGroup, false);
			ShareItem shareItem = shareItems.get(position);
			ImageView itemImage = (ImageView)convertedView.findViewById(R.id.itemImage);
			TextView itemText = (TextView)convertedView.findViewById(R.id.itemText);
			itemImage.setImageResource(shareItem.getIcon());
			itemText.setText(shareItem.getText());
			// The tag carries the app to the click handler; cells for apps that are not installed
			// hold null, so tapping them only closes the dialog.
			convertedView.setTag(shareItem.getResolveInfo());
			convertedView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ResolveInfo resolveInfo = (ResolveInfo)v.getTag();
					if (resolveInfo != null) {
						share(resolveInfo);
					}
					dismiss();
				}
			});
			return convertedView;
		}
	}
	
	public abstract String getShareContent();
	
	public abstract String getTargetUrl();
	
	/**
	 * Labels come from loadLabel, so an app matches only when its display name equals a SHARES
	 * key. Cells follow the key order of SHARES, not the order the query returned.
	 */
	private void initAppInfos() {
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("image/*");
		activity = getActivity();
		pManager = activity.getPackageManager();
		List<ResolveInfo> resolveInfos = pManager.queryIntentActivities(intent, 0);
		shareApps = new HashMap<String, ResolveInfo>();
		for (ResolveInfo resolveInfo : resolveInfos) {
			if (ShareConstant.SHARES.containsKey(resolveInfo.loadLabel(pManager).toString())) {
				shareApps.put(resolveInfo.loadLabel(pManager).toString(), resolveInfo);
			}
		}
		List<ShareItem> shareItems = new ArrayList<ShareDialogFragment.ShareItem>();
		for (String label : ShareConstant.SHARES.keySet()) {
			// Every SHARES key also needs an entry in SHARES_ICONS, since the icon is unboxed into
			// an int.
			ShareItem shareItem = new ShareItem(ShareConstant.SHARES_ICONS.get(label), ShareConstant.SHARES.get(label), shareApps.get(label));
			shareItems.add(shareItem);
		}
		adapter = new ShareAdapter(shareItems);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the adapter here means it exists before onCreateView attaches it to the grid.
        initAppInfos();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // The title feature must be requested before the dialog's content view is set, which
		 // DialogFragment does only after onCreateView returns.
		 getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		 View v = inflater.inflate(R.layout.share_view, container);
		 GridView gridview = (GridView) v.findViewById(R.id.gridview);
		 gridview.setAdapter(adapter);
		 return v;
	}
	
	/**
	 * QQ and Qzone are matched first and pass image URLs straight to the Tencent client. Any other
	 * app, Renn included, waits for the first image to load as a bitmap. With no image URLs, such
	 * an app, Renn too, gets a plain-text intent at once.
	 */
	protected void share(final ResolveInfo appInfo) {
		if (ShareConstant.QQ.equals(appInfo.loadLabel(pManager).toString())) {
			qqShare();
		} else if (ShareConstant.QZONE.equals(appInfo.loadLabel(pManager).toString())) {
			qqZoneShare();
		} else if (!shareImageUrls.isEmpty()) {
			// Loading is asynchronous, so the share fires after dismiss(), through the activity
			// kept when the dialog was created.
			ImageLoader.getInstance().loadImage(shareImageUrls.get(0), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (ShareConstant.RENN.equals(appInfo.loadLabel(pManager).toString())) {
						rennShare(loadedImage);
					} else {
						share(appInfo, BitmapUtil.getUriFromBitmap(activity, loadedImage));
					}
				}
			});
		} else {
			share(appInfo, null);
		}
	}
	
	/**
	 * Naming the app's component skips the system chooser. A non-null Uri makes this an image
	 * share through EXTRA_STREAM, and null makes it text/plain. Subject and text are added either
	 * way; for example, a dish share's text ends with the dish id.
	 */
	protected void share(ResolveInfo appInfo, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name));
		if (uri != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		intent.putExtra(Intent.EXTRA_TEXT, getShareContent());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void addShareImageUrl(String shareImageUrl) {
		shareImageUrls.add(shareImageUrl);
	}
	
	public void addShareImageUrl(List<String> shareImageUrls) {
		this.shareImageUrls.addAll(shareImageUrls);
	}
	
	public void clearImageUrls() {
		this.shareImageUrls.clear();
	}
	
	/**
	 * Builds the Tencent client on first use and reuses it afterwards; the first image URL is
	 * added only when one exists.
	 */
	private void qqShare() {
		if (mTencent == null) {
			mTencent = ThirdParty.getTencentClient(getActivity().getApplicationContext());
		}
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		params.putString("summary", getShareContent());
		params.putString("targetUrl", getTargetUrl());
		if (!shareImageUrls.isEmpty()) {
			params.putString("imageUrl", shareImageUrls.get(0));
		}
		params.putString("appName", "好味道");
		mTencent.shareToQQ(getActivity(), params, new TencentUIListener());
	}
	
	private void qqZoneShare() {
		if (mTencent == null) {
			mTencent = ThirdParty.getTencentClient(getActivity().getApplicationContext());
		}
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		params.putString("summary", getShareContent());
		params.putString("targetUrl", getTargetUrl());
		// Qzone takes the full URL list, which may be empty.
		params.putStringArrayList("imageUrl", shareImageUrls);
		params.putString("appName", "好味道");
		mTencent.shareToQzone(getActivity(), params, new TencentUIListener());
	}
	
	/**
	 * Creates the share component and its send listener once, then sends the bitmap as the
	 * thumbnail along with the target URL, content and title. The bitmap is recycled as soon as
	 * sendMessage returns, so it cannot be reused afterwards.
	 */
	private void rennShare(Bitmap bitmap) {
		if (shareComponent == null) {
			shareComponent = ThirdParty.getRennShareComponent(activity);
			shareComponent.setSendMessageListener(new RennSendMessageListener(activity));
		}
		RennImgTextMessage message = new RennImgTextMessage();
		message.setThumbData(bitmap);
		message.setUrl(getTargetUrl());
		message.setDescription(getShareContent());
		message.setTitle(shareTitle);
		shareComponent.sendMessage(message, MessageTarget.TO_RENREN);
		bitmap.recycle();
	}
}
