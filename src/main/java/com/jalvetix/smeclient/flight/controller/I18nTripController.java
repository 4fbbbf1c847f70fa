/*
 * Binds one trip segment's views to a Model of places, dates and display flags, and reports taps
 * through an Event callback. The constructor wires the click listeners and then calls refresh,
 * which copies every model value into the views. Owners that change the model later must call
 * refresh again. Swapping places first runs a short animation, and only when it ends are the two
 * places exchanged in the model and the views refreshed. Missing places or dates are shown as
 * empty strings.
 */
package com.jalvetix.smeclient.flight.controller;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 行程控制器，負責控制出發地、目的地和日期的模型和視圖顯示
 */
public class I18nTripController {
    /**
     * Public so owners can remove this segment from its parent layout.
     */
    public View view;
    private ViewHolder viewHolder;
    public final Model model;
    /**
     * Owners may assign this after construction. Each listener calls it without a null check, so
     * it must be set before the first tap.
     */
    public Event event;
    private boolean isNormal = true;

    public I18nTripController(View view, Model model, Event event) {
        this.view = view;
        viewHolder = new ViewHolder(view);
        this.model = model;
        this.event = event;
        init();
        refresh();
    }

    public I18nTripController(View view, Model model) {
        this(view, model, null);
    }

    private void init() {
        viewHolder.fromTextView.setOnClickListener(selectFromListener);
        viewHolder.toTextView.setOnClickListener(selectToListener);
        viewHolder.swapView.setOnClickListener(swapPlaceListener);
        viewHolder.departDateTextView.setOnClickListener(selectDepartDateListener);
        viewHolder.returnDateTextView.setOnClickListener(selectReturnDateListener);
        viewHolder.deleteView.setOnClickListener(deleteSelfListener);
    }

    public void refresh() {
        viewHolder.titleTextView.setText(model.title);
        // 當標題字符串為 null 時，界面不顯示標題
        viewHolder.titleTextView.setVisibility(isTitleActive() ? View.VISIBLE : View.GONE);
        viewHolder.fromTextView.setText(model.getFromName());
        viewHolder.toTextView.setText(model.getToName());
        // 刪除行程文字按鈕
        viewHolder.deleteView.setVisibility(model.deletable ? View.VISIBLE : View.GONE);
        // 出發日期
        viewHolder.departDateTextView.setText(model.getDepartDate());
        // 出發星期
        viewHolder.departWeekTextView.setText(model.getDepartWeek());
        // 返程日期
        viewHolder.returnDateTextView.setText(model.getReturnDate());
        // 返程星期
        viewHolder.returnWeekTextView.setText(model.getReturnWeek());
        // For trips that are not returnable, the return texts are still set above but then hidden.
        viewHolder.returnDateTextView.setVisibility(model.returnable ? View.VISIBLE : View.GONE);
        viewHolder.returnWeekTextView.setVisibility(model.returnable ? View.VISIBLE : View.GONE);
    }

    private boolean isTitleActive() {
        return model.title != null;
    }

    /**
     * Slides the two place labels past each other while the swap button rotates, then exchanges
     * the places. shift is the gap between the labels' left edges: with edges at 40 and 240, the
     * departure label moves 200 px right and the destination label moves 200 px left, over 300 ms.
     */
    private void swapAnimation() {
        TextView fromTextView = viewHolder.fromTextView;
        TextView toTextView = viewHolder.toTextView;
        final View swapView = viewHolder.swapView;
        float shift = toTextView.getLeft() - fromTextView.getLeft();
        float fromY = 0;

        TranslateAnimation fromAnimation = new TranslateAnimation(0, shift, fromY, fromY);
        fromAnimation.setDuration(300);
        // Holds each label at its end position until clearAnimation runs in the end callback, so
        // the labels do not snap back before the names are exchanged.
        fromAnimation.setFillAfter(true);

        TranslateAnimation toAnimation = new TranslateAnimation(0, -shift, fromY, fromY);
        toAnimation.setDuration(300);
        toAnimation.setFillAfter(true);

        // Only the departure animation has a listener. Both animations start together with the
        // same duration, so its end marks the end of the swap.
        fromAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                swapView.setEnabled(true);
                TextView prev = viewHolder.fromTextView;
                TextView next = viewHolder.toTextView;

                // Whichever label sits further left gets left alignment and the departure picker,
                // and the other gets right alignment and the destination picker.
                if (prev.getX() < next.getX()) {
                    prev.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    next.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    prev.setOnClickListener(selectFromListener);
                    next.setOnClickListener(selectToListener);
                } else {
                    prev.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    next.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    prev.setOnClickListener(selectToListener);
                    next.setOnClickListener(selectFromListener);
                }

                // 同時交換模型中的地點
                Place tmp = model.fromPlace;
                model.fromPlace = model.toPlace;
                model.toPlace = tmp;
                // Clearing the animations returns both labels to their layout positions, and
                // refresh then writes the exchanged names into them.
                prev.clearAnimation();
                next.clearAnimation();
                refresh();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Stops any running animation first, so the new one starts from the layout position.
        fromTextView.clearAnimation();
        toTextView.clearAnimation();
        swapView.clearAnimation();
        fromTextView.setAnimation(fromAnimation);
        toTextView.setAnimation(toAnimation);

        Animation rotateAnim = AnimationUtils.loadAnimation(swapView.getContext(), R.anim.rotate);
        swapView.setAnimation(rotateAnim);
        // Blocks further swap taps until onAnimationEnd enables the button again.
        swapView.setEnabled(false);
        fromAnimation.start();
        toAnimation.start();
        rotateAnim.start();
    }

