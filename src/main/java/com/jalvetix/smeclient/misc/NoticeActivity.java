/*
 * Shows one notice whose title, time and content arrive entirely as intent string extras.
 */
package com.jalvetix.smeclient.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

/**
 * One company notice: title, publish time and text.
 */
public class NoticeActivity extends BaseActivity {

    /**
     * Writes the same three keys that onCreate reads, so the two must change together. A null
     * value is accepted and shows as an empty label.
     */
    public static void launch(Context context, String title, String time, String content) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("time", time);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ((TextView) findViewById(R.id.notice_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.notice_time)).setText(getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.notice_content)).setText(getIntent().getStringExtra("content"));
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.common_notice);
    }
}
