/*
 * Steps through a list of gallery image URIs one at a time, letting each be filtered and saved
 * before moving on to the next. Saved URIs are kept by position. After the last image is saved,
 * the results are returned in order under "imageUris" and the screen finishes. Cancel finishes
 * without setting a result.
 */
package com.beldeno.activities.images.filters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import com.beldeno.R;
import com.beldeno.utils.BitmapUtil;

import java.util.ArrayList;

public class GalleryImageFilterActivity extends ImageFilterActivity {

    private ArrayList<Uri> imageUris;
    /**
     * Keyed by position in imageUris. onPictureSaved fills keys 0, 1, 2 in order, so key i and
     * position i line up.
     */
    private SparseArray<Uri> resultUris = new SparseArray<Uri>();
    private int index = 0;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void parseIntent() {
        imageUris = getIntent().getParcelableArrayListExtra("imageUris");
        if(imageUris != null && !imageUris.isEmpty()) {
            switchBitmap(index);
            if(imageUris.size() > 1) ok.setText(R.string.next_photo);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPictureSaved(Uri uri) {
        resultUris.put(index, uri);
        // Example: with three images, the saves at index 0 and 1 advance to the next image, and
        // the save at index 2 builds the result.
        if(index==imageUris.size()-1){
            Intent intent = new Intent();
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for(int i=0;i<resultUris.size();i++){
                Uri u = resultUris.get(i, null);
                // A missing entry falls back to the unfiltered source URI at the same position.
                if(u == null)
                    uris.add(imageUris.get(i));
                else
                    uris.add(resultUris.valueAt(i));
            }
            intent.putParcelableArrayListExtra("imageUris", uris);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        }else{
            switchBitmap(++index);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void cancelClick() {
        this.finish();
    }

    private void switchBitmap(int index){
        if(index < imageUris.size()) {
            // The previous preview bitmap is released before a new one replaces it.
            if (smallBitmap != null) smallBitmap.recycle();
            smallBitmap = BitmapUtil.getBitmapFromUriByWidth(this, imageUris.get(index), previewSize);
            mGPUImageView.setImage(imageUris.get(index));
            fillFilterViews();
        }
    }
}
