/*
 * Shows a popup with two choices, camera or gallery, and drives the chain of activities that turns
 * the choice into image URIs. A click launches the camera (request 1) or GalleryActivity (request
 * 0) from the host activity and dismisses the popup. The host has to forward its results to
 * onActivityResult here, which sends them on to cropping (request 2) or filtering (request 25)
 * depending on cropType. Final URIs reach the OnUriGotListener: a single one after cropping, a
 * list after filtering. The same CapturePhoto instance and resultUris list carry state between
 * these round trips.
 */
package com.beldeno.widgets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.beldeno.R;
import com.beldeno.activities.images.GalleryActivity;
import com.beldeno.activities.images.ImageCropActivity;
import com.beldeno.activities.images.filters.CameraImageFilterActivity;
import com.beldeno.activities.images.filters.GalleryImageFilterActivity;
import com.beldeno.constants.RequestCode;
import com.beldeno.utils.ContextUtils;
import com.beldeno.utils.GlobalUtils;
import com.beldeno.utils.Util;
import com.beldeno.utils.photo.CapturePhoto;

import java.util.ArrayList;

public class PhotoSelector extends PopupWindow implements View.OnClickListener {

    private IconTextView takePhoto;
    private IconTextView pickPhoto;
    private OnUriGotListener onUriGotListener;
    /**
     * The camera result is read back later through getCurrentUri on this same instance, so it
     * lives as long as the popup.
     */
    private CapturePhoto capture = new CapturePhoto();
    /**
     * URIs the filter screen has already collected while the user keeps shooting. They are passed
     * back to CameraImageFilterActivity on the next camera result and dropped whenever the menu is
     * reopened.
     */
    private ArrayList<Uri> resultUris;
    /**
     * 0 sends picked or captured images through ImageCropActivity, and any other value sends them
     * to the filter activities. It stays 0 until setCropType is called.
     */
    private int cropType;
    private Activity mActivity;


    public PhotoSelector(Activity context){
        super(LayoutInflater.from(context)
                .inflate(R.layout.layout_photo_picker_check, null),
                GlobalUtils.screenWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = context;

        initPopup();
    }

    public PhotoSelector(Activity context,int width){
        super(LayoutInflater.from(context)
                .inflate(R.layout.layout_photo_picker_check, null),
                width,ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = context;

        initPopup();
    }

    private void initPopup() {
        takePhoto = (IconTextView) getContentView().findViewById(R.id.take_photo);
        pickPhoto = (IconTextView) getContentView().findViewById(R.id.pick_from_lib);

        takePhoto.setOnClickListener(this);
        pickPhoto.setOnClickListener(this);


        // A background drawable, even an empty ColorDrawable, lets PopupWindow react to outside
        // touches and the back key together with the focusable and outside-touchable flags.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 dimming that showMenu applies, however the popup was closed.
                ContextUtils.modifyWindowAlpha(mActivity, 1f);
            }
        });

        update();
    }

    public void showMenu(ViewGroup parent, int gravity){
        ContextUtils.modifyWindowAlpha(mActivity, 0.6f);
        showAtLocation(parent, gravity, 0, 0);
        // Starts a fresh selection, so URIs left over from an earlier camera-and-filter loop are
        // not passed on again.
        if (resultUris!=null){
            resultUris.clear();
            resultUris = null;
        }
    }

    private void cancelPopup(){
        if (isShowing())
            dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.take_photo:
                // The camera is launched only when Util.sdcardEnable returns true, and the popup
                // is dismissed either way.
                if(Util.sdcardEnable(mActivity)){
                    Intent takePictureIntent = capture.dispatchTakePictureIntent(RequestCode.OPEN_CAMERA);
                    mActivity.startActivityForResult(takePictureIntent, RequestCode.OPEN_CAMERA);
                }

                cancelPopup();
                break;
            case R.id.pick_from_lib:
                mActivity.startActivityForResult(new Intent(mActivity, GalleryActivity.class),RequestCode.SELECT_PHOTO);
                cancelPopup();
                break;

        }
    }

    public void setOnUriGotListener(OnUriGotListener onUriGotListener) {
        this.onUriGotListener = onUriGotListener;
    }

    public interface OnUriGotListener{
        public void onUriGot(Uri uri);
        public void onUrisGot(ArrayList<Uri> uris);
    }

    /**
     * Every launch here goes through mActivity, so this must be called from the host activity's
     * own onActivityResult. Request codes are 0 gallery, 1 camera, 2 crop and 25 filter, and
     * results other than RESULT_OK are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent = new Intent();
        switch (requestCode) {
            case RequestCode.SELECT_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<Uri> uris = data.getParcelableArrayListExtra("imageUris");
                    if (uris!=null)
                    {
                        // Cropping takes a single image, so only the first returned URI is sent to
                        // ImageCropActivity.
                        if (cropType == 0) {
                            intent.setData(uris.get(0));
                            intent.setClass(mActivity, ImageCropActivity.class);
                            intent.putExtra("cropType", cropType);
                            mActivity.startActivityForResult(intent, RequestCode.CROP_PHOTO);
                        } else {
                            // The gallery result intent, with its imageUris extra, is reused as it
                            // is and redirected to the filter screen.
                            data.setClass(mActivity, GalleryImageFilterActivity.class);
                            mActivity.startActivityForResult(data, RequestCode.REQUEST_IMAGE_FILTER);
                        }

                    }
                }
                break;
            case RequestCode.OPEN_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    if (cropType == 0) {
                        intent.setClass(mActivity, ImageCropActivity.class);
                        intent.putExtra("cropType", cropType);
                        intent.setData(capture.getCurrentUri());
                        mActivity.startActivityForResult(intent, RequestCode.CROP_PHOTO);
                    }else{
                        intent = new Intent(mActivity,CameraImageFilterActivity.class);
                        intent.setData(capture.getCurrentUri());
                        // On a repeat shot this hands the filter screen the images gathered so
                        // far, so it can keep adding to the same list.
                        if (resultUris != null){
                            intent.putParcelableArrayListExtra("resultUris",resultUris);
                        }
                        mActivity.startActivityForResult(intent, RequestCode.REQUEST_IMAGE_FILTER);
                    }


                }
                break;
            case RequestCode.CROP_PHOTO:
                if (resultCode == Activity.RESULT_OK){
                    Uri result = data.getData();
                    if (onUriGotListener!=null)
                        onUriGotListener.onUriGot(result);
                }
                break;
            case RequestCode.REQUEST_IMAGE_FILTER:
                if (resultCode == Activity.RESULT_OK){
                    // If the filter screen returns imageUris, the flow ends there. Otherwise it
                    // has returned resultUris, meaning another photo is wanted, so that list is
                    // saved and the camera is reopened, which leads back to case 1.
                    ArrayList<Uri> filterResultUris = data.getParcelableArrayListExtra("imageUris");
                    if (filterResultUris != null) {
                        if (onUriGotListener != null) {
                            onUriGotListener.onUrisGot(filterResultUris);
                        }
                    }else{
                        resultUris = data.getParcelableArrayListExtra("resultUris");
                        Intent takePictureIntent = capture.dispatchTakePictureIntent(RequestCode.OPEN_CAMERA);
                        mActivity.startActivityForResult(takePictureIntent,RequestCode.OPEN_CAMERA);
                    }
                }
                break;
        }
    }


    public void setCropType(int cropType){
        this.cropType = cropType;
    }
}
