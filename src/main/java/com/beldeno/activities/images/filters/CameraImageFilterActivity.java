/*
 * Shows one captured photo for filtering and, once the filtered copy is saved, returns the list of
 * saved image URIs to the caller and closes. The list starts from any URIs passed in under
 * "resultUris", so repeated rounds add to it, and the button that started the save decides which
 * extra key carries the list back.
 */
package com.beldeno.activities.images.filters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.beldeno.utils.BitmapUtil;

import java.util.ArrayList;

public class CameraImageFilterActivity extends ImageFilterActivity{

    private Uri uri;
    private ArrayList<Uri> resultUris;
    /**
     * Set only by cancelClick and read in onPictureSaved to choose "resultUris" over "imageUris"
     * as the result key.
     */
    private boolean actionCancel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancel.setText("再来一张");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void parseIntent() {
        uri = getIntent().getData();
        // Without image data nothing is previewed or filtered, but the result list is still
        // prepared below.
        if(uri != null){
            smallBitmap = BitmapUtil.getBitmapFromUriByWidth(this, uri, previewSize);
            mGPUImageView.setImage(uri);
            fillFilterViews();
        }
        resultUris = getIntent().getParcelableArrayListExtra("resultUris");
        if(resultUris == null) resultUris = new ArrayList<Uri>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPictureSaved(Uri uri) {
        resultUris.add(uri);
        String key = actionCancel ? "resultUris" : "imageUris";
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(key, resultUris);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void cancelClick() {
        this.actionCancel = true;
        this.saveImage();
    }
}
