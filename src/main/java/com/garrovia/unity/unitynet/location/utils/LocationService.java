package com.garrovia.unity.unitynet.location.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's location service: one LocationClient, created by MyApplication, that screens register
 * listeners on and start; each start reports one location to the listeners, unless stopped first.
 */
public class LocationService {

    private final LocationClient client;
    private LocationClientOption option = new LocationClientOption();

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public boolean setLocationOption(LocationClientOption option) {
        this.option = option;
        return true;
    }

    public LocationClientOption getDefaultLocationClientOption() {
        return new LocationClientOption();
    }

    public LocationClientOption getOption() {
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
