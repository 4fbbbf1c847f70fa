/*
 * Sort menu with two fixed options, by departure time or by price; the checked row is a static
 * field shared by all instances, preset with setCheckId and updated on each tap.
 */
package com.jalvetix.smeclient.popmemus;

/**
 * 国内机票排序
 */
public class FlightSortPopMenu extends FlightChoicePopMenu {

    private static int sCheckId;

    public static void setCheckId(int checkId) {
        sCheckId = checkId;
    }

    @Override
    protected String[] getOptions() {
        return new String[]{"时间从早到晚", "价格从低到高"};
    }

    @Override
    protected int getCheckId() {
        return sCheckId;
    }

    @Override
    protected void onChecked(int position) {
        sCheckId = position;
    }
}
