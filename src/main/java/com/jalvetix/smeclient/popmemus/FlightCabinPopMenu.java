/*
 * Cabin class menu with three fixed options; the checked row lives in a static field shared by all
 * instances, so setCheckId before launch presets it and each tap updates it.
 */
package com.jalvetix.smeclient.popmemus;

/**
 * 国内机票舱位选择
 */
public class FlightCabinPopMenu extends FlightChoicePopMenu {

    private static int sCheckId;

    public static void setCheckId(int checkId) {
        sCheckId = checkId;
    }

    @Override
    protected String[] getOptions() {
        return new String[]{"所有舱位", "经济舱", "商务舱/头等舱"};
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
