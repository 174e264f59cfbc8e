/*
 * Sends one file as a single-part multipart/form-data POST on a new thread and streams it in 8 KB
 * chunks. The listener held when uploadFile is called gets initUpload with the file size, then
 * onUploadProcess after each chunk with the running byte total, then exactly one onUploadDone with
 * a result code and text. All callers share one instance and its listener, so set the listener
 * before each call.
 */
package com.dalvarix.appraisal.util;

import com.dalvarix.util.CommonUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file as multipart/form-data on a background thread; progress and the result (the
 * server's reply text) go to the listener on that thread.
 */
public class UploadUtil {

	public static final int UPLOAD_SUCCESS_CODE = 1;
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	private static final String BOUNDARY = "----UploadUtilBoundary7d9a1";
	private static final UploadUtil INSTANCE = new UploadUtil();

	private OnUploadProcessListener listener;

	public interface OnUploadProcessListener {
		void onUploadDone(int responseCode, String message);

		void onUploadProcess(int uploadSize);

		void initUpload(int fileSize);
	}

	public static UploadUtil getInstance() {
		return INSTANCE;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener listener) {
		this.listener = listener;
	}

	public void uploadFile(final String filePath, final String fileKey, final String requestUrl) {
		// The listener is read once here, so a listener set after this call gets none of this
		// upload's callbacks.
		final OnUploadProcessListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = filePath == null ? null : new File(filePath);
				// A null path, a missing path or a directory all end here with code 2, before any
				// connection is opened.
				if (file == null || !file.isFile()) {
					l.onUploadDone(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
					return;
				}
				try {
					// The long length is cast to int, so sizes are in bytes.
					l.initUpload((int) file.length());
					HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(40000);
					conn.setReadTimeout(40000);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					// Part header: the form field is fileKey and the filename is the file's own
					// name; the raw bytes follow the blank line.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
							+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					byte[] buffer = new byte[8192];
					int sent = 0;
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						// Running total; a 20,000-byte file reports 8192, then 16384, then 20000.
						sent += n;
						l.onUploadProcess(sent);
					}
					in.close();
					out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
					out.close();
					// Only status 200 counts as success; the trimmed response body becomes the
					// message.
					if (conn.getResponseCode() == 200) {
						l.onUploadDone(UPLOAD_SUCCESS_CODE, CommonUtil.convertStreamToString(conn.getInputStream()).trim());
					} else {
						l.onUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：" + conn.getResponseCode());
					}
				} catch (IOException e) {
					// Connection and read failures also report code 3, with the exception text.
					l.onUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：" + e.getMessage());
				}
			}
		}).start();
	}
}
