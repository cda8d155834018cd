/*
 * Validates a share message and hands it to another app through an Intent. A caller sets the
 * listener, message, target type and appId through the chained setters, then calls
 * sendMessageToRenn or sendMessageToTalk. Each of those sets isSendToFeed, runs isErrorMessage,
 * and calls sendMessageTo with its action only if every check passed. isErrorMessage checks fields
 * per message class and truncates long strings in place; it also shrinks the thumbnail through
 * transImageSizeBitmap and compressBitmapToBytes into the shared bytes field, which sendMessageTo
 * then puts in the Bundle. Every failure reaches the listener's onSendMessageFailed with the
 * message key, and a launched message is recorded in the static messageMap under that key.
 */
package com.garreno.sharecomponent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.garreno.sharecomponent.message.RennImageMessage;
import com.garreno.sharecomponent.message.RennImgTextMessage;
import com.garreno.sharecomponent.message.RennMessage;
import com.garreno.sharecomponent.message.RennTextMessage;
import com.garreno.sharecomponent.message.RennVideoMessage;
import com.garreno.sharecomponent.message.RennVoiceMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

/**
 * <strong>Description：</strong>消息发送类。<br/>
 * 
 */
public class RennSendMessage {

	/** Bundle键名 **/
	private static final String SENDTYPE = "sendType";
	/**
	 * Keys of the Bundle that sendMessageTo builds and nests in the Intent under the single extra
	 * named by ARGS.
	 */
	private static final String MESSAGETYPE = "messageType";
	private static final String APPID = "appId";
	private static final String SDKVER = "sdkVersion";
	private static final String MESSAGEKEY = "messageKey";
	private static final String TITLE = "title";
	private static final String DESCRIPTION = "des";
	private static final String IMAGEURL = "imageUrl";
	private static final String RESHIGHURL = "reshighurl";
	private static final String THUMBDATA = "thumbData";
	private static final String URL = "url";
	/**
	 * APPICON and APPNAME are public; sendMessageTo uses them both as keys to read
	 * ShareValueStorage and as Bundle keys for the values it finds there.
	 */
	public static final String APPICON = "appicon";
	public static final String APPNAME = "appname";
	private static final String ARGS = "args";

	/** 人人SDK当前版本 **/
	private static final String sdkVersion = "1.0";

	/** 人人客户端包名 **/
	private static final String RENNCLIENT_PACKAGE_NAME = "com.renren.concept.android";

	/** 人人客户端版本号下限 **/
	private static final int RENNCLIENT_MIN_VERSION = 9741;

	/** 错误信息 **/
	private static final String MESSAGECODE_1000 = "\u4eba\u4eba\u5ba2\u6237\u7aef\u4e0d\u5b58\u5728\u6216\u73b0\u6709\u7248\u672c\u4e0d\u652f\u6301\uff0c\u8bf7\u4e0b\u8f7d\u6700\u65b0\u7684\u4eba\u4eba\u5ba2\u6237\u7aef";
	/**
	 * Each error text travels with a MessageCode inside ShareMessageError to onSendMessageFailed;
	 * MESSAGECODE_1000 is reported only when startActivity throws.
	 */
	private static final String MESSAGECODE_1001 = "rennShareComponent\u5b9e\u4f8b\u6ca1\u6709\u521d\u59cb\u5316appId,apiKey,secretKey";
	private static final String MESSAGECODE_1010 = "\u6d88\u606f\u7684text\u5b57\u6bb5\u4e0d\u80fd\u7a7a";
	private static final String MESSAGECODE_1020 = "\u6d88\u606f\u7684thumbData\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a";
	private static final String MESSAGECODE_1021 = "\u6d88\u606f\u7684localPath\u5b57\u6bb5\u4e0eimageUrl\u5b57\u6bb5\u4e0d\u80fd\u5168\u4e3a\u7a7a";
	private static final String MESSAGECODE_1022 = "\u6d88\u606f\u7684localPath\u5b57\u6bb5\u7684\u6587\u4ef6\u4e0d\u5b58\u5728";
	private static final String MESSAGECODE_1030 = "\u6d88\u606f\u7684thumbData,text,title\u5b57\u6bb5\u4e0d\u80fd\u5168\u4e3a\u7a7a";
	private static final String MESSAGECODE_1031 = "\u6d88\u606f\u7684url\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a";
	private static final String MESSAGECODE_1032 = "\u7f29\u7565\u56fe\u5927\u5c0f\u8d85\u754c";

