/*
 * Shows the selected hotel on an AMap map. The hotel comes from SmeCache as either the
 * international or the domestic selection, chosen by a boolean Intent extra. The camera moves to
 * the hotel at zoom 14. Once the map reports it has loaded, markers are added for the device's
 * located position, if any, and for the hotel, labelled with its name. Lifecycle callbacks are
 * passed on to the MapView.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

public class HotelLocationMapActivity extends BaseActivity implements AMap.OnMapLoadedListener {

    private MapView mMapView;
    private AMap mMap;
    private HotelInfo mHotelInfo;
    private LatLonPoint mTargetPoint;
    private LatLonPoint mLocatePoint;
    private int mHotelNameMaxWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_location_map);

        // initData must run first, because initView centres the camera on mTargetPoint.
        initData();
        initView();

        mMapView.onCreate(savedInstanceState);
    }

    private void initData() {
        // The "international" extra defaults to false, so a launch without it shows the domestic
        // selection.
        mHotelInfo = getIntent().getBooleanExtra("international", false)
                ? SmeCache.getSelectInternationalHotelInfo() : SmeCache.getSelectHotelInfo();
        mTargetPoint = new LatLonPoint(mHotelInfo.getLatitude(), mHotelInfo.getLongitude());
        mLocatePoint = SmeCache.getLocateLocationPoint();
        // Display width in pixels minus 60, e.g. 1020 on a 1080-pixel screen; it caps the marker's
        // name so the marker stays narrower than the screen.
        mHotelNameMaxWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - 60;
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.hotel_map);

        mMap = mMapView.getMap();
        LatLng coord = new LatLng(mTargetPoint.getLatitude(), mTargetPoint.getLongitude());
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coord, 14));

        // Markers are added only in onMapLoaded, after the map has finished loading.
        mMap.setOnMapLoadedListener(this);
        
        UiSettings uiSettings = mMap.getUiSettings();
        // Rotation and tilt gestures are turned off and zoom buttons are shown.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(true);
    }

    @Override
    public void onMapLoaded() {
        updateMapView();
    }

    private void updateMapView() {
        // With no located position, only the hotel marker is drawn.
        if (mLocatePoint != null) {
            Logger.e("updateMapView" + " -- " + "display locate marker");
            LatLng myself = new LatLng(mLocatePoint.getLatitude(), mLocatePoint.getLongitude());
            mMap.addMarker(new MarkerOptions().position(myself).perspective(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_myself_blue)));
        }

        if (mTargetPoint != null) {
            // Inflated without a parent and rendered to a bitmap by fromView, so the marker shows
            // the hotel name as laid out here.
            View view = LayoutInflater.from(this).inflate(R.layout.hotel_location_marker, null);
            TextView hotelNameText = (TextView) view.findViewById(R.id.hotel_name);
            hotelNameText.setText(mHotelInfo.getName());
            hotelNameText.setMaxWidth(mHotelNameMaxWidth);
            
            LatLng target = new LatLng(mTargetPoint.getLatitude(), mTargetPoint.getLongitude());
            mMap.addMarker(new MarkerOptions().position(target).perspective(true)
                .icon(BitmapDescriptorFactory.fromView(view)));
        }
    }

    

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected String getActionBarTitle() {
        return "酒店地图";
    }
}
