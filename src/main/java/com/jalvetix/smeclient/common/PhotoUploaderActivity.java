/*
 * Uploads the file named in the launching intent and returns the resulting URL. For the file and
 * raw types, onCreate shows a loading dialog and starts a thread that hands the path to
 * UploadImgUtil with this activity as listener. onUploadDone then closes the dialog and finishes,
 * setting RESULT_OK with EXTRA_PHOTO_URL only when the response code is 1 and the JSON reply
 * parses.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;

import com.jalvetix.smeclient.util.UploadImgUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传
 */
public class PhotoUploaderActivity extends BaseActivity implements UploadImgUtil.OnUploadProcessListener {
    public static final int TYPE_FILE = 1;
    public static final int TYPE_BITMAP = 2;
    
    public static final int TYPE_RAW = 3;

    public static final String PARAM_TYPE = "param.type";
    public static final String PARAM_DATA = "param.data";

	/** 
	 * 返回参数: 上传后照片的URL
	 */
	public static final String EXTRA_PHOTO_URL = "extra.photo_url";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		// A missing PARAM_TYPE reads as 0, which matches no case, so no upload starts.
		int type = intent.getIntExtra(PARAM_TYPE, 0);
		switch (type) {
		case TYPE_FILE:
			String path = intent.getStringExtra(PARAM_DATA);
			uploadFile(path);
			break;
		case TYPE_BITMAP:
			Bitmap bmp = intent.getParcelableExtra(PARAM_DATA);
			uploadBitmap(bmp);
			break;
		case TYPE_RAW:
			String rawPath = intent.getStringExtra(PARAM_DATA);
			uploadRawFile(rawPath);
			break;
		}
	}

	// 上传文件
	private void uploadFile(final String filepath) {
		showLoadingDialog("正在上传图片");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the listener is set before uploading so this activity
				// receives this upload's callbacks.
				UploadImgUtil imgUtil = UploadImgUtil.getInstance();
				imgUtil.setOnUploadProcessListener(PhotoUploaderActivity.this);
				Map<String,String> params = new HashMap<String,String>();
				imgUtil.uploadFile(PhotoUploaderActivity.this, filepath, "file", params);
			}
		}).start();
	}

	// 上传原始文件
	private void uploadRawFile(final String filepath) {
		showLoadingDialog("正在上传");
		new Thread(new Runnable() {
			@Override
			public void run() {
				UploadImgUtil imgUtil = UploadImgUtil.getInstance();
				imgUtil.setOnUploadProcessListener(PhotoUploaderActivity.this);
				HashMap<String,String> params = new HashMap<String,String>();
				imgUtil.uploadRawFile(PhotoUploaderActivity.this, filepath, "file", params);
			}
		}).start();
	}
	
	// 上传图片
	private void uploadBitmap(Bitmap bmp) {
	}
	
	@Override
	public void initUpload(int fileSize) {
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		// Any code other than 1 counts as failure; no result is set, so the caller sees the
		// default cancelled result.
		if (1 != responseCode) {
			showToast("上传图片失败");
			dismissLoadingDialog();
			finish();
			return;
		}
		
		// 返回的JSON字符串
		String msg = message;
        String[] parsePic;
		try {
			// Element 1 of the parsed pair, the file URL, is put into the launching intent, which
			// is then returned as the result.
			parsePic = parseUploadResult(msg);
			Intent intent = getIntent();
			intent.putExtra(EXTRA_PHOTO_URL, parsePic[1]);
			setResult(RESULT_OK, intent);
			dismissLoadingDialog();
			finish();
		} catch (JSONException e) {
			showToast("上传图片失败");
			dismissLoadingDialog();
			finish();
		}
	}
	
	/**
	 * 解析图片上传返回JSON字符串
	 * @param msg
	 * @return {@link String}[]{fileName, fileUrl}
	 * @throws JSONException
	 */
	private String[] parseUploadResult(String msg) throws JSONException {
		// getString throws JSONException when either key is missing, which onUploadDone turns into
		// the failure toast.
		JSONObject json = new JSONObject(msg);
		String fileName = json.getString("fileName");
		String fileUrl = json.getString("fileUrl");
		return new String[]{ fileName, fileUrl };
	}
}
