package com.SR.app_utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows images (http URLs and drawable://id) in image views through Universal Image Loader.
 */
public class DownloadImage {
    private static DownloadImage inst;

    public static DownloadImage getInst(Context context) {
        // Only the first call initialises the global ImageLoader, using the application context so
        // the passed context is not kept. Later calls ignore context.
        if (inst == null) {
            inst = new DownloadImage();
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return inst;
    }

    /** Displays uri in view, with placeholder (0 for none) while it loads, caching it when cache is set. */
    public void load(String uri, int placeholder, ImageView view, ImageLoadingListener listener, boolean cache) {
        // Options are built on each call, so every load can pick its own placeholder and caching.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .build();
        ImageLoader.getInstance().displayImage(uri, view, options, listener);
    }
}
