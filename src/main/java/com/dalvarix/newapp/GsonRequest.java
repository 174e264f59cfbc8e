/*
 * A Volley POST that sends form parameters and turns the JSON reply into an object of the given
 * class. Parameters are copied at construction. The reply body is decoded on Volley's worker
 * thread, and the parsed object is handed to the success listener. Decoding failures go to the
 * error listener.
 */
package com.dalvarix.newapp;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley POST of form params whose JSON reply is read into the given class.
 */
public class GsonRequest<T> extends Request<T> {

	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Response.Listener<T> listener;
	private final Map<String, String> params;

	public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		this.clazz = clazz;
		this.listener = listener;
		// A new map is filled here, so later changes to the caller's map do not change what is
		// sent.
		this.params = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// A null value is sent as an empty string, so every key the caller gave is posted.
				this.params.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
			}
		}
	}

	public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// Used when there are no parameters: the POST goes out with an empty form body.
		this(url, clazz, listener, errorListener, null);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header and falls back to UTF-8 when the
			// header names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// The cache entry is built from the response's HTTP cache headers.
			return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset becomes a ParseError, which Volley passes to the error listener.
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			// Malformed JSON, or JSON that does not fit the class, also reaches the error listener
			// rather than the success listener.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// Volley calls this on its delivery thread, which by default is the main thread, so
		// listeners can touch views.
		listener.onResponse(response);
	}
}
