/*
 * Sets up Universal Image Loader and shows pictures through its shared ImageLoader instance. init
 * must run once before any displayImage call, and it makes memory and disk caching the default for
 * every display.
 */
package com.obbemex.tusf.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片显示：服务器地址或本地文件路径
 */
public class ImageLoaderHelper {

    public static void init(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options).build());
    }

    public static void displayImage(ImageView imageView, String path) {
        // An empty path leaves the view as it is, so a placeholder the caller set stays visible.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        ImageLoader.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path, imageView);
    }
}
