/*
 * Shows the image named by the imgName extra in a ZoomImageView, loaded through the shared
 * Universal Image Loader instance. onCreate gets the loader and reads the extra, then initView
 * shows a loading dialog and starts the load. Failure, completion and cancellation each dismiss
 * the dialog. On completion the view receives the bitmap's size and a minimum scale that fits the
 * image width to the screen width.
 */
package com.jalvetix.smeclient.flight;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.widget.ZoomImageView;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ShowImgActivity extends BaseActivity
{
    private ImageLoader mImageLoader;
    private ZoomImageView mImageview;
    private String mImageFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_img_activity);

        mImageLoader = ImageLoader.getInstance();

        initData();
        initView();
    }

    private void initData()
    {
        mImageFileName = getIntent().getStringExtra("imgName");
    }

    /**
     * 初始化组建,并显示图片
     */
    private void initView()
    {
        mImageview = (ZoomImageView) findViewById(R.id.imageView);
        mImageview.setContext(this);

        // The dialog is shown before displayImage starts, so every listener outcome except the
        // start callback must dismiss it.
        showLoadingDialog(getString(R.string.try_to_download_img));
        mImageLoader.displayImage(mImageFileName, mImageview, new ImageLoadingListener()
        {

            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                dismissLoadingDialog();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                // view is the same ZoomImageView passed to displayImage.
                ImageView imgView = (ImageView) view;
                // The minimum scale is screen width divided by image width: a 2160-pixel-wide
                // image on a 1080-pixel screen gives 0.5.
                float scale = (float) loadedImage.getWidth();
                float base = (float) getWindowManager().getDefaultDisplay().getWidth();
                Drawable d = new BitmapDrawable(getResources(), loadedImage);
                // The intrinsic size is set before the minimum scale and the bitmap, using the
                // drawable built from the loaded image.
                mImageview.setIntrinsicWidthHeight(d.getIntrinsicWidth(), d.getIntrinsicHeight());
                mImageview.setMinScale(base / scale);
                imgView.setImageBitmap(loadedImage);

                dismissLoadingDialog();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected String getActionBarTitle()
    {
        return getString(R.string.Bartitle_show_image);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

}
