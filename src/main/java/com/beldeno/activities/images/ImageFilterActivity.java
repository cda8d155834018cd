/*
 * Lets the user pick a GPUImage filter for one or more pictures, save the filtered results and
 * return their file paths to the caller. Pictures come from the intent, either as one data URI or
 * as an imageUrls list shown one at a time by index. For the current picture, switchBitmap loads a
 * small preview bitmap and rebuilds a row of previews, each rendering the picture with one filter,
 * and tapping one applies that filter to the main view. OK saves the main view, and onPictureSaved
 * stores the saved URI under the current index, then either moves to the next picture or, after
 * the last one, finishes with all paths.
 */
package com.beldeno.activities.images;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.utils.BitmapUtil;
import com.beldeno.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

@SuppressWarnings({ "unused", "deprecation" })
public class ImageFilterActivity extends BaseActivity implements
        GPUImageView.OnPictureSavedListener, View.OnClickListener {
    // Main view; its image with its current filter is what gets saved.
    private GPUImageView mGPUImageView;
    // Filter now applied to the main view; null until the first preview tap.
    private GPUImageFilter mFilter;
    private Bitmap bitmap;
    private Bitmap smallBitmap;
    private TextView ok;
    private TextView cancel;
    // Side in pixels of each preview view, and also the width the preview bitmap is scaled to.
    private static final int PREVIEW_SIZE = 150;
    private LinearLayout filterViews;
    private List<String> imageUrls;
    // Saved picture URIs keyed by picture position; read back in key order 0, 1, 2 and so on when
    // the result is built.
    private SparseArray<Uri> uris = new SparseArray<Uri>();
    // Position in imageUrls of the picture being edited; it moves on only after a save completes.
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.image_filter);
        // Views must be looked up first, because parseIntent sets images on them and changes the
        // OK label.
        initUI();
        parseIntent();
    }

    private void initUI() {
        mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
        ok = (TextView) findViewById(R.id.ok);
        cancel = (TextView) findViewById(R.id.cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        filterViews = (LinearLayout) findViewById(R.id.filters);
    }

    private void parseIntent() {
        Uri uri = getIntent().getData();
        // A data URI only sets the main view. Without an imageUrls extra there are no filter
        // previews, and OK saves and returns that one picture.
        if (uri != null)
            mGPUImageView.setImage(uri);
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        if (imageUrls != null && !imageUrls.isEmpty()) {
            switchBitmap(index);
            // With more than one picture, OK moves on to the next one instead of finishing, so its
            // label says so.
            if (imageUrls.size() > 1)
                ok.setText(R.string.next_photo);
        }
    }

    private void fillFilterViews() {
        // Old previews are removed first, so each picture gets exactly four, all drawn from the
        // current smallBitmap.
        filterViews.removeAllViews();
        // Each preview gets its own new filter instance; the string is the label shown under it.
        filterViews.addView(getFilterView(new GPUImageGammaFilter(), "温暖"));
        filterViews.addView(getFilterView(new GPUImageHueFilter(), "沉降"));
        filterViews.addView(getFilterView(new GPUImageSharpenFilter(), "自然"));
        filterViews.addView(getFilterView(new GPUImageColorBlendFilter(), "清爽"));
    }

    private View getFilterView(final GPUImageFilter filter, String title) {
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(
                R.layout.image_filter_preview, null);
        GPUImageView image = (GPUImageView) view.findViewById(R.id.gpuimage);
        image.setLayoutParams(new LinearLayout.LayoutParams(PREVIEW_SIZE,
                PREVIEW_SIZE));
        image.setFilter(filter);
        image.setImage(smallBitmap);
        TextView t = (TextView) view.findViewById(R.id.title);
        t.setText(title);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchFilterTo(filter);
            }
        });
        return view;
    }

    private void switchFilterTo(final GPUImageFilter filter) {
        // A tapped filter replaces the current one only when none is set or its class differs. For
        // example, with a gamma filter applied, tapping the gamma preview again does nothing,
        // while tapping the hue preview swaps it in.
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(
                        filter.getClass()))) {
            mFilter = filter;
            mGPUImageView.setFilter(mFilter);
        }
    }

    private void saveImage() {
        // Naming by the current time in milliseconds gives successive saves different names; the
        // result arrives later in onPictureSaved.
        String fileName = System.currentTimeMillis() + ".jpg";
        mGPUImageView.saveToPictures("BeldenoFilteredImages", fileName, this);
    }

    @Override
    public void onPictureSaved(Uri uri) {
        uris.put(index, uri);
        // Finishes when there is no list (a single data URI) or this was the last picture. With
        // three URLs, the saves at index 0 and 1 move on, and the save at index 2 returns all
        // three paths.
        if (imageUrls == null || index == imageUrls.size() - 1) {
            Intent data = new Intent();
            ArrayList<String> urls = new ArrayList<String>();
            // Reads keys 0 to size-1, which match the stored keys because the index only advances
            // after its picture has been saved.
            for (int i = 0; i < uris.size(); i++) {
                urls.add(uris.get(i).toString()
                        .replace("file://", StringUtil.EMPTY));
            }
            data.putStringArrayListExtra("imageUrls", urls);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Pre-increment keeps the field and the loaded picture in step.
            switchBitmap(++index);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ok:
            saveImage();
            break;
        case R.id.cancel:
            finish();
            break;
        default:
            break;
        }
    }

    private void switchBitmap(int index) {
        // Ignores an index past the end of the list; this parameter shadows the index field.
        if (index < imageUrls.size()) {
            // The previous preview bitmap is recycled before a new one, decoded at PREVIEW_SIZE
            // width, takes its place.
            if (smallBitmap != null)
                smallBitmap.recycle();
            smallBitmap = BitmapUtil
                    .getBitmapFromUriByWidth(this,
                            Uri.parse(imageUrls.get(index)), PREVIEW_SIZE);
            Uri uri = Uri.parse(imageUrls.get(index));
            mGPUImageView.setImage(uri);
            // The previews are rebuilt so they show the new picture.
            fillFilterViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmap memory when the activity goes away, and clears the fields after
        // recycling.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (smallBitmap != null) {
            smallBitmap.recycle();
            smallBitmap = null;
        }
    }
}
