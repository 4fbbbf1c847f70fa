/*
 * Wraps the AMap location client as a process-wide singleton that takes one high-accuracy fix on
 * request and passes the result to registered listeners. startLocate resets the per-run flags and
 * starts the client. onLocationChanged handles only the first callback of a run: on success it
 * stores the point and city in SmeCache, and on any result it stops and destroys the client. Since
 * the client is destroyed after each run, the next startLocate builds a new one. Listeners have to
 * be added before starting, or they miss that run's result.
 */
package com.jalvetix.smeclient.location;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.SmeApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 定位帮助类
 */
public class LocateHelper implements AMapLocationListener {

    /**
     * Created lazily under the class lock in getInstance; the application passed on any later call
     * is ignored.
     */
    private static LocateHelper mInstance;

    /**
     * 定位监听器
     */
    public interface HFLocationListener {

        /**
         * 地址解析成功的情况下回调
         */
        void onLocateSuccess(AMapLocation aMapLocation);


        /**
         * 定位失败的情况下回调
         */
        void onLocationFailed(String error);
    }

    private boolean mIsWorking;
    /**
     * A HashSet, so adding the same listener twice registers it once, and callbacks run in no
     * fixed order.
     */
    private final Set<HFLocationListener> mListeners = new HashSet<>();

    private AMapLocationClient mLocationClient;

    private AMapLocationClientOption mLocationOption;

    /**
     * Lets onLocationChanged handle only the first callback after startLocate; it is reset to
     * false on every start.
     */
    private boolean mIsFinishLocate;

    /**
     * Set true only when a fix succeeds and at least one listener is registered, because the
     * assignment sits inside the listener loop.
     */
    private boolean mIsFindAddress;

    private SmeApplication mApplication;

    private LocateHelper(SmeApplication application) {
        mApplication = application;
        initLocation();
    }

    /**
     * 获取一个地址解析对象
     */
    public static synchronized LocateHelper getInstance(SmeApplication application) {
        if (mInstance == null) {
            mInstance = new LocateHelper(application);
        }
        return mInstance;
    }

    /**
     * 开始定位，定位之前先定义一个解析成功的监听器，否则就会错失一次定位的机会。
     */
    public void startLocate() {

        // destroyLocation nulls the client after every result, so each run after the first
        // rebuilds it here.
        if (mLocationClient == null) {
            initLocation();
        }

        mIsFindAddress = false;
        mIsWorking = true;
        mIsFinishLocate = false;
        mLocationClient.startLocation();
    }

    /**
     * 计算两点间的直线距离
     *
     * @param longFrom 起点的经度
     * @param latFrom  起点的纬度
     * @param longTo   终点的经度
     * @param latTo    终点的纬度
     * @return 返回两点间的直线距离，无效返回Double.MAX_VALUE
     */
    public static double calculateDistance(double latFrom, double longFrom, double latTo, double longTo) {
        // Arguments are latitude then longitude for each point, the order Location.distanceBetween
        // expects, and results[0] is the distance in metres. Any coordinate exactly 0 counts as
        // missing: for example a start latitude of 0 returns Double.MAX_VALUE without measuring.
        double calculatedDistance = Double.MAX_VALUE;
        if (latFrom != 0 && longFrom != 0 && latTo != 0 && longTo != 0) {
            float[] results = new float[1];
            Location.distanceBetween(latFrom, longFrom, latTo, longTo, results);
            calculatedDistance = results[0];
        }
        return calculatedDistance;
    }


    /*以下为定位相关代码*/

    /**
     * 地址解析初始化
     */
    private void initLocation() {
        // Consent flags are passed to the SDK before the client is created, and any exception is
        // printed rather than rethrown.
        try {
            // 设置是否已经弹出隐私政策，如果用户同意了隐私协议 再调用定位 SDK
            MapsInitializer.updatePrivacyShow(mApplication, true, true);
            // 设置用户是否同意隐私政策
            MapsInitializer.updatePrivacyAgree(mApplication, true);


            // 初始化定位
            mLocationClient = new AMapLocationClient(mApplication);
            //获取默认的定位客户端参数
            getDefaultOption();
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // 设置定位监听
            mLocationClient.setLocationListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取默认的定位客户端参数
     */
    private void getDefaultOption() {
        // Once-location mode makes the client deliver one result per startLocation call, which
        // fits the one-shot handling in onLocationChanged. The HTTP timeout is 10 × 1000 = 10000
        // ms.
        mLocationOption = new AMapLocationClientOption();
        //高精度定位
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否GPS优先,关闭
        mLocationOption.setGpsFirst(false);
        //设置网络请求超时时间
        mLocationOption.setHttpTimeOut(10 * 1000);
        //单次定位
        mLocationOption.setOnceLocation(true);
        //单次定位是否等待设备最新数据返回
        mLocationOption.setOnceLocationLatest(true);
    }


    /**
     * 关闭定位
     */
    private void stopLocation() {
        mLocationClient.stopLocation();
    }

    /**
     * 销毁定位客户端
     */
    private void destroyLocation() {
        // The null check makes a repeated destroy harmless, and clearing both fields forces
        // startLocate to build a new client and new options.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    /**
     * 地址解析是否正在执行
     */
    public boolean isWorking() {
        return mIsWorking;
    }

    /**
     * 是否定位过
     */
    public boolean isFindAddress() {
        return mIsFindAddress;
    }

    /**
     * 添加一个地址解析监听器
     */
    public void addHFLocationListener(HFLocationListener l) {
        mListeners.add(l);
    }

    /**
     * 移除一个地址解析监听器
     */
    public void removeHFLocationListener(HFLocationListener l) {
        mListeners.remove(l);
    }


    /**
     * 地址解析回调监听
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mIsFinishLocate) {
            return;
        }
        // Set before any other work, so a late or repeated callback in the same run returns at
        // once.
        mIsFinishLocate = true;
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // The client is stopped and destroyed before listeners run, so a listener that calls
            // startLocate again gets a new client.
            stopLocation();
            destroyLocation();

            double lat = aMapLocation.getLatitude();
            double lng = aMapLocation.getLongitude();

            // The cache is written before any listener is notified, so listeners can read the new
            // point and city from SmeCache.
            SmeCache.setLocateLocationPoint(new LatLonPoint(lat, lng));
            SmeCache.setLocateCityName(aMapLocation.getCity());

            for (HFLocationListener l : mListeners) {
                mIsFindAddress = true;
                mIsWorking = false;
                l.onLocateSuccess(aMapLocation);
            }

        } else {
            stopLocation();
            destroyLocation();

            if (!mListeners.isEmpty()) {
                for (HFLocationListener l : mListeners) {
                    mIsWorking = false;
                    // A null location reaches listeners as a null error string; otherwise the
                    // SDK's error info is passed on.
                    l.onLocationFailed(aMapLocation != null ? aMapLocation.getErrorInfo() : null);
                }
            }
        }
    }


}
