/*
 * Opens a car-booking web page after a server login, provided fine location permission is already
 * granted. It takes the employee id from the cached login user, or from the Employee saved in
 * preferences if that lookup throws. It posts the id, plus an optional business trip id, to
 * loginHeyCars off the main thread. If the response code is 0, it starts YuexingH5Activity with
 * the returned URL; otherwise it shows the server message. Without the permission it only requests
 * it, so the caller has to invoke userCar again once the permission is granted.
 */
package com.jalvetix.smeclient.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.httpApi.HttpManage;
import com.jalvetix.smeclient.taxi.YuexingH5Activity;
import com.jalvetix.taxi.response.LoginHeyCarsResponse;
import com.jalvetix.util.Preference;
import com.lymobility.shanglv.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;

public class ActionUtils {

    /**
     * businessTripId may be null or empty, and it is sent only when SmeCache.isBusiness() is true
     * and the value is non-empty.
     */
    public static void userCar(final BaseActivity activity,String businessTripId){

        // Both branches end the method with no return value. The denied branch hands the request
        // to the activity's permission result handling under request code 113 and retries nothing
        // here.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            String id;
            try {
                // Reading the cached user also saves it under "user_info", so later calls can fall
                // back to that copy when the cache lookup throws.
                id = SmeCache.getLoginUser().getId();
                Preference.putObject(activity,SmeCache.getLoginUser(),"user_info");

            }catch (Exception e){
                id = ((Employee)Preference.getObject(activity,"user_info")).getId();
            }
            // A LinkedHashMap keeps the insertion order, so employeeId always comes before
            // businessTripId.
            LinkedHashMap<String ,Object> params = new LinkedHashMap<>();
            params.put("employeeId",id);
            if (SmeCache.isBusiness() && !TextUtils.isEmpty(businessTripId)){
                params.put("businessTripId", businessTripId);
            }
            // The request runs on the io scheduler and the callbacks run on the main thread, which
            // lets them dismiss dialogs, start an activity and show toasts.
            HttpManage.getServer(activity).loginHeyCars(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginHeyCarsResponse>() {

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull LoginHeyCarsResponse response) {
                            // Both onNext and onError dismiss the loading dialog, but this method
                            // never shows one, so any dialog shown by the caller is closed here.
                            activity.dismissLoadingDialog();
                            // Code 0 is the success case. The URL travels under the literal key
                            // "EXTRA_YUXING_H5_URL", which the receiving activity must read with
                            // the same string.
                            if (response.getCode() == 0){
                                String url = response.getData().getValue();
                                Intent intent = new Intent(activity, YuexingH5Activity.class);
                                intent.putExtra("EXTRA_YUXING_H5_URL",url);
                                activity.startActivity(intent);
                            }else {
                                activity.showToast(response.getMessage());
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            activity.dismissLoadingDialog();
                            activity.showToast(R.string.message_request_failed);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Location permission is missing, request it

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    113);
        }

    }
}
