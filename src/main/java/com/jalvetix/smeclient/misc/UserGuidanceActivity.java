/*
 * Shows a full-screen guide of three pages in a SwipePager and then hands over to the login
 * screen. The user leaves either by the login button or by reaching the last page and getting a
 * second switch report for it, both of which start login and finish this activity. Page visits are
 * reported on resume and on pause.
 */
package com.jalvetix.smeclient.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

public class UserGuidanceActivity extends Activity {
    
    /**
     * One page per drawable, added in this order, so the screen indices reported by the switch
     * listener run 0 to 2.
     */
    private Integer[] mLeadImages = {R.drawable.guid1, R.drawable.guid2, R.drawable.guid3};
    private SwipePager mLeadGallery;
    private Button mLoginButton;
    /**
     * Set once the last screen has been reported; a further report for it while set leads to
     * login.
     */
    private boolean mIsEnd;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉Activity上面的标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        // Window features must be requested before setContentView, which is why the two calls
        // above come first.
        setContentView(R.layout.user_lead);
        mLeadGallery = (SwipePager) findViewById(R.id.gallery_lead);
        mLoginButton = (Button) findViewById(R.id.login);
        mLeadGallery.setOnScreenSwitchListener(new SwipePager.OnScreenSwitchListener() {
        	@Override
        	public void onScreenSwitched(int screen) {
        		// Screens 0 and 1 clear the flag; the first report for screen 2 only sets it, and
        		// a further report for screen 2 while it is set opens login.
        		switch (screen) {
        		case 0:
        			mIsEnd = false;
        			break;
        		case 1:
        			mIsEnd = false;
        			break;
        		case 2:
        			if(mIsEnd){
        				Intent intent = new Intent(UserGuidanceActivity.this, LoginActivity.class);
        				startActivity(intent);
        				// Finishing removes the guide from the back stack, so Back from login does
        				// not return here.
        				finish();             	    
        			} else{
        				mIsEnd = true;
        			}
        			break;
        		}
        	}
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserGuidanceActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
        // Each image fills its page and is anchored to the top-left by FIT_START.
        for(int i = 0; i < mLeadImages.length; i++) {
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setImageResource(mLeadImages[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mLeadGallery.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        Logger.d("onCreate exit");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The page-start and resume calls here pair with the page-end and pause calls in onPause,
        // both keyed by the class's simple name.
        UmengUtil.onPageStart(this.getClass().getSimpleName());
        UmengUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPageEnd(this.getClass().getSimpleName());
        UmengUtil.onPause(this);
    }
    
    
}
