/*
 * The six share-action labels are the keys of two maps, both filled once in the static block.
 * SHARES maps each label to the channel's short name and SHARES_ICONS maps it to a drawable.
 * Because these are HashMaps, iterating them does not follow insertion order.
 */
package com.beldeno.constants;

import com.beldeno.R;

import java.util.HashMap;
import java.util.Map;

public class ShareConstant {

	public static final String WEIXIN="发送到朋友圈";
	
	public static final String QQ="发送给好友";
	
	public static final String MMS="信息";
	
	public static final String SINA="微博";
	
	public static final String RENN="分享到人人";
	
	public static final String QZONE="分享到QQ空间";
	

	public static final Map<String,String> SHARES=new HashMap<String,String>();
	
	public static final Map<String,Integer> SHARES_ICONS=new HashMap<String,Integer>();
	
	static{
		SHARES.put(SINA, "新浪微博");
		SHARES.put(QQ, "QQ好友");
		SHARES.put(WEIXIN, "朋友圈");
		SHARES.put(QZONE, "QQ空间");
		SHARES.put(MMS, "短信");
		SHARES.put(RENN,"人人网");
		
		SHARES_ICONS.put(SINA, R.drawable.share_sina);
		SHARES_ICONS.put(QQ, R.drawable.share_qq);
		SHARES_ICONS.put(WEIXIN, R.drawable.share_moment);
		SHARES_ICONS.put(QZONE, R.drawable.share_qzone);
		SHARES_ICONS.put(MMS, R.drawable.share_message);
		SHARES_ICONS.put(RENN,R.drawable.share_renren);
	}
	
}
