/*
 * Base screen for applying a GPUImage filter to one picture. It inflates the layout, then asks the
 * subclass to read its intent and load the image, and shows a row of preview thumbnails, each
 * drawing the small bitmap with one filter. Tapping a thumbnail applies that filter to the main
 * view. The ok button saves the filtered picture and the subclass reacts in onPictureSaved, while
 * cancel is handled by cancelClick. Subclasses must set smallBitmap before calling
 * fillFilterViews, since every thumbnail draws it.
 */
package com.beldeno.activities.images.filters;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.utils.GlobalUtils;

import jp.co.cyberagent.android.gpuimage.GPUImageEmptyFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * 图片滤镜程序的抽象类
 */
public abstract class ImageFilterActivity extends BaseActivity
        implements GPUImageView.OnPictureSavedListener,
                    View.OnClickListener {
    /**
     * Filter currently on the main view. switchFilterTo compares new filters against its class.
     */
    protected GPUImageFilter mFilter;
    protected GPUImageView mGPUImageView;
    /**
     * Downscaled copy of the source image shared by all thumbnails. It is recycled in onDestroy.
     */
    protected Bitmap smallBitmap;
    protected LinearLayout filterViews;
    protected TextView ok, cancel;
    /**
     * Thumbnail edge in pixels. onCreate replaces it with a quarter of the screen width.
     */
    protected int previewSize = 150;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.image_filter);
        // Must be set before parseIntent, since subclasses load smallBitmap at this width.
        previewSize = GlobalUtils.screenWidth / 4;
        initUI();
        // Runs after initUI so subclasses can use mGPUImageView, ok and cancel.
        parseIntent();
    }

    private void initUI(){
        mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
        ok = (TextView) findViewById(R.id.ok);
        cancel = (TextView) findViewById(R.id.cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        filterViews = (LinearLayout) findViewById(R.id.filters);
    }

    /**
     * 设置滤镜
     */
    protected void fillFilterViews(){
        // Cleared first so that calling this again for a new image does not add a second row.
        filterViews.removeAllViews();
        filterViews.addView(getFilterView(new GPUImageEmptyFilter(), "无滤镜"));
        filterViews.addView(getFilterView(GPUImageFilterTools
                .createFilterForType(this, GPUImageFilterTools.FilterType.CONTRAST), "温暖"));
        filterViews.addView(getFilterView(GPUImageFilterTools
                .createFilterForType(this, GPUImageFilterTools.FilterType.LOOKUP_AMATORKA), "自然"));
        filterViews.addView(getFilterView(GPUImageFilterTools
                .createFilterForType(this, GPUImageFilterTools.FilterType.VIGNETTE), "沉降"));
        filterViews.addView(getFilterView(GPUImageFilterTools
                .createFilterForType(this, GPUImageFilterTools.FilterType.GAMMA), "清爽"));
    }

    private View getFilterView(final GPUImageFilter filter, String title){
        LinearLayout v = (LinearLayout) getLayoutInflater().inflate(R.layout.image_filter_preview, null);
        GPUImageView image = (GPUImageView) v.findViewById(R.id.gpuimage);
        image.setLayoutParams(new LinearLayout.LayoutParams(previewSize, previewSize));
        image.setFilter(filter);
        image.setImage(smallBitmap);
        TextView t = (TextView) v.findViewById(R.id.title);
        t.setText(title);
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // switchFilterTo ignores a filter whose class matches the current one. Passing
                // through the empty filter forces setFilter to run with this lookup filter even
                // when another lookup filter was active.
                if(filter.getClass().equals(GPUImageLookupFilter.class)) {
                    switchFilterTo(filter);
                    switchFilterTo(new GPUImageEmptyFilter());
                    switchFilterTo(filter);
                }
                switchFilterTo(filter);
                // After it is applied, the gamma filter is adjusted to 30 on the adjuster's scale,
                // and the view is asked to redraw with it.
                if(filter.getClass().equals(GPUImageGammaFilter.class)){
                    new GPUImageFilterTools.FilterAdjuster(filter).adjust(30);
                    mGPUImageView.requestRender();
                }
            }
        });
        return v;
    }

    private void switchFilterTo(GPUImageFilter filter) {
        // A null filter is applied only when nothing is set yet. A filter of the same class as the
        // current one is ignored, even if it is a different instance.
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            mGPUImageView.setFilter(mFilter);
        }
    }

    protected void saveImage() {
        // Names the file by the current time in milliseconds. The saved URI is reported back
        // through onPictureSaved on this listener.
        String fileName = System.currentTimeMillis() + ".jpg";
        mGPUImageView.saveToPictures("BeldenoFilteredImages", fileName, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel:
                cancelClick();
                break;
            case R.id.ok:
                this.saveImage();
                break;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(smallBitmap!=null) {
            smallBitmap.recycle();
            smallBitmap = null;
        }
    }

    /**
     * 解析从上一个程序传过来的intent数据
     */
    protected abstract void parseIntent();

    /**
     * 当图片保存之后执行的程序
     * @param uri
     */
    @Override
    public abstract void onPictureSaved(Uri uri);

    /**
     * 取消按钮的点击事件
     *@see #cancel
     */
    protected abstract void cancelClick();
}
