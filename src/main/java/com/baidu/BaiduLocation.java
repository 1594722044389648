/*
 * Starts a Baidu LocationClient for the given context and forwards each received location,
 * together with the client, to the WHbdLocaionListener; stopping the client is left to the
 * listener. When the context is an Activity without fine location permission, the permission
 * request is launched, and the client is started right after without waiting for the answer.
 */
package com.baidu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位一次，结果交给 WHbdLocaionListener（由其决定何时 stop）
 */
public class BaiduLocation {

    public interface WHbdLocaionListener {
        void bdLocaionListener(LocationClient mLocationClient, BDLocation location);
    }

    public BaiduLocation(Context context, final WHbdLocaionListener listener) {
        if (context instanceof Activity
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0; the answer arrives in that Activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
        final LocationClient locationClient = new LocationClient(context);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (listener != null) {
                    listener.bdLocaionListener(locationClient, location);
                }
            }
        });
        locationClient.start();
    }
}