	/** mark for send message **/
	private static final String SENDMESSAGE_ACTION = "com.renren.android.action.SHARE";

	/** mark for send message to feed **/
	private static final String SEND_TO_RENREN_ACTION = "third_app_share_to_news_feed";

	/** 信息发送处理回调接口 **/
	private RennShareComponent.SendMessageListener mSendMessageListener;

	/** 信息内容 **/
	private RennMessage message;

	/** 信息发送类型 **/
	private MessageTarget type;

	/** AppId **/
	private String appId;

	/** ApiKey **/
	private String apiKey;

	/** 压缩图片的最大长度 **/
	private static final int MAX_THUMBDATA_SIZE = 474995;

	/** 缩略图的字节数组 **/
	private byte[] bytes = null;

	/**
	 * Edge of the square thumbnail: transImageSizeBitmap crops to MAX_WIDTH x MAX_HEIGHT, and
	 * compressBitmapToBytes rescales to it on every retry pass.
	 */
	private static final int MAX_WIDTH = 260;

	private static final int MAX_HEIGHT = 260;

	/** 精度 压缩图片 **/
	private static final int MAX_RATIO = 100;

	/** 消息内容描述，标题、内容字符数超过限制时需要截断 **/
	private static final String END_STRING = "...";

	/** 标题、文本最大长度 **/
	private static final int MAX_TITLE_LENGTH = 50;

	/**
	 * Limit for text, description, URL and the message key; cutExceedString keeps this many
	 * characters and then appends END_STRING, so a result can be up to three characters longer.
	 */
	private static final int MAX_TEXT_LENGTH = 2000;

	/** 处理用户传递进来的MessageKey的容器 **/
	public static HashMap<String, RennSendMessage> messageMap = new HashMap<String, RennSendMessage>();

	/** Context **/
	private Context context;
	/** 是否向人人发消息 **/
	private boolean isSendToFeed = false;

	/**
	 * <strong>Description：</strong>获取信息发送回调接口
	 * 
	 * @return SendMessageListener
	 */
	public RennShareComponent.SendMessageListener getSendMessageListener() {
		return mSendMessageListener;
	}

	/**
	 * <strong>Description：</strong>设置信息发送回调接口
	 * 
	 * @param listener
	 * @return RennSendMessage
	 */
	public RennSendMessage setSendMessageListener(RennShareComponent.SendMessageListener listener) {
		this.mSendMessageListener = listener;
		// Setters return this so they can be chained before sendMessageToRenn or
		// sendMessageToTalk.
		return this;
	}

	/**
	 * <strong>Description：</strong>构造函数。<br/>
	 * 
	 * @param mContext
	 */
	public RennSendMessage(Context mContext) {
		// The context is used to read ShareValueStorage, query the package manager and start the
		// activity.
		this.context = mContext;
	}

	/**
	 * <strong>Description：</strong>获取信息发送方式<br/>
	 * 
	 * @return MessageType
	 */
	public MessageTarget getMessageType() {
		return type;
	}

	/**
	 * <strong>Description：</strong>设置信息发送方式<br/>
	 * 
	 * @param MessageType
	 */
	public RennSendMessage setMessageType(MessageTarget type) {
		this.type = type;
		return this;
	}

	/**
	 * <strong>Description：</strong>获取信息发送消息内容<br/>
	 * 
	 * @return RenrenMessage
	 */
	public RennMessage getMessage() {
		return message;
	}

	/**
	 * <strong>Description：</strong>设置信息发送消息内容<br/>
	 * 
	 * @param RenrenMessage
	 */
	public RennSendMessage setMessage(RennMessage message) {
		this.message = message;
		return this;
	}

