package com.jalvetix.smeclient.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.lymobility.shanglv.R;

/**
 * Picks a count between min and max, 1 to 9 by default, and reports it only when the done button
 * is pressed.
 */
public class SelectPassengerNumberDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private static final int MIN_NUMBER = 1;
    private static final int MAX_NUMBER = 9;

    private final NumberPicker mNumberSpinner;
    private int mCurrentNumber;
    private int mTempNumber;
    private OnNumberChangedListener mCallBack;

    /**
     * The callback interface used to indicate the user is done choosing
     * the number (they clicked on the 'Done' button).
     */
    public interface OnNumberChangedListener {

        /**
         * @param view The dialog associated with this listener.
         * @param number The chosen number.
         */
        void onNumberChanged(SelectPassengerNumberDialog view, int number);
    }

    /**
     * @param context Parent.
     * @param callBack How parent is notified.
     * @param number The initial number.
     * @param titleMode Title mode; 1 shows the passenger title, anything else the guest title.
     */
    public SelectPassengerNumberDialog(Context context,
                                       OnNumberChangedListener callBack,
                                       int number,
                                       int titleMode) {
        this(context, callBack, MIN_NUMBER, MAX_NUMBER, number,titleMode);
    }

    public SelectPassengerNumberDialog(Context context,
                                       OnNumberChangedListener callBack,
                                       int min,
                                       int number,
                                       int titleMode) {
        // Only the upper bound defaults here, to MAX_NUMBER (9).
        this(context, 0, callBack, min, MAX_NUMBER, number, titleMode);
    }

    public SelectPassengerNumberDialog(Context context,
                                       OnNumberChangedListener callBack,
                                       int min,
                                       int max,
                                       int number,
                                       int titleMode) {
        this(context, 0, callBack, min, max, number,titleMode);
    }

    /**
     * @param context Parent.
     * @param theme the theme to apply to this dialog
     * @param callBack How parent is notified.
     * @param min The smallest selectable number.
     * @param max The largest selectable number.
     * @param number The initial number.
     * @param titleMode Title mode; 1 shows the passenger title, anything else the guest title.
     */
    public SelectPassengerNumberDialog(Context context,
                                       int theme,
                                       OnNumberChangedListener callBack,
                                       int min,
                                       int max,
                                       int number,
                                       int titleMode) {
        super(context, theme);
        mCallBack = callBack;
        // Kept so that pressing done without moving the picker reports the initial number.
        mCurrentNumber = number;

        Context themeContext = getContext();
        setButton(BUTTON_POSITIVE, themeContext.getText(R.string.passenger_number_done), this);
        setIcon(0);
        LayoutInflater inflater =
                (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.passenger_number_dialog, null);
        NumberPicker.OnValueChangeListener numberChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only this dialog's picker is expected to report changes. Any other picker is
                // rejected.
                if (picker == mNumberSpinner) {
                    mCurrentNumber = newVal;
                } else {
                    throw new IllegalArgumentException();
                }
            }
        };

        // number
        mNumberSpinner = (NumberPicker) view.findViewById(R.id.number);
        // Holding a picker arrow steps the value every 100 ms.
        mNumberSpinner.setOnLongPressUpdateInterval(100);
        mNumberSpinner.setOnValueChangedListener(numberChangeListener);
        mNumberSpinner.setMinValue(min);
        mNumberSpinner.setMaxValue(max);
        mNumberSpinner.setWrapSelectorWheel(false);
        mNumberSpinner.setValue(mCurrentNumber);

        setView(view);

        // titleMode == 1 selects the passenger title. Any other value selects the guest count title.
        if (titleMode == 1) {
            setTitle(R.string.select_passenger_number);
        } else {
            setTitle("请选择入住人数");
        }
    }

    private void tryNotifyNumberChanged() {
        if (null != mCallBack) {
            mCallBack.onNumberChanged(this, mCurrentNumber);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mNumberSpinner.clearFocus();
        tryNotifyNumberChanged();
    }

}
