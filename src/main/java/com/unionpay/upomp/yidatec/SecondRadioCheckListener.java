package com.unionpay.upomp.yidatec;

/**
 * Second radio of a row checked: the first is cleared and the choice reported.
 */
final class SecondRadioCheckListener implements CheckChangeListener {
    private final InputFieldRow row;

    SecondRadioCheckListener(InputFieldRow row) {
        this.row = row;
    }

    @Override
    public void onCheckChanged(boolean checked) {
        if (checked) { row.firstRadio.setCheck(false); if (row.optionSelector != null) row.optionSelector.select(2); }
    }
}
