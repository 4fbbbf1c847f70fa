/*
 * Writes a multipart/form-data POST by hand: one part per entry of params, then a part holding the
 * file bytes under fileKey with the given content type, then the closing boundary. It reports to
 * the listener as it goes. The two public entry points share upload and differ only in the content
 * type, image/jpeg or application/octet-stream. Every caller gets the same instance and so shares
 * one listener, which has to be set before an upload starts. The work blocks on the network, so it
 * must run off the main thread, where Android refuses network access.
 */
package com.jalvetix.smeclient.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads a photo or a file to the upload URL (Constant.ORDER_UPLOAD_IMG_PATH) as a multipart form:
 * the given parameters and the file under fileKey. The listener is called on the calling thread:
 * initUpload with the file size, onUploadProcess as bytes go out, then onUploadDone with
 * UPLOAD_SUCCESS_CODE and the server's answer (JSON {fileName, fileUrl}), or another code and a
 * message.
 */
public class UploadImgUtil {

    /**
     * These are the values passed to onUploadDone as its first argument. Only UPLOAD_SUCCESS_CODE
     * comes with the server's reply body as the message.
     */
    public static final int UPLOAD_SUCCESS_CODE = 1;
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    public interface OnUploadProcessListener {
        void initUpload(int fileSize);

        void onUploadProcess(int uploadSize);

        void onUploadDone(int responseCode, String message);
    }

    private static final UploadImgUtil INSTANCE = new UploadImgUtil();

    private OnUploadProcessListener mListener;

    public static UploadImgUtil getInstance() {
        return INSTANCE;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        mListener = listener;
    }

    public void uploadFile(Context context, String filePath, String fileKey, Map<String, String> params) {
        upload(filePath, fileKey, params, "image/jpeg");
    }

    public void uploadRawFile(Context context, String filePath, String fileKey, Map<String, String> params) {
        upload(filePath, fileKey, params, "application/octet-stream");
    }

    private void upload(String filePath, String fileKey, Map<String, String> params, String contentType) {
        // The listener is read once, so the one set when the upload starts gets every callback of
        // this upload, even if another is set meanwhile.
        OnUploadProcessListener listener = mListener;
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            listener.onUploadDone(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        // A random UUID serves as the boundary, so it is very unlikely to appear inside a
        // parameter value or the file bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Constant.ORDER_UPLOAD_IMG_PATH).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> param : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes("UTF-8"));
            listener.initUpload((int) file.length());
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int sent = 0;
                // The count passed on is cumulative: a 20000-byte file reports 8192, then 16384,
                // then 20000.
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    listener.onUploadProcess(sent);
                }
            } finally {
                in.close();
            }
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.flush();
            // This waits for the server's answer. Any status other than 200 ends as
            // UPLOAD_SERVER_ERROR_CODE, with the status in the message.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                listener.onUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：" + status);
                return;
            }
            listener.onUploadDone(UPLOAD_SUCCESS_CODE, read(conn.getInputStream()));
        } catch (IOException e) {
            // A failure to connect, write or read ends the same way, with the exception's message.
            listener.onUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：" + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the whole response body into memory and decodes it as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            body.write(buf, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
