package com.melmevex.smartbulb;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.a.a.a.b.a.b;
import com.a.a.a.b.c;
import com.a.a.b.c_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.a.a.b.g;
import com.a.a.b.i;
import com.melmevex.bluesky.R;

import java.io.File;

public class MyApplication extends Application {
    private static MyApplication instance = null;

    public static c_2 defaultOptions;

    public static c_2 roundedOptions;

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
        c memoryCache = null;
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5L);
        if (Build.VERSION.SDK_INT >= 9) {
            memoryCache = new b(memoryCacheSize);
        } else {
            memoryCache = new com.a.a.a.b.a.c(memoryCacheSize);
        }

        defaultOptions = new e_2()
                .a(Bitmap.Config.RGB_565).b(true).c(true)
                .a(true).a(R.mipmap.ic_launcher)
                .b(R.mipmap.ic_launcher).a();

        roundedOptions = new e_2()
                .a(Bitmap.Config.RGB_565).b(true).c(true)
                .a(new com.a.a.b.c.b(10)).a(false)
                .a(R.mipmap.ic_launcher)
                .b(R.mipmap.ic_launcher).a();

        g config = new i(context)
                .a(roundedOptions)
                .a()
                .a(new com.a.a.a.a.a.b(new File(
                        imageCacheDir)))
                .a(memoryCache)
                .a(com.a.a.b.a.b.LIFO)
                .b(3)
                .a(3)
                .b();
        f_2.a().a(config);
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
