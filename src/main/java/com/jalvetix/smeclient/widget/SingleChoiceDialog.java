/*
 * Builds a plain list dialog from a typed data list: a Converter turns each element into its
 * label, and an OnReturn receives the element the user taps. The generic Builder collects these
 * pieces through chained setters and wires them into the list only when create() runs, so all
 * three setters must be called before create(). Missing pieces are logged rather than thrown.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.jalvetix.smeclient.common.OnReturn;

import java.util.List;

public class SingleChoiceDialog extends AlertDialog {

    private static final String TAG = SingleChoiceDialog.class.getSimpleName();

    public SingleChoiceDialog(Context context) {
        super(context);
    }

    public static class Builder<T> extends AlertDialog.Builder {

        private List<T> data;
        private Converter<T> converter;
        private OnReturn<T> onReturn;

        public Builder(Context context) {
            super(context);
        }

        public Builder<T> data(List<T> data) {
            this.data = data;
            return this;
        }

        public Builder<T> converter(Converter<T> converter) {
            this.converter = converter;
            return this;
        }

        public Builder<T> onReturn(OnReturn<T> onReturn) {
            this.onReturn = onReturn;
            return this;
        }

        /**
         * With null data no items are set and the dialog shows no list. A null converter still
         * gives one null label per element, and a null onReturn makes taps do nothing but log.
         */
        private void init() {
            if (data == null) {
                Log.e(TAG, "data is [null]");
                return;
            }
            if (converter == null) {
                Log.e(TAG, "converter is [null]");
            }
            if (onReturn == null) {
                Log.e(TAG, "onReturn is [null]");
            }

            int len = data.size();
            String[] items = new String[len];

            if (converter != null) {
                for (int i = 0; i < len; i++) {
                    items[i] = converter.convert(data.get(i));
                }
            }

            setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onReturn == null) {
                        Log.e(TAG, "onReturn is [null]");
                        return;
                    }
                    // which is the tapped row's position, and it equals the element's index in
                    // data because the labels were built in the same order. The list is read at
                    // tap time, so it must not shrink in the meantime.
                    onReturn.onComplete(data.get(which));
                }
            });
        }

        @Override
        public AlertDialog create() {
            init();
            return super.create();
        }
    }

    public interface Converter<T> {
        String convert(T t);
    }

}
