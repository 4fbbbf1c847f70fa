/*
 * Shows one invoice image from a URL in the launching intent. In edit mode it also offers an
 * upload button that opens the uploader screen and returns the result to the caller. onCreate sets
 * the button's visibility from the type extra, checks the URL with StringUtils.isImageUrl, and
 * loads it through Universal Image Loader. When the uploader returns with anything other than a
 * cancel, the returned URL replaces EXTRA_URL on this activity's own intent. That intent is set as
 * the result and the activity finishes.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.reimburse.book.InvoiceUploaderActivity;
import com.jalvetix.smeclient.util.StringUtils;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InvoiceImageViewer extends BaseActivity {
    public static final String EXTRA_TYPE = "extra:type";
    public static final String EXTRA_TITLE = "extra:title";
    /**
     * The same key is read from the launching intent, from the uploader's result, and written into
     * this activity's result.
     */
    public static final String EXTRA_URL = "extra.url";
    /**
     * Marks which activity results belong to the upload, so onActivityResult can route them.
     */
    private static final int REQUEST_UPLOAD_INVOICE = 12289;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_viewer);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        // Only the exact type "edit" shows the button; a missing or any other value hides it.
        boolean uploadFeature = "edit".equals(type);
        Button uploadButton = (Button) findViewById(R.id.btn_upload);
        // The listener field is already set here, because field initializers run before onCreate.
        uploadButton.setOnClickListener(onClickListener);
        uploadButton.setVisibility(uploadFeature ? View.VISIBLE : View.GONE);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // For a URL that is not an image, a toast replaces loading, but the upload button stays
        // usable.
        if (!StringUtils.isImageUrl(url)) {
            showToast("无法预览的文件");
            return;
        }
        ImageView imageView = (ImageView) findViewById(android.support.design.R.id.image);
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    @Override
    protected String getActionBarTitle() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing or empty title falls back to the default title.
        return TextUtils.isEmpty(title) ? "发票" : title;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_upload) {
                upload();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes go to the base class unchanged.
        if (requestCode != REQUEST_UPLOAD_INVOICE) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            handleUploadInvoice(resultCode, data);
        }
    }

    private void handleUploadInvoice(int resultCode, Intent data) {
        // Any result code other than cancel counts as an upload.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // The uploader's value is copied onto this activity's own intent, so the caller gets back
        // its original extras plus the new URL.
        String urls = data.getStringExtra(EXTRA_URL);
        Intent intent = getIntent();
        intent.putExtra(EXTRA_URL, urls);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void upload() {
        Intent intent = new Intent(this, InvoiceUploaderActivity.class);
        startActivityForResult(intent, REQUEST_UPLOAD_INVOICE);
    }

}
