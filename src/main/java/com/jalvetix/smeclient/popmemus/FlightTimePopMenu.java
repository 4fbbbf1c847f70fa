/*
 * Departure time menu with four fixed periods; the checked row is a static field shared by all
 * instances, preset with setCheckId and updated on each tap.
 */
package com.jalvetix.smeclient.popmemus;

/**
 * 国内机票起飞时段
 */
public class FlightTimePopMenu extends FlightChoicePopMenu {

    private static int sCheckId;

    public static void setCheckId(int checkId) {
        sCheckId = checkId;
    }

    @Override
    protected String[] getOptions() {
        return new String[]{"全天", "上午", "中午", "晚上"};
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
