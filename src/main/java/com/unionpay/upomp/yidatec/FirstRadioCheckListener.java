package com.unionpay.upomp.yidatec;

/**
 * First radio of a row checked: the second is cleared and the choice reported.
 */
final class FirstRadioCheckListener implements CheckChangeListener {
    private final InputFieldRow row;

    FirstRadioCheckListener(InputFieldRow row) {
        this.row = row;
    }

    @Override
    public void onCheckChanged(boolean checked) {
        if (checked) { row.secondRadio.setCheck(false); if (row.optionSelector != null) row.optionSelector.select(1); }
    }
}