    private View.OnClickListener selectFromListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            event.selectFrom(I18nTripController.this);
        }
    };

    private View.OnClickListener selectToListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            event.selectTo(I18nTripController.this);
        }
    };

    private View.OnClickListener swapPlaceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            swapAnimation();
        }
    };

    private View.OnClickListener selectDepartDateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            event.selectDepartDate(I18nTripController.this);
        }
    };

    private View.OnClickListener selectReturnDateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            event.selectReturnDate(I18nTripController.this);
        }
    };

    private View.OnClickListener deleteSelfListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            event.requestDelete(I18nTripController.this);
        }
    };

    /**
     * Looks up each view once inside this segment's own root, so several segments inflated from
     * the same layout each bind to their own views.
     */
    private class ViewHolder {
        View rootView;
        public TextView titleTextView;
        public TextView fromTextView;
        public TextView toTextView;
        public TextView departDateTextView;
        public TextView departWeekTextView;
        public TextView returnDateTextView;
        public TextView returnWeekTextView;
        TextView deleteView;
        View swapView;     // 對調兩個地點的按鈕

        ViewHolder(View rootView) {
            this.rootView = rootView;
            init();
        }

        private void init() {
            titleTextView = (TextView) rootView.findViewById(android.support.v4.R.id.title);
            fromTextView = (TextView) rootView.findViewById(R.id.from_name);
            toTextView = (TextView) rootView.findViewById(R.id.to_name);
            swapView = rootView.findViewById(R.id.swap_from_to);
            departDateTextView = (TextView) rootView.findViewById(R.id.flight_search_start_time);
            returnDateTextView = (TextView) rootView.findViewById(R.id.flight_search_back_time);
            departWeekTextView = (TextView) rootView.findViewById(R.id.flight_search_start_week);
            returnWeekTextView = (TextView) rootView.findViewById(R.id.flight_search_back_week);
            deleteView = (TextView) rootView.findViewById(R.id.delete);
        }
    }

    /**
     * Implemented by owners. Each method receives the calling controller, so one handler can serve
     * several segments.
     */
    public interface Event {
        void selectFrom(I18nTripController tripController);

        void selectTo(I18nTripController tripController);

        void selectDepartDate(I18nTripController tripController);

        void selectReturnDate(I18nTripController tripController);

        void requestDelete(I18nTripController tripController);
    }

    /**
     * 當前行程模型
     */
    public static class Model {
        /**
         * Null until a place is chosen, in which case the name getters return an empty string.
         */
        public Place fromPlace;
        public Place toPlace;
        public Calendar departDate;
        public Calendar returnDate;
        /**
         * When true, refresh shows the delete button.
         */
        public boolean deletable;
        public boolean returnable; // 是否顯示返程日期
        public String title;       // 作為行程標題，如果沒有標題則賦值 null

        String getFromName() {
            if (fromPlace == null) {
                return "";
            } else {
                return fromPlace.getName();
            }
        }

        String getToName() {
            if (toPlace == null) {
                return "";
            } else {
                return toPlace.getName();
            }
        }

        String getDepartDate() {
            if (departDate == null) {
                return "";
            } else {
                // Month without padding and day with two digits, so month 3 day 5 gives 3月05日.
                return DateFormatUtils.format(departDate, "M月dd日", Locale.getDefault());
            }
        }

        String getDepartWeek() {
            if (departDate == null) {
                return "";
            } else {
                // Uses the helper's label when it returns one. An empty result falls back to the
                // short weekday name in the default locale.
                String day = Util.getTodayOrTomorrow(departDate.getTimeInMillis());
                if ("".equals(day)) {
                    day = DateFormatUtils.format(departDate, "E", Locale.getDefault());
                }
                return day;
            }
        }

        String getReturnDate() {
            if (returnDate == null) {
                return "";
            } else {
                return DateFormatUtils.format(returnDate, "M月dd日", Locale.getDefault());
            }
        }

        String getReturnWeek() {
            if (returnDate == null) {
                return "";
            } else {
                // Same rule as the departure weekday, applied to the return date.
                String day = Util.getTodayOrTomorrow(returnDate.getTimeInMillis());
                if ("".equals(day)) {
                    day = DateFormatUtils.format(returnDate, "E", Locale.getDefault());
                }
                return day;
            }
        }
    }
}
