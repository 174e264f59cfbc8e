/*
 * Keeps downloaded bitmaps in a two-level in-memory cache and fills list-item ImageViews from it,
 * fetching misses in the background. A lookup checks the access-ordered hard map first. It then
 * checks the soft-reference map, which receives the entries evicted from the hard map once that
 * map holds more than ten. On a miss the view gets a placeholder drawable, and an ImageLoadTask
 * downloads the URL with AndroidHttpClient. On success the bitmap goes into the hard cache and the
 * adapter is told to redraw, so the next bind finds it in the cache. Each load call restarts a
 * ten-second timer that empties both levels if no further load arrives.
 */
package com.dalvarix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvarix.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageLoader {
    private static final String TAG = "ImageLoader";
    /**
     * 内部缓存后的图片最大数目
     */
    private static final int MAX_CAPACITY = 10;
    /**
     * 图片清理的延迟时间
     */
    private static final long DELAY_BEFORE_PURGE = 10 * 1000;

    /**
     * 软引用缓存容器
     */
    ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftCache =
            new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);
    /**
     * 一级缓存中最常更新的图片容器
     */
    private HashMap<String, Bitmap> mHardCache =
            new LinkedHashMap<String, Bitmap>(5, 0.75f, true) {
                private static final long serialVersionUID = 1;

                // LinkedHashMap calls this after each put. Because the map is built in access
                // order, the eldest entry is the least recently used one, and it is moved into
                // mSoftCache instead of being dropped. Example: the eleventh distinct put makes
                // size() 11, so the oldest bitmap moves to soft storage and the size returns to
                // 10.
                protected boolean removeEldestEntry(
                        Map.Entry<String, Bitmap> entry) {
                    if (size() > MAX_CAPACITY) {
                        mSoftCache.put(entry.getKey(),
                                new SoftReference<Bitmap>(entry.getValue()));

                        return true;
                    }

                    return false;
                }
            };

    private Runnable mClearCache = new Runnable() {
        public void run() {
            clear();
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this loader, so the
     * purge runnable runs on that thread. Construction needs a Looper on that thread.
     */
    private Handler mPurgeHandler = new Handler();

    public ImageLoader() {

    }

    public void resetPurgeTimer() {
        // Removing the pending purge before posting a new one means only the latest call counts,
        // so the caches clear 10 seconds after the most recent load.
        mPurgeHandler.removeCallbacks(mClearCache);
        mPurgeHandler.postDelayed(mClearCache, DELAY_BEFORE_PURGE);
    }

    /**
     * 从缓存中获取图片 先从一级缓存中根据url获取到图片应用的软引用，再通过软引用获取图片，如果
     * 一级缓存中没有再去二级缓存中查找
     *
     * @param key
     * @return
     */

    public Bitmap getBitmapFromCache(String key) {

        // The hard map is a plain LinkedHashMap, so every access locks on it. In access order even
        // get reorders the entries.
        synchronized (mHardCache) {
            // 首先从一级缓存中获取图片
            final Bitmap bitmap = mHardCache.get(key);

            if (bitmap != null) {
                // 查找到的话把图片添加到最前面
                mHardCache.remove(key);
                // Removing and re-putting the key places it at the most-recently-used end.
                mHardCache.put(key, bitmap);

                return bitmap;
            }
        }

        // 如果一级缓存中没有，再去二级缓存中查找
        SoftReference<Bitmap> bitmapReference = mSoftCache.get(key);

        if (bitmapReference != null) {

            // The garbage collector may have cleared the soft reference under memory pressure.
            final Bitmap bitmap = bitmapReference.get();

            if (bitmap != null) {
                return bitmap;
            } else {
                // A cleared reference is removed so the map does not keep dead keys. A bitmap
                // found in this map stays here and is not moved back to the hard map.
                mSoftCache.remove(key);
            }
        }

        return null;
    }

    /**
     * 从缓存中获取图片，没有的话去下载
     *
     * @param url
     * @param adapter
     * @param view
     */
    public void loadImage(String url, BaseAdapter adapter, ImageView view) {
        resetPurgeTimer();

        Bitmap bitmap = null;
        try {
            // An OutOfMemoryError during the lookup is caught and treated as a miss, which leads
            // to a fresh download.
            bitmap = getBitmapFromCache(url);
        } catch (OutOfMemoryError e) {

        }

        if (bitmap == null) {
            // The placeholder shows at once. The real bitmap appears only after the task adds it
            // to the cache and the adapter redraws.
            view.setImageResource(R.drawable.bg_dingdan_logo);
            new ImageLoadTask().execute(url, adapter, view);
        } else {
            // 如果图片已近缓存了直接显示
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * 从缓存中获取图片，没有的话去下载；flag为1时使用好友占位图
     */
    public void loadImageMq(String url, BaseAdapter adapter, ImageView view, int flag) {
        resetPurgeTimer();

        Bitmap bitmap = null;
        try {
            bitmap = getBitmapFromCache(url);
        } catch (OutOfMemoryError e) {

        }

        if (bitmap == null) {
            // A flag of 1 selects the friends placeholder. Any other value uses the room loading
            // placeholder.
            if (flag == 1) {
                view.setImageResource(R.drawable.bg_friends_null);
            } else {
                view.setImageResource(R.drawable.bg_room_loading);
            }
            new ImageLoadTask().execute(url, adapter, view);
        } else {
            // 如果图片已近缓存了直接显示
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * 添加图片到一级缓存
     *
     * @param url
     * @param bitmap
     */
    public void addImage2Cache(String url, Bitmap bitmap) {
        // A null url or a null bitmap is ignored. Otherwise the put may push the least recently
        // used entry into the soft cache through removeEldestEntry.
        if (null != bitmap && null != url) {
            synchronized (mHardCache) {
                mHardCache.put(url, bitmap);
            }
        }
    }

    /**
     * 从网络获取图片
     *
     * @param url
     * @return
     */
    public Bitmap loadImageFromInternet(String url) {
        /**
         * 使用AndroidHttpClient 来获取HttpClient对象
         */
        Bitmap bitmap = null;
        // A new client is created for each call and closed in the finally block, so downloads
        // share no client.
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");

        /**
         * 设置请求超时对
         */
        HttpParams httpParams = httpClient.getParams();
        // The connection timeout is 3000 ms, and the socket buffer size is set to 3000 bytes.
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 3000);

        HttpGet httpGet = null;
        try {
            httpGet = new HttpGet(url);
            HttpResponse response = httpClient.execute(httpGet);
            int stateCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 returns null, which the task treats as a failed load, so
            // the placeholder stays.
            if (stateCode != HttpStatus.SC_OK) {
                Log.d(TAG, "func [loadImage] stateCode=" + stateCode);

                return bitmap;
            }

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    // decodeStream returns null when the bytes are not a decodable image, and that
                    // null is returned as a failed load.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    // Runs after the stream is closed, whether decoding succeeded or threw, so the
                    // entity is released in both cases.
                    entity.consumeContent();
                }
            }
        } catch (ClientProtocolException e) {
            // On a protocol or I/O failure the request is aborted and the method falls through to
            // return null.
            e.printStackTrace();
            httpGet.abort();
        } catch (IOException e) {
            e.printStackTrace();
            httpGet.abort();
        } finally {
            if ((httpClient != null)) {
                httpClient.close();
            }
        }

        return bitmap;
    }

    /**
     * Keeps url and adapter from the background step for onPostExecute. AsyncTask runs that method
     * on the main thread, so the cache update and notifyDataSetChanged happen there.
     */
    class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
        String url;
        BaseAdapter adapter;

        @Override
        protected Bitmap doInBackground(Object... params) {
            // The parameters arrive in the order the load methods pass them: url, then adapter,
            // then view.
            url = (String) params[0];
            adapter = (BaseAdapter) params[1];

            return loadImageFromInternet(url);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result skips both the caching and the redraw, so the view keeps its
            // placeholder.
            if (null != result) {
                addImage2Cache(url, result);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * The purge runnable calls this, and the next lookup after a purge misses and downloads again.
     */
    final void clear() {
        mHardCache.clear();
        mSoftCache.clear();
    }
}
