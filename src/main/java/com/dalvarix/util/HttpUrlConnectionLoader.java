/*
 * Posts a string body, encoded as UTF-8, to a URL over HttpURLConnection and reports the parsed
 * reply through a listener. On HTTP 200 the response stream is turned into a BaseInfo by
 * CommonUtil.createBaseInfo, and its status field decides whether onEntityLoadComplete or onError
 * is called. Any other status code, and any exception, calls onError with the BaseInfo built so
 * far. That object is a fresh empty one unless parsing has already run. The call blocks the
 * calling thread for the whole exchange.
 */
package com.dalvarix.util;

import android.util.Log;

import com.dalvarix.common.BaseInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlConnectionLoader {
    /**
     * Used for both the connect and the read timeout, in milliseconds, so each phase may wait up
     * to 40 seconds.
     */
    private final static int TIMEOUT = 40000;

	public void postDataFromSelf(String url, String data,
            OnEntityLoadCompleteListener<BaseInfo> listener) {

        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        // Created up front so that every onError path, including an exception thrown before any
        // response is read, has a non-null object to pass.
        BaseInfo dataItemInfo = new BaseInfo();

        try {
            Log.v("url", url);
            Log.v("data", data);
            conn = (HttpURLConnection) new URL(url).openConnection();

            // 向服务器发送的数据
            conn.setDoInput(true);
            // Output must be enabled before connect so the body can be written afterwards. The
            // request method is also set before connect, because HttpURLConnection rejects a
            // method change once it is connected.
            conn.setDoOutput(true);

            // 请求设置
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.connect();

            out = conn.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.flush();
            // Reading the response code finishes the request after the body has been flushed. Any
            // status other than 200 goes to the default branch.
            int serverReturnCode = conn.getResponseCode();

            switch (serverReturnCode) {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    dataItemInfo = CommonUtil.createBaseInfo(in);

                    // Only the status "0" in the parsed body counts as success. Any other value,
                    // including null, is reported through onError even though HTTP returned 200.
                    if ("0".equals(dataItemInfo.status)) {
                        listener.onEntityLoadComplete(dataItemInfo);
                    } else {
                        listener.onError(dataItemInfo);
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onError(dataItemInfo);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(dataItemInfo);
            }
        } finally {
            // Each stream is closed in its own try, so a failed close of one still lets the other
            // close and the connection disconnect.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(dataItemInfo);
                    }
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(dataItemInfo);
                    }
                }
            }

            if (conn != null) {
                // Runs last, once both streams have been closed, to release the connection.
                conn.disconnect();
            }
        }
    }
}
