/*
 * Keeps the route table in a static list, loaded from the JSON saved under preference key ROUTE
 * or, when that is absent, from the route.json asset. Loading from assets needs the static
 * mContext, which only getInstance sets. The first getInstance call builds the singleton, whose
 * constructor loads the routes; refreshRouter clears and reloads them.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.util.Preference;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 混合开发路由器管理
 */
public class HybridRouterManager {

    public static final String FILE_NAME_ROUTE = "route.json";

    //路由器列表
    private static ArrayList<HybridRouterItem> mHybridRouters = new ArrayList<>(0);

    private static HybridRouterManager mHybridRouterManager;

    private static Context mContext;


    //单例模式，首次 通过路由器管理实例时，直接把本地路由添加到路由器列表中
    private HybridRouterManager() {

        //添加路由
        addRouterItem();
    }

    /**
     * The stored context is replaced on every call, even after the singleton exists.
     */
    public static HybridRouterManager getInstance(Context context) {

        //传入上下文对象
        mContext = context;

        if (mHybridRouterManager == null) {

            mHybridRouterManager = new HybridRouterManager();

        }

        return mHybridRouterManager;

    }

    public static void refreshRouter() {

        mHybridRouters.clear();

        addRouterItem();

    }

    /**
     * Appends without clearing, so a second call outside refreshRouter duplicates entries and
     * getRouterItem returns the earliest. A failed load leaves the list as it was.
     */
    public static void addRouterItem() {

        List<HybridRouterItem> routerItems = getRouteFromLocal();

        if (routerItems != null) {

            mHybridRouters.addAll(routerItems);

        }

    }

    /**
     * 传入路由名称（destination），根据其来获取路由器Item 实例内容
     */
    public static HybridRouterItem getRouterItem(String destination) {

        for (HybridRouterItem routerItem : mHybridRouters) {

            if (routerItem.getDestination().equals(destination)) {

                return routerItem;

            }

        }

        return null;

    }

    /**
     * 从本地获取路由信息，并返回List<HybridRouterItem>，优先使用缓存的路由，没有缓存则读取assets中的route.json
     */
    private static List<HybridRouterItem> getRouteFromLocal() {

        try {

            // 加载缓存历史路由

            String str = Preference.get("ROUTE");

            if (str == null) {

                //加载assets中的路由文件
                InputStream is = mContext.getAssets().open(FILE_NAME_ROUTE);

                Scanner scanner = new Scanner(is, "utf-8");

                try {

                    // The \A delimiter matches only at the start of input, so next() returns the
                    // whole file as one token.
                    scanner.useDelimiter("\\A");

                    str = scanner.next();

                } finally {

                    // Closing the scanner also closes the asset stream.
                    scanner.close();

                }

            }

            ObjectMapper objectMapper = new ObjectMapper();

            // Extra JSON fields are ignored instead of failing the load.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            //转换为路由器列表
            HybridRouterList routerList = objectMapper.readValue(str, HybridRouterList.class);

            return routerList.items;


        } catch (Exception e) {

            // Any read or parse failure, including an empty asset, ends here and yields null.
            e.printStackTrace();

        }

        return null;

    }


}
