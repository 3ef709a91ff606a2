package com.garrovia.unity.unitynet.util;

import android.app.Application;

import com.garrovia.unity.unitynet.location.utils.LocationService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application (named in the manifest). Sets up Universal-Image-Loader, which every
 * displayImage call needs, and the location service that the integral-mall home screen reads.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Created here, on the main thread, so that location callbacks arrive on the main thread.
     */
    public LocationService locationService;

    /**
     * The running application, for helpers that are not handed a Context.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        locationService = new LocationService(getApplicationContext());
    }
}