	/**
	 * <strong>Description：</strong>获取AppId。<br/>
	 * 
	 * @return String
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * <strong>Description：</strong>设置应用程序AppId。<br/>
	 * 
	 * @param String
	 */
	public RennSendMessage setAppId(String appId) {
		this.appId = appId;
		return this;
	}

	/**
	 * <strong>Description：</strong>获取ApiKey<br/>
	 * 
	 * @return String
	 */
	public String getApiKey() {
		return apiKey;
	}

	/**
	 * <strong>Description：</strong>设置应用程序ApiKey<br/>
	 * 
	 * @param String
	 */
	public RennSendMessage setApiKey(String apiKey) {
		this.apiKey = apiKey;
		return this;
	}

	/**
	 * <strong>Description：</strong>检测发送消息字段的正确性<br/>
	 * 
	 * @return 有错误时返回true
	 */
	private boolean isErrorMessage() {
		// Returns true after reporting the first failed check to the listener; false means the
		// message passed and its strings were truncated in place. A listener must be set
		// beforehand, since every failure calls it directly.
		boolean isError = true;
		// Clears the thumbnail from an earlier send on this object, so a message without thumbData
		// leaves bytes null and fails the thumbnail checks below instead of reusing old bytes.
		bytes = null;

		// 重置MessageKey的长度
		String messageKey = message.getMessageKey();
		// The key is truncated first, so the failure callbacks, the Bundle and messageMap all see
		// the same shortened key.
		messageKey = cutExceedString(messageKey, MAX_TEXT_LENGTH);
		message.setMessageKey(messageKey);

		// The appId check runs before any per-type check, so a missing appId is reported even for
		// an otherwise valid message.
		if (TextUtils.isEmpty(appId)) {
			ShareMessageError error = new ShareMessageError(MessageCode.NEED_INIT,
					MESSAGECODE_1001);
			mSendMessageListener.onSendMessageFailed(messageKey, error);
			return isError;
		} else if (message instanceof RennTextMessage) {// 如果是文本类型的消息
			RennTextMessage msg = (RennTextMessage) message;
			if (TextUtils.isEmpty(msg.getText())) {
				ShareMessageError error = new ShareMessageError(MessageCode.TEXT_EMPTY,
						MESSAGECODE_1010);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}

			// 判断是否只是发送到人人,如果是,URL不能为空
			if (isSendToFeed && TextUtils.isEmpty(msg.getUrl())) {
				ShareMessageError error = new ShareMessageError(MessageCode.URL_EMPTY,
						MESSAGECODE_1031);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}

			// 其他字段的截断处理
			msg.setText(cutExceedString(msg.getText(), MAX_TEXT_LENGTH));
			msg.setTitle(cutExceedString(msg.getTitle(), MAX_TITLE_LENGTH));
			msg.setUrl(cutExceedString(msg.getUrl(), MAX_TEXT_LENGTH));

		} else if (message instanceof RennImageMessage) {// 如果是图片消息类型

			// An image message always needs a thumbnail, whatever the target, plus at least one of
			// a local path or an image URL.
			RennImageMessage msg = (RennImageMessage) message;
			// 变换缩略图
			if (msg.getThumbData() != null) {
				Bitmap bitmap = transImageSizeBitmap(msg.getThumbData());
				boolean recycle;
				// If the transform fails, the caller's own thumbnail is compressed as is. recycle
				// stays false so this method does not recycle it; only a bitmap produced by
				// transImageSizeBitmap is recycled here.
				if (bitmap == null) {
					bitmap = msg.getThumbData();
					recycle = false;
				} else {
					recycle = true;
				}
				// Afterwards bytes holds the PNG data, which may still exceed MAX_THUMBDATA_SIZE
				// after the last retry, or stays null if compression threw on every pass.
				compressBitmapToBytes(bitmap, false, MAX_RATIO);
				if (recycle) {
					bitmap.recycle();
				}
			}
			// 判断缩略图，压缩后的缩略图大小不能超过MAX_THUMBDATA_SIZE
			if (bytes != null && bytes.length > MAX_THUMBDATA_SIZE) {
				ShareMessageError error = new ShareMessageError(MessageCode.THUMBBMP_EXCESS,
						MESSAGECODE_1032);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}
			// Also reached when thumbData was set but compression left bytes null.
			if (msg.getThumbData() == null || bytes == null) {
				ShareMessageError error = new ShareMessageError(MessageCode.THUMBBMP_EMPTY,
						MESSAGECODE_1020);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}

			if (TextUtils.isEmpty(msg.getImageLocalPath())
					&& TextUtils.isEmpty(msg.getImageUrl())) {
				ShareMessageError error = new ShareMessageError(MessageCode.BIGIMG_EMPTY,
						MESSAGECODE_1021);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}

			String path = msg.getImageLocalPath();
			if (!TextUtils.isEmpty(path)) {
				// Only existence is checked; when the local path is empty, an image URL alone
				// passes with no file involved.
				File file = new File(path);
				if (!file.exists()) {
					ShareMessageError error = new ShareMessageError(MessageCode.LOCALPATH_NOTEXIST,
							MESSAGECODE_1022);
					mSendMessageListener.onSendMessageFailed(messageKey, error);
					return isError;
				}
			}
			// 其他字段的截断处理
			msg.setTitle(cutExceedString(msg.getTitle(), MAX_TITLE_LENGTH));
			// Only title and image URL are truncated; the local path is sent unchanged under
			// RESHIGHURL.
			msg.setImageUrl(cutExceedString(msg.getImageUrl(), MAX_TEXT_LENGTH));
		} else if (message instanceof RennImgTextMessage) {// 如果是图文消息类型

			RennImgTextMessage msg = (RennImgTextMessage) message;
			// Image-text, video and voice messages share the same rules: URL always required,
			// thumbnail required only when sending to the feed, and otherwise at least one of
			// thumbnail, description or title.
			if (TextUtils.isEmpty(msg.getUrl())) {
				ShareMessageError error = new ShareMessageError(MessageCode.URL_EMPTY,
						MESSAGECODE_1031);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}
			// 变换缩略图
			if (msg.getThumbData() != null) {
				Bitmap bitmap = transImageSizeBitmap(msg.getThumbData());
				boolean recycle;
				if (bitmap == null) {
					bitmap = msg.getThumbData();
					recycle = false;
				} else {
					recycle = true;
				}
				compressBitmapToBytes(bitmap, false, MAX_RATIO);
				if (recycle) {
					bitmap.recycle();
				}
			}
			// 判断缩略图，压缩后的缩略图大小不能超过MAX_THUMBDATA_SIZE
			if (bytes != null && bytes.length > MAX_THUMBDATA_SIZE) {
				ShareMessageError error = new ShareMessageError(MessageCode.THUMBBMP_EXCESS,
						MESSAGECODE_1032);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}
			// 判断是否只是发送到人人,如果是,缩略图不能为空
			if (isSendToFeed
					&& (msg.getThumbData() == null || bytes == null)) {
				ShareMessageError error = new ShareMessageError(MessageCode.THUMBBMP_EMPTY,
						MESSAGECODE_1020);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}

			// E.g. sending to talk with no thumbData, an empty title and description "hi" passes;
			// with the description also empty it fails with IMGTEXT_EMPTY.
			if ((msg.getThumbData() == null || bytes == null)
					&& TextUtils.isEmpty(msg.getDescription())
					&& TextUtils.isEmpty(msg.getTitle())) {
				ShareMessageError error = new ShareMessageError(MessageCode.IMGTEXT_EMPTY,
						MESSAGECODE_1030);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}
			// 其他字段的截断处理
			msg.setDescription(cutExceedString(msg.getDescription(),
					MAX_TEXT_LENGTH));
			msg.setTitle(cutExceedString(msg.getTitle(), MAX_TITLE_LENGTH));
			msg.setUrl(cutExceedString(msg.getUrl(), MAX_TEXT_LENGTH));
		} else if (message instanceof RennVideoMessage) {// 如果是视频消息

			RennVideoMessage msg = (RennVideoMessage) message;
			// Same checks and truncation as the image-text branch, applied through the video
			// message's own getters.
			if (TextUtils.isEmpty(msg.getUrl())) {
				ShareMessageError error = new ShareMessageError(MessageCode.URL_EMPTY,
						MESSAGECODE_1031);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}
			// 变换缩略图
			if (msg.getThumbData() != null) {
				Bitmap bitmap = transImageSizeBitmap(msg.getThumbData());
				boolean recycle;
				if (bitmap == null) {
					bitmap = msg.getThumbData();
					recycle = false;
				} else {
					recycle = true;
				}
				compressBitmapToBytes(bitmap, false, MAX_RATIO);
				if (recycle) {
					bitmap.recycle();
				}
			}
			// 判断缩略图，压缩后的缩略图大小不能超过MAX_THUMBDATA_SIZE
			if (bytes != null && bytes.length > MAX_THUMBDATA_SIZE) {
				ShareMessageError error = new ShareMessageError(MessageCode.THUMBBMP_EXCESS,
						MESSAGECODE_1032);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}
			// 判断是否只是发送到人人,如果是,缩略图不能为空
			if (isSendToFeed
					&& (msg.getThumbData() == null || bytes == null)) {
				ShareMessageError error = new ShareMessageError(MessageCode.THUMBBMP_EMPTY,
						MESSAGECODE_1020);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}

			if ((msg.getThumbData() == null || bytes == null)
					&& TextUtils.isEmpty(msg.getDescription())
					&& TextUtils.isEmpty(msg.getTitle())) {
				ShareMessageError error = new ShareMessageError(MessageCode.IMGTEXT_EMPTY,
						MESSAGECODE_1030);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}
			// 其他字段的截断处理
			msg.setDescription(cutExceedString(msg.getDescription(),
					MAX_TEXT_LENGTH));
			msg.setTitle(cutExceedString(msg.getTitle(), MAX_TITLE_LENGTH));
			msg.setUrl(cutExceedString(msg.getUrl(), MAX_TEXT_LENGTH));
		} else if (message instanceof RennVoiceMessage) {// 如果是音乐消息
			RennVoiceMessage msg = (RennVoiceMessage) message;
			// Same checks and truncation again, for the voice message.
			if (TextUtils.isEmpty(msg.getUrl())) {
				ShareMessageError error = new ShareMessageError(MessageCode.URL_EMPTY,
						MESSAGECODE_1031);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}
			// 变换缩略图
			if (msg.getThumbData() != null) {
				Bitmap bitmap = transImageSizeBitmap(msg.getThumbData());
				boolean recycle;
				if (bitmap == null) {
					bitmap = msg.getThumbData();
					recycle = false;
				} else {
					recycle = true;
				}
				compressBitmapToBytes(bitmap, false, MAX_RATIO);
				if (recycle) {
					bitmap.recycle();
				}
			}
			// 判断缩略图，压缩后的缩略图大小不能超过MAX_THUMBDATA_SIZE
			if (bytes != null && bytes.length > MAX_THUMBDATA_SIZE) {
				ShareMessageError error = new ShareMessageError(MessageCode.THUMBBMP_EXCESS,
						MESSAGECODE_1032);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}
			// 判断是否只是发送到人人,如果是,缩略图不能为空
			if (isSendToFeed
					&& (msg.getThumbData() == null || bytes == null)) {
				ShareMessageError error = new ShareMessageError(MessageCode.THUMBBMP_EMPTY,
						MESSAGECODE_1020);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}

			if ((msg.getThumbData() == null || bytes == null)
					&& TextUtils.isEmpty(msg.getDescription())
					&& TextUtils.isEmpty(msg.getTitle())) {
				ShareMessageError error = new ShareMessageError(MessageCode.IMGTEXT_EMPTY,
						MESSAGECODE_1030);
				mSendMessageListener.onSendMessageFailed(messageKey, error);
				return isError;
			}
			// 其他字段的截断处理
			msg.setDescription(cutExceedString(msg.getDescription(),
					MAX_TEXT_LENGTH));
			msg.setTitle(cutExceedString(msg.getTitle(), MAX_TITLE_LENGTH));
			msg.setUrl(cutExceedString(msg.getUrl(), MAX_TEXT_LENGTH));

		}
		// Reached when every check of the matching branch passed, or when message is none of the
		// five classes, in which case only the common Bundle fields are sent.
		isError = false;
		return isError;
	}

