// Stand-in for Apache Cordova 2.x's CordovaInterface: what a Cordova host activity offers its plugins.
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    ExecutorService getThreadPool();

    Object onMessage(String id, Object data);
}
