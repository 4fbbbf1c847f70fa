/*
 * A compound view that inflates its own layout with an image, a notice text and a progress bar,
 * and switches among three states: loading, load failure with a "点击刷新" prompt, and a loaded
 * bitmap. Callers pick the state by calling the matching show method.
 */
package com.jalvetix.smeclient.train;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lymobility.shanglv.R;

/**
 * 验证码视图
 */
public class VerifyCodeView extends RelativeLayout {

    private Context mContext;

    private ImageView mImgView;

    private TextView mTextNotice;

    private ProgressBar mProgress;

    private ViewGroup mLayout;

    public VerifyCodeView(Context context) {
        // Delegates to the two-argument constructor, which already stores the context and builds
        // the children.
        this(context, null);
        this.mContext = context;
    }


    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below find them inside this view.
        mLayout = (ViewGroup)inflate(context, R.layout.train_verify_code, this);

        mImgView = (ImageView) mLayout.findViewById(R.id.verify_code_view_image);
        mTextNotice = (TextView) mLayout.findViewById(R.id.verify_code_view_text);
        mProgress = (ProgressBar) mLayout.findViewById(R.id.verify_code_view_loading);
    }

    public void showLoading(){
        // Shows the placeholder image with an empty notice while the spinner runs; notice
        // visibility is left unchanged.
        mImgView.setImageResource(R.drawable.train_verify_code_progress);
        mTextNotice.setText("");
        mProgress.setVisibility(View.VISIBLE);
    }

    public void showLoadFail(){
        mImgView.setImageResource(R.drawable.train_verify_code_progress);
        // Failure keeps the placeholder image, shows the refresh prompt and stops the spinner.
        mTextNotice.setText("点击刷新");
        mTextNotice.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    public void showVerifyCode(Bitmap bitmap){
        // A loaded bitmap replaces the placeholder, clears the notice and hides the spinner.
        mImgView.setImageBitmap(bitmap);
        mTextNotice.setText("");
        mProgress.setVisibility(View.GONE);
    }
}
