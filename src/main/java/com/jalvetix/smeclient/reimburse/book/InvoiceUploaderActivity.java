/*
 * Has the user pick an invoice image, uploads it, has the server check it, and returns the
 * uploaded image URL to the caller. Control passes in order through PhotoPickerActivity and then
 * PhotoUploaderActivity, each result routed by its request code, and ends with a CHECK_INVOICE
 * service call. A cancelled pick, a failed upload or a failed check ends the activity with a
 * toast.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PhotoPickerActivity;
import com.jalvetix.smeclient.common.PhotoUploaderActivity;
import com.jalvetix.smeclient.control.FlightController;

public class InvoiceUploaderActivity extends BaseActivity {

  public static final String EXTRA_INVOICE_URL = "extra.url";

  /**
   * These codes tell the two child results apart in onActivityResult.
   */
  private static final int REQUEST_PICK_INVOICE = 0x1001;
  private static final int REQUEST_UPLOAD_INVOICE = 0x1002;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

    // The picker is started only on first creation, so recreating the activity does not open a
    // second picker.
    if (savedInstanceState == null) {
      pickInvoice();
    }
  }

  private void pickInvoice() {
    Intent intent = new Intent(this, PhotoPickerActivity.class);
    startActivityForResult(intent, REQUEST_PICK_INVOICE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
    case REQUEST_PICK_INVOICE:
      handlePickInvoice(resultCode, data);
      break;
    case REQUEST_UPLOAD_INVOICE:
      handleUploadInvoice(resultCode, data);
      break;
    }
  }

  private void handlePickInvoice(int resultCode, Intent data) {
    if (resultCode == RESULT_CANCELED) {
      showToast("操作被取消");
      finish();
    } else if (resultCode == RESULT_OK) {
      // The picker returns type 1 with a String in extra.data or type 2 with a Bitmap; each case
      // calls the matching overload.
      int type = data.getIntExtra("extra.type", 0);
      switch (type) {
      case 1:
        startUploadInvoice(data.getStringExtra("extra.data"));
        break;
      case 2:
        startUploadInvoice((Bitmap) data.getParcelableExtra("extra.data"));
      }
    }
  }

  /**
   * param.type tells the uploader what param.data holds: 1 for this String, and 2 for the Bitmap
   * in the overload below.
   */
  private void startUploadInvoice(String imageUrl) {
    Intent intent = new Intent(this, PhotoUploaderActivity.class);
    intent.putExtra("param.type", 1);
    intent.putExtra("param.data", imageUrl);
    startActivityForResult(intent, REQUEST_UPLOAD_INVOICE);
  }

  private void startUploadInvoice(Bitmap bitmap) {
    Intent intent = new Intent(this, PhotoUploaderActivity.class);
    intent.putExtra("param.type", 2);
    intent.putExtra("param.data", bitmap);
    startActivityForResult(intent, REQUEST_UPLOAD_INVOICE);
  }

  private void handleUploadInvoice(int resultCode, Intent data) {
    // Any result other than OK, including a cancel, is treated as a failed upload.
    if (resultCode == RESULT_OK) {
      String imageUrl = data.getStringExtra("extra.photo_url");
      checkInvoice(imageUrl);
    } else {
      showToast("上传发票失败");
      finish();
    }
  }
  /**
   * The loading dialog stays up until the server answers. Every outcome dismisses it and finishes
   * the activity, and only success sets RESULT_OK, with the URL added to the launching intent.
   */
  private void checkInvoice(final String imageUrl) {
    showLoadingDialog();
    FlightController.call(false, ClientService.SmeService.CHECK_INVOICE, new ControllerListener<Response>() {

      @Override
      public void succeed(Response response) {
        Intent intent = getIntent();
        intent.putExtra(EXTRA_INVOICE_URL, imageUrl);
        setResult(RESULT_OK, intent);
        
        dismissLoadingDialog();
        finish();
      }

      @Override
      public void fail(int errorCode, String errorMessage, Response response) {
        showToast(errorMessage);
        dismissLoadingDialog();
        finish();
      }

      @Override
      public void occurException(Exception exception) {
        showToast("网络");
        dismissLoadingDialog();
        finish();
      }
    }, imageUrl);
  }

}