	/**
	 * <strong>Description：</strong>发送消息到人人<br/>
	 */
	public void sendMessageToRenn() {
		// The flag must be set before isErrorMessage, which reads it to decide whether the URL or
		// the thumbnail is mandatory.
		isSendToFeed = true;
		if (!isErrorMessage()) {
			sendMessageTo(SEND_TO_RENREN_ACTION);
		}
	}

	/**
	 * <strong>Description：</strong>发送消息到手机联系人<br/>
	 */
	public void sendMessageToTalk() {
		// With isSendToFeed false, a text message may omit its URL and the other types may omit
		// the thumbnail if a title or description is present.
		isSendToFeed = false;
		if (!isErrorMessage()) {
			sendMessageTo(SENDMESSAGE_ACTION);
		}
	}

	/**
	 * <strong>Description：</strong>发送消息给人人<br/>
	 * 
	 * @param action
	 *            send action
	 */
	private void sendMessageTo(String action) {
		// 跳转人人android客户端分享页面
		Intent intent = new Intent(action);
		// Common fields go in first; type must be set beforehand, since its toString result is put
		// without a check.
		Bundle bundle = new Bundle();
		bundle.putString(SENDTYPE, type.toString());
		bundle.putString(SDKVER, sdkVersion);
		bundle.putString(APPID, appId);
		// Each message class maps to a fixed MESSAGETYPE string; bytes is the thumbnail prepared
		// by isErrorMessage, so this method relies on a successful isErrorMessage just before it.
		if (message instanceof RennTextMessage) {
			RennTextMessage msg = (RennTextMessage) message;
			bundle.putString(MESSAGETYPE, "1");
			bundle.putString(DESCRIPTION, msg.getText());
			bundle.putString(TITLE, msg.getTitle());
			bundle.putString(URL, msg.getUrl());

		} else if (message instanceof RennImageMessage) {
			RennImageMessage msg = (RennImageMessage) message;
			bundle.putString(MESSAGETYPE, "2");
			bundle.putString(IMAGEURL, msg.getImageUrl());
			// The local path travels under the RESHIGHURL key.
			bundle.putString(RESHIGHURL, msg.getImageLocalPath());
			bundle.putString(TITLE, msg.getTitle());
			bundle.putByteArray(THUMBDATA, bytes);
		} else if (message instanceof RennImgTextMessage) {
			RennImgTextMessage msg = (RennImgTextMessage) message;
			bundle.putString(MESSAGETYPE, "3");
			bundle.putString(TITLE, msg.getTitle());
			bundle.putString(DESCRIPTION, msg.getDescription());
			bundle.putString(URL, msg.getUrl());
			bundle.putByteArray(THUMBDATA, bytes);
		} else if (message instanceof RennVideoMessage) {
			RennVideoMessage msg = (RennVideoMessage) message;
			bundle.putString(MESSAGETYPE, "8");
			bundle.putString(TITLE, msg.getTitle());
			bundle.putString(DESCRIPTION, msg.getDescription());
			bundle.putString(URL, msg.getUrl());
			bundle.putByteArray(THUMBDATA, bytes);
		} else if (message instanceof RennVoiceMessage) {
			RennVoiceMessage msg = (RennVoiceMessage) message;
			bundle.putString(MESSAGETYPE, "7");
			bundle.putString(TITLE, msg.getTitle());
			bundle.putString(DESCRIPTION, msg.getDescription());
			bundle.putString(URL, msg.getUrl());
			bundle.putByteArray(THUMBDATA, bytes);
		}

		ShareValueStorage mShareValueStorage = ShareValueStorage
				.getInstance(context);
		// App name and icon are added only when ShareValueStorage holds a non-empty value for
		// them.
		String appName = mShareValueStorage.getString(APPNAME);
		if (!TextUtils.isEmpty(appName)) {
			bundle.putString(APPNAME, appName);
		}

		String appIcon = mShareValueStorage.getString(APPICON);
		if (!TextUtils.isEmpty(appIcon)) {
			bundle.putString(APPICON, appIcon);
		}

		// The entry is made before startActivity so the key can be looked up while the other app
		// handles it; a repeated key from another send replaces the earlier entry.
		String messageKey = message.getMessageKey();
		// 登记当前消息，供回调时查找
		this.addMessage(messageKey, this);

		bundle.putString(MESSAGEKEY, messageKey);
		// The Bundle is nested under the single extra ARGS rather than spread into the Intent's
		// extras.
		intent.putExtra(ARGS, bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		// FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-Activity Context;
		// together with MULTIPLE_TASK each share opens a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// 无法启动人人客户端时移除消息并回调失败
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// E.g. an ActivityNotFoundException when no installed app handles the action; the key
			// is removed so the entry does not outlive the failed send.
			this.removeMessage(messageKey);

			ShareMessageError error = new ShareMessageError(MessageCode.CLIENT_NOTSUPPORTED,
					MESSAGECODE_1000);
			mSendMessageListener.onSendMessageFailed(messageKey, error);
		}

	}

