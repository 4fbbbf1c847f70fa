package com.jalvetix.smeclient.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jalvetix.smeclient.util.DialogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a photo (from the gallery or the camera) or, with extra extra.enable_file, any file. Gives
 * back RESULT_OK with extra.type 1 and extra.data the path of a local copy; RESULT_CANCELED when
 * nothing is picked.
 */
public class PhotoPickerActivity extends BaseActivity {

    private static final int REQUEST_PICK = 1;
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean enableFile = getIntent().getBooleanExtra("extra.enable_file", false);
        CharSequence[] items = enableFile ? new CharSequence[]{"相册", "拍照", "文件"} : new CharSequence[]{"相册", "拍照"};
        DialogUtils.showSingleChoiceDialog(this, "选择图片", items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent;
                if (which == 1) {
                    mCameraFile = new File(getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(which == 0 ? "image/*" : "*/*");
                }
                startActivityForResult(intent, REQUEST_PICK);
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                path = copyToCache(data.getData());
            } else if (mCameraFile != null && mCameraFile.exists()) {
                path = mCameraFile.getPath();
            }
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra("extra.type", PhotoUploaderActivity.TYPE_FILE);
            result.putExtra("extra.data", path);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private String copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            return file.getPath();
        } catch (IOException | NullPointerException e) {
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
