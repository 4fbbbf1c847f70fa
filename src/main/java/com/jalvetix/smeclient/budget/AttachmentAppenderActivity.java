/*
 * Chains two screens to attach one file. It opens PhotoPickerActivity with file picking enabled,
 * hands the chosen item's type and data to PhotoUploaderActivity, and returns the uploaded URL to
 * its caller under EXTRA with RESULT_OK. Cancelling either step finishes without setting a result,
 * so the caller receives RESULT_CANCELED.
 */
package com.jalvetix.smeclient.budget;

import android.content.Intent;
import android.os.Bundle;

import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PhotoPickerActivity;
import com.jalvetix.smeclient.common.PhotoUploaderActivity;

import java.io.Serializable;

public class AttachmentAppenderActivity extends BaseActivity {
    public static final String EXTRA = "extra";
    private static final int CHOOSE_ATTACHMENT = 1;
    private static final int UPLOAD_ATTACHMENT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the picker is already running and its result still arrives in
        // onActivityResult, so it is not launched a second time.
        if (savedInstanceState != null)
            return;
        Intent chooseIntent = new Intent(this, PhotoPickerActivity.class);
        chooseIntent.putExtra("extra.enable_file", true);
        startActivityForResult(chooseIntent, CHOOSE_ATTACHMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        switch (requestCode) {
            case CHOOSE_ATTACHMENT:
                handleSelectResult(resultCode, data);
                break;
            case UPLOAD_ATTACHMENT:
                handleUploadResult(resultCode, data);
                break;
        }
    }

    private void handleSelectResult(int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED)
            finish();
        else {
            // The type defaults to 0 when the picker does not supply one.
            int type = data.getIntExtra("extra.type", 0);
            Serializable attachment = data.getSerializableExtra("extra.data");
            Intent uploadIntent = new Intent(this, PhotoUploaderActivity.class);
            uploadIntent.putExtra("param.type", type);
            uploadIntent.putExtra("param.data", attachment);
            startActivityForResult(uploadIntent, UPLOAD_ATTACHMENT);
        }
    }

    private void handleUploadResult(int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED)
            finish();
        else {
            String photoUrl = data.getStringExtra("extra.photo_url");
            // The URL is put on the intent that started this activity, and that same intent is
            // returned as the result.
            Intent resultIntent = getIntent();
            resultIntent.putExtra(EXTRA, photoUrl);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
