/*
 * Holds one location result at a time and passes it to one observer. startLocation works
 * synchronously: it takes a cached fix, reverse-geocodes it, adds a region code through
 * WTCityUtils.findCode, then replaces city and notifies. Observers get no argument and must read
 * getCity() for the result. Each call's result, even a failed one, wins over the one before.
 */
package com.cytaria.weather.realtime.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.cytaria.weather.realtime.app.RealApplication;
import com.cytaria.weather.realtime.bean.CityBean;

import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * 定位：LocationManager 取最近的位置，Geocoder 转成省市区，存为 city（state 1 成功，0 失败）后通知观察者
 */
public class WTLocationUtils extends Observable {
    public static final WTLocationUtils instance = new WTLocationUtils();

    private Observer observer;
    private CityBean city = new CityBean();
    /**
     * Addresses are requested for Locale.CHINA; findCode then compares these names exactly with
     * those in region.json.
     */
    private final Geocoder geocoder = new Geocoder(RealApplication.Companion.getContextDelegate(), Locale.CHINA);

    public static WTLocationUtils getInstance() {
        return instance;
    }

    public Observer getObserver() {
        return observer;
    }

    /**
     * 只通知最后设置的观察者
     */
    public void setObserver(Observer observer) {
        // Clears the old observers first, so the new one replaces them instead of joining them. A
        // null observer throws from addObserver after the old ones are gone.
        deleteObservers();
        this.observer = observer;
        addObserver(observer);
    }

    public CityBean getCity() {
        return city;
    }

    /**
     * Everything, including Geocoder's blocking lookup, runs on the calling thread, and observers
     * are notified on that thread.
     */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        // setState(1) is reached only when an address is found, so any other path publishes this
        // empty bean.
        CityBean bean = new CityBean();
        try {
            Context context = RealApplication.Companion.getContextDelegate();
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only cached fixes are read, GPS first and then network; no new fix is requested, so
            // a device with neither yields no address.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                // Asks for at most one address.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    bean.setProvince(address.getAdminArea());
                    bean.setCity(address.getLocality());
                    bean.setDistrict(address.getSubLocality());
                    // Null when the geocoded names do not exactly match the region data; a null
                    // district falls back to the city's code.
                    bean.setCode(WTCityUtils.findCode(bean.getProvince(), bean.getCity(), bean.getDistrict()));
                    bean.setState(1);
                }
            }
        } catch (Exception e) {
            // 没有定位权限，或定位、地址解析出错
            Log.e("WTLocationUtils", "location failed", e);
        }
        // Replaces the previous result even after a failure, so getCity never returns an older
        // success.
        city = bean;
        // Observable delivers nothing unless setChanged comes first; notifyObservers then clears
        // the flag again.
        setChanged();
        notifyObservers();
    }
}
