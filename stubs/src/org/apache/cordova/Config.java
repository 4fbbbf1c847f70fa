// Stand-in for Cordova 2.x's org.apache.cordova.Config (the served Cordova lacks this API): the
// members this app calls, written from its callers. It keeps the white list of URLs that pages
// may load.
package org.apache.cordova;

import java.util.ArrayList;
import java.util.List;

public class Config {

    private static final List<String> whiteList = new ArrayList<String>();

    public static void init() {
        whiteList.clear();
    }

    public static void addWhiteListEntry(String origin, boolean subdomains) {
        whiteList.add(origin);
    }

}
