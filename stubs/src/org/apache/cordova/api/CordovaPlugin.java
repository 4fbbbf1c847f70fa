// Stand-in for Apache Cordova 2.x's CordovaPlugin: the app only names the type.
package org.apache.cordova.api;

public class CordovaPlugin {
}
