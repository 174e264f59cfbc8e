/* Stand-in for android.net.http.AndroidHttpClient, which SDK 35 no longer has: GET requests over
 * HttpURLConnection, answered as an org.apache.http response. */
package android.net.http;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class AndroidHttpClient {

	private final HttpParams params = new BasicHttpParams();
	private final String userAgent;

	private AndroidHttpClient(String userAgent) {
		this.userAgent = userAgent;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpParams getParams() {
		return params;
	}

	/**
	 * Unlike AndroidHttpClient, which sends the request's headers and entity and returns the
	 * response headers, this stub sends only the method, URI and User-Agent, and answers with the
	 * status and body alone.
	 */
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) request.getURI().toURL().openConnection();
		conn.setRequestMethod(request.getMethod());
		conn.setRequestProperty("User-Agent", userAgent);
		conn.setConnectTimeout(HttpConnectionParams.getConnectionTimeout(params));
		int code = conn.getResponseCode();
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
		}
		BasicHttpEntity entity = new BasicHttpEntity();
		entity.setContent(new ByteArrayInputStream(body.toByteArray()));
		entity.setContentLength(body.size());
		response.setEntity(entity);
		conn.disconnect();
		return response;
	}

	public void close() {
	}
}
