/*
 * Shows and edits adult, child and infant counts on a search form. Each count row opens a
 * SelectPassengerNumberDialog built from the current model values. The dialog's callback writes
 * the chosen number into the model and updates only that row's text, without a full refresh. The
 * constructor finds the views in initView before calling refresh, because refresh writes into
 * those text views. Owners read the public model for the counts.
 */
package com.jalvetix.smeclient.flight.controller;

import android.view.View;
import android.widget.TextView;

import com.jalvetix.smeclient.widget.SelectPassengerNumberDialog;
import com.lymobility.shanglv.R;

public class I18nPassengerSelectController {
    /**
     * Public so owners can read the counts. Anyone who changes it from outside must call refresh
     * to bring the texts in line.
     */
    public Model model;
    private View view;
    private ViewHolder viewHolder;

    public I18nPassengerSelectController(View view) {
        this.view = view;
        viewHolder = new ViewHolder();
        model = new Model();
        initView();
        refresh();
    }

    private void initView() {
        // Looked up in the whole root view passed in, the same root the trip controllers receive.
        TextView adultText = (TextView) view.findViewById(R.id.flight_adult_number_text);
        TextView childText = (TextView) view.findViewById(R.id.flight_child_number_text);
        TextView babyText = (TextView) view.findViewById(R.id.flight_baby_number_text);
        viewHolder.adultNumTextView = adultText;
        viewHolder.childNumTextView = childText;
        viewHolder.babyNumTextView = babyText;
        view.findViewById(R.id.flight_adult_number_layout).setOnClickListener(selectAdultNumListener);
        view.findViewById(R.id.flight_child_number_layout).setOnClickListener(selectChildNumListener);
        view.findViewById(R.id.flight_baby_number_layout).setOnClickListener(selectBabyNumListener);
    }

    /**
     * Rewrites all three texts from the model, each number followed by a unit suffix, so 2 adults
     * show as "2 人".
     */
    public void refresh() {
        viewHolder.adultNumTextView.setText(model.adultNum + " 人");
        viewHolder.childNumTextView.setText(model.childNum + " 人");
        viewHolder.babyNumTextView.setText(model.babyNum + " 人");
    }

    private View.OnClickListener selectAdultNumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new SelectPassengerNumberDialog(
                    view.getContext(),
                    new SelectPassengerNumberDialog.OnNumberChangedListener() {
                        @Override
                        public void onNumberChanged(
                                SelectPassengerNumberDialog selectPassengerNumberDialog,
                                int number) {
                            // Only the adult row's text changes here, and the other two rows are
                            // left as they are.
                            model.adultNum = number;
                            viewHolder.adultNumTextView.setText(number + " 人");
                        }
                    },
                    model.adultNum,
                    1).show();
        }
    };

    private View.OnClickListener selectChildNumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes a leading 0 before the current child count, so this dialog gets one more
            // argument than the adult dialog.
            new SelectPassengerNumberDialog(
                    view.getContext(),
                    new SelectPassengerNumberDialog.OnNumberChangedListener() {
                        @Override
                        public void onNumberChanged(
                                SelectPassengerNumberDialog selectPassengerNumberDialog,
                                int number) {
                            model.childNum = number;
                            viewHolder.childNumTextView.setText(number + " 人");
                        }
                    },
                    0,
                    model.childNum,
                    1).show();
        }
    };

    private View.OnClickListener selectBabyNumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the larger of the adult and infant counts, so that value never falls below
            // the current infant count. For example, 1 adult with 2 infants gives 2, and 3 adults
            // with 0 infants gives 3.
            new SelectPassengerNumberDialog(
                    view.getContext(),
                    new SelectPassengerNumberDialog.OnNumberChangedListener() {
                        @Override
                        public void onNumberChanged(
                                SelectPassengerNumberDialog selectPassengerNumberDialog,
                                int number) {
                            model.babyNum = number;
                            viewHolder.babyNumTextView.setText(number + " 人");
                        }
                    },
                    0,
                    Math.max(model.adultNum, model.babyNum),
                    model.babyNum,
                    1).show();
        }
    };

    /**
     * Holds the three count text views, so the listeners and refresh need no repeated lookups.
     */
    private class ViewHolder {
        TextView adultNumTextView;
        TextView childNumTextView;
        TextView babyNumTextView;
    }

    /**
     * Starts at one adult, no children and no infants, which the constructor's refresh displays.
     */
    public static class Model {
        public int adultNum = 1;
        public int childNum = 0;
        public int babyNum  = 0;
    }
}
