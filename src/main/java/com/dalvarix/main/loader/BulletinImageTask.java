/*
 * Downloads images on a background thread and hands the decoded bitmaps to the caller's Message.
 * The url list comes from setUrls, which must be called before execute; the strings passed to
 * execute are ignored. doInBackground builds the list, and onPostExecute puts it in message.obj on
 * the main thread and sends it to the message's target.
 */
package com.dalvarix.main.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Task for loading the bulletin images from service
 *
 */
public class BulletinImageTask extends AsyncTask<String, Integer, List<Bitmap>> {
	
	private List<String> urls;
	private List<Bitmap> bitmaps;
	private URL url;
	private InputStream stream;
	private Bitmap bitmap;
	private Message message;
	
	public BulletinImageTask(Message message) {
		this.message = message;
	}
	
	/**
	 * Set the urls of bulletin images.
	 * 
	 * @param urls URLs of the images to fetch
	 */
	public void setUrls(List<String> urls) {
		this.urls = urls;
	}

	@Override
	protected List<Bitmap> doInBackground(String... urls) {
		return downloadBitmaps(urls);
	}
	
	@Override
	protected void onPostExecute(List<Bitmap> bitmaps) {
		sendResult(bitmaps);
	}
	
	protected List<Bitmap> downloadBitmaps(String... params) {
		
		
		bitmaps = new ArrayList<Bitmap>();
		
		// Reads the urls field, not params, so a null field throws here. A url that fails to parse
		// or open is logged and skipped, so the result can be shorter than the url list and its
		// indexes can drift.
		for (String url : urls) {
			try {
				this.url = new URL(url);
	
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				stream = this.url.openStream();
				// If decoding fails without an exception, decodeStream returns null and that null
				// is still added.
				bitmap = BitmapFactory.decodeStream(stream, null, options);
				
				bitmaps.add(bitmap);
				
				stream.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		
		return bitmaps;
	}
	
	protected void sendResult(List<Bitmap> result) {

		if (result != null) {
			message.obj = result;
			message.sendToTarget();
		}

	}
	
}