	/**
	 * <strong>Description：</strong>判断是否支持人人集成分享功能<br/>
	 * 
	 * @return boolean
	 */
	@SuppressWarnings("unused")
	private boolean isSupportedInClient() {
		// Supported only if the package is installed, its versionCode is above
		// RENNCLIENT_MIN_VERSION, and the leading part of versionName, with any "v" removed, is
		// not negative. E.g. "v5.2.1" splits to "v5", giving 5. A versionName that fails to parse
		// leaves the result decided by versionCode.
		try {
			boolean isSupport = true;
			if (context.getPackageManager().getPackageInfo(
					RENNCLIENT_PACKAGE_NAME, 0).versionCode <= RENNCLIENT_MIN_VERSION) {
				isSupport = false;
			}
			String[] versions = context.getPackageManager().getPackageInfo(
					RENNCLIENT_PACKAGE_NAME, 0).versionName.split("[.]");

			try {
				int version = Integer.parseInt(versions[0].replace("v", ""));
				if (version < 0) {
					isSupport = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isSupport;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package counts as not supported.
			return false;
		}
	}

	/**
	 * <strong>Description：</strong>截断超长字符串并追加省略号<br/>
	 * 
	 * @param str
	 * @param len
	 * @return String
	 */
	private String cutExceedString(String str, int len) {
		String resultStr = str;
		// Null or empty strings and non-positive limits pass through unchanged. E.g. a
		// 60-character title with len 50 becomes its first 50 characters plus END_STRING, 53 in
		// all.
		if (!TextUtils.isEmpty(str) && len > 0 && str.length() > len) {
			resultStr = str.substring(0, len) + END_STRING;
		}
		return resultStr;
	}

	/**
	 * <strong>Description：</strong>缩放图片并居中裁剪出MAX_WIDTH x MAX_HEIGHT的缩略图，失败时返回null。<br/>
	 * 
	 * @param Bitmap
	 * @return Bitmap
	 */
	private Bitmap transImageSizeBitmap(Bitmap bitmap) {
		Bitmap resizeBmp = null;
		try {
			// E.g. 1000x400: the ratio 2.5 exceeds 5:3, so optWidth = 1000*260/400 = 650 and
			// optHeight stays 260; the scaled 650x260 image is then cropped at x = (650-260)/2 =
			// 195 to 260x260. A 500x400 image is under the ratio and is stretched straight to
			// 260x260, taking the else branch without a crop.
			float optWidth = MAX_WIDTH, optHeight = MAX_HEIGHT;
			float bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap
					.getHeight();

			// 宽高比超过5:3时，短边缩放到最大长度，长边按比例缩放
			if ((bitmapWidth / bitmapHeight) > 1.6666666666666667
					|| (bitmapHeight / bitmapWidth) > 1.6666666666666667) {

				if (bitmapWidth < bitmapHeight) {
					optHeight = bitmapHeight * optHeight / bitmapWidth;
				} else {
					optWidth = bitmapWidth * optWidth / bitmapHeight;
				}
			}

			// 按照指定宽、高拉伸或压缩图片
			Bitmap tempBmp = Bitmap.createScaledBitmap(bitmap,
					(int) optWidth, (int) optHeight, true);
			// From here on, bitmap refers to the scaled copy, so the recycle calls below free only
			// the copy and never the caller's original. Scaling to the same size gives back the
			// original itself, so that case takes a copy.
			bitmap = tempBmp == bitmap ? bitmap.copy(bitmap.getConfig(), false) : tempBmp;

			if (optWidth > optHeight) {
				// The cast truncates the float gap before halving; the crop window of MAX_WIDTH
				// fits because optHeight equals MAX_HEIGHT whenever this branch runs.
				int cutWidth = (int) ((optWidth - optHeight)) / 2;
				resizeBmp = Bitmap.createBitmap(bitmap, cutWidth, 0,
						MAX_WIDTH, MAX_HEIGHT);
				bitmap.recycle();
			} else if (optWidth < optHeight) {
				int cutHeight = (int) ((optHeight - optWidth)) / 2;
				resizeBmp = Bitmap.createBitmap(bitmap, 0, cutHeight,
						MAX_WIDTH, MAX_HEIGHT);
				bitmap.recycle();
			} else {
				resizeBmp = bitmap;
			}
		} catch (Exception e) {
			// Any exception returns null, and the callers then compress the caller's bitmap
			// without cropping.
			e.printStackTrace();
			return null;
		}
		return resizeBmp;
	}

	/**
	 * <strong>Description：</strong>将图片压缩为PNG字节数组，超过最大长度时降低ratio重试。<br/>
	 * 
	 * @param Bitmap
	 * @param needRecycle
	 *            传入的bitmap对象是否使需要回收，true：需要回收，false：不需要回收
	 * @param ratio
	 */
	private void compressBitmapToBytes(Bitmap bitmap, boolean needRecycle,
			int ratio) {
		// Each pass overwrites the bytes field. Only the first pass, at MAX_RATIO, compresses
		// bitmap as given; later passes compress a fresh MAX_WIDTH x MAX_HEIGHT rescale and
		// recycle it afterwards.
		Bitmap bmp = bitmap;
		try {
			if (ratio != MAX_RATIO) {
				bmp = Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, MAX_HEIGHT,
						true);
			}
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// Every call in this class passes false, so the input bitmap is left for the caller to
			// free.
			if (needRecycle) {
				bitmap.recycle();
			}
			bmp.compress(Bitmap.CompressFormat.PNG, ratio, output);
			bytes = output.toByteArray();

			if (bmp != bitmap) {
				bmp.recycle();
			}
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Retries with lower ratios until the result fits: 100, 75, 50, 25, then 1, because 25-25
		// is not above 0; after 1 it stops and leaves the result to the caller's size check.
		if (bytes == null || bytes.length > MAX_THUMBDATA_SIZE) {
			if (ratio - 25 > 0) {
				compressBitmapToBytes(bitmap, needRecycle, ratio - 25);
			} else if (ratio > 1) {
				compressBitmapToBytes(bitmap, needRecycle, 1);
			}
		}
	}

	/**
	 * <strong>Description：</strong>添加消息到MessageMap<br/>
	 * 
	 * @param String
	 * @param RennSendMessage
	 */
	private void addMessage(String serialNo, RennSendMessage msg) {
		// HashMap.put replaces any entry with the same key, and the static map is shared by all
		// instances.
		messageMap.put(serialNo, msg);
	}

	/**
	 * <strong>Description：</strong>从MessageMap移除消息<br/>
	 * 
	 * @param String
	 */
	private void removeMessage(String serialNo) {
		// Removing a key that is absent leaves the map unchanged.
		messageMap.remove(serialNo);
	}
}
