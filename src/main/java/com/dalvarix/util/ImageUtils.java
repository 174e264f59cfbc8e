/*
 * Reads the display metrics of an Activity once, at construction, and returns density, width,
 * height and density DPI from that stored copy. The context must be an Activity or the cast fails.
 * Later calls return the values captured then, not current ones.
 */
package com.dalvarix.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 图片处理类
 */
public class ImageUtils {
    public Context context;
    public DisplayMetrics metric;

    public ImageUtils(Context context) {
        this.context = context;
        this.metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
    }

    /**
     * 获得屏幕密度
     *
     * @return
     */
    public float ImageDisplay() {
        return metric.density;
    }

    /**
     * 获得屏幕宽度
     *
     * @return
     */
    public int ImageWidth() {
        // Width in pixels of the default display.
        return metric.widthPixels;
    }

    /**
     * 获得屏幕高度
     *
     * @return
     */
    public int ImageHeight() {
        return metric.heightPixels;
    }

    /**
     * 获得屏幕密度DPI
     *
     * @return
     */
    public int ImageDensityDip() {
        return metric.densityDpi;
    }
}
