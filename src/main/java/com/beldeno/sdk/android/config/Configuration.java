/*
 * Copies manifest meta-data into HttpConfig's static auth fields and holds access-key constants,
 * one of which LocationService uses.
 */
package com.beldeno.sdk.android.config;

import android.content.Context;

import com.beldeno.sdk.android.network.HttpConfig;
import com.beldeno.utils.CryptUtil;
import com.beldeno.utils.Util;

public class Configuration {

    public static final String API_KEY = "YOUR_API_KEY";
    public static final String SEC_KEY = "YOUR_SECRET_KEY";
    public static final String BAIDU_MAP_SDK_ACCESS_KEY = "YOUR_BAIDU_MAP_SDK_ACCESS_KEY";
    public static final String BAIDU_LOC_SDK_ACCESS_KEY = "YOUR_BAIDU_LOC_SDK_ACCESS_KEY";

    /**
     * Run this before HttpConfig's auth fields are read. Each value is CryptUtil.decode applied
     * with the DES_KEY meta-data to the matching meta-data entry plus a fixed suffix.
     */
    public static void init(Context context) {
        String desKey = Util.getApplicationMetaData(context, "DES_KEY");
        HttpConfig.X_AUTH_KEY_VALUE = CryptUtil.decode(desKey, Util.getApplicationMetaData(context, "API_KEY") + "YOUR_API_KEY_SUFFIX");
        HttpConfig.SECRET_KEY = CryptUtil.decode(desKey, Util.getApplicationMetaData(context, "SECRET_KEY") + "YOUR_SECRET_KEY_SUFFIX");
    }
}
