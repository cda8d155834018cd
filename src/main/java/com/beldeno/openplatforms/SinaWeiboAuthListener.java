package com.beldeno.openplatforms;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Weibo authorisation listener handed to {@link SinaClient}; subclasses take the values.
 */
public abstract class SinaWeiboAuthListener implements WeiboAuthListener {
}
