/*
 * Airline choice menu: its options come from the launching Intent's AIRLINE_COMPANY_ARRAY extra,
 * and the checked row is kept in a static field, so reopening the menu checks the last choice.
 */
package com.jalvetix.smeclient.popmemus;

/**
 * 国内机票航空公司，选项由 AIRLINE_COMPANY_ARRAY 传入
 */
public class FlightAirlinePopMenu extends FlightChoicePopMenu {

    private static int sCheckId;

    public static void setCheckId(int checkId) {
        sCheckId = checkId;
    }

    @Override
    protected String[] getOptions() {
        return getIntent().getStringArrayExtra(FlightPopMenuFactory.AIRLINE_COMPANY_ARRAY);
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
