/*
 * Sets up process-wide state when the app starts: the static application reference, a crash
 * handler, and, unless the stored first-launch flag reads 0, the storage directory and the Fresco
 * image pipeline.
 */
package com.zenreren.iotdevice2.base;

import android.app.Application;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.logging.FLog;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

public class AppApplication extends Application {
    private static AppApplication Instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before the settings read below, because the first
        // AppContext.getInstance() call builds its PersistentDataCenter from this reference.
        Instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        if (AppContext.getInstance().getPersistentDataCenter().appSettings.getSettings().isFirstLaunch() == 0) {
            return;
        }
        AppSettings.AppInit();
        AppInit();

    }

    public static Application getInstance() {
        return Instance;
    }

    private void AppInit() {
        // Pictures are cached on disk under AppFilePathDir/caches/iotdevicepiccache, capped at 50
        // MB, or at 20 MB when disk space is low or very low.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(new File(AppSettings.AppFilePathDir + "/caches"))
                .setBaseDirectoryName("iotdevicepiccache")
                .setMaxCacheSize(50 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(20 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(20 * ByteConstants.MB)
                .build();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
        FLog.setMinimumLoggingLevel(FLog.VERBOSE);
        if (AppContext.getInstance().getPersistentDataCenter().appSettings.getSettings().isFirstLaunch() != 0)
            initJPush();
    }


    public static void initJPush() {
    }

}
