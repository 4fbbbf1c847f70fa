package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stands for the UnionPay mobile SDK's image loader. It has no images of its own: every id gives
 * null, and callers fall back to a platform image.
 */
public final class ResourceLoader {
    private static ResourceLoader instance;

    public static synchronized ResourceLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceLoader();
        }
        return instance;
    }

    public Drawable getDrawable(int id) {
        return null;
    }
}
