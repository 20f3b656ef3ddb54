/*
 * Configures the app-wide Universal Image Loader once, when the Application is created, and keeps
 * a static handle to the Application for code that needs resources or a Context of its own.
 * onCreate stores the instance before building the two option sets and the loader configuration,
 * and all these static fields stay null until then.
 */
package com.melmevex.smartbulb;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.melmevex.bluesky.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

public class MyApplication extends Application {
    private static MyApplication instance = null;

    public static DisplayImageOptions defaultOptions;

    public static DisplayImageOptions roundedOptions;

    /**
     * Computed at construction; images are cached with no size limit under smartbulb/images on
     * external storage.
     */
    private final String imageCacheDir = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "smartbulb"
            + File.separator
            + "images";

    public static MyApplication getInstance() {
        return instance;
    }

    private void initImageLoader(Context context) {
        MemoryCache memoryCache = null;
        // One fifth of the heap limit: a 256 MB limit gives 268435456 / 5 = 53687091 bytes.
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5L);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            memoryCache = new LruMemoryCache(memoryCacheSize);
        } else {
            memoryCache = new LRULimitedMemoryCache(memoryCacheSize);
        }

        // RGB_565 uses two bytes per pixel instead of four; the launcher icon is shown for an
        // empty URI or a failed load.
        defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher).build();

        // Rounds corners with a 10 px radius and skips EXIF orientation; it is also the loader's
        // default for display calls that pass no options.
        roundedOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10)).considerExifParams(false)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher).build();

        // LIFO loads the most recently requested image first, and only one decoded size per image
        // URI is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(roundedOptions)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(new File(
                        imageCacheDir)))
                .memoryCache(memoryCache)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPriority(3)
                .threadPoolSize(3)
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void setInstance() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setInstance();
        initImageLoader(getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
