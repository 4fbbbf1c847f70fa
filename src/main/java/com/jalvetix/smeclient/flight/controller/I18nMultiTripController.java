/*
 * Drives a multi-leg flight search form with two fixed trip segments, extra removable segments up
 * to a cap, and renumbering of titles after a removal. Each segment gets its own
 * I18nTripController. Its callbacks are relayed to the event bound here, except delete requests,
 * which this class handles by removing the segment view and its controller. A new segment's
 * departure place is taken from the previous segment's destination.
 */
package com.jalvetix.smeclient.flight.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class I18nMultiTripController {
    /**
     * Counts every segment, including the two fixed ones, so the add button allows four more.
     */
    private static final int MAX_TRIP_LIMIT = 6; // 最多允許的行程數
    /**
     * Kept in on-screen order, and list position sets each title number.
     */
    public List<I18nTripController> tripControllers;
    public I18nPassengerSelectController passengerSelectController;
    /**
     * The relaying callbacks read this field only when they are invoked, so bindEvent may run
     * after construction but must come before any click.
     */
    private Event event;
    private View view;

    public I18nMultiTripController(View view) {
        this.view = view;
        initModel();
        initView();
    }

    public void bindEvent(Event event) {
        this.event = event;
    }

    private void initModel() {
        tripControllers = new ArrayList<>();
        initTripController(view.findViewById(R.id.segment1), false);
        initTripController(view.findViewById(R.id.segment2), false);
        view.findViewById(R.id.add_segment).setOnClickListener(addTripListener);
        passengerSelectController = new I18nPassengerSelectController(view);
    }

    private void initTripController(View view, boolean deletable) {
        I18nTripController.Model model = new I18nTripController.Model();
        model.deletable = deletable;
        int count = tripControllers.size();
        model.title = "行程" + (count + 1);
        // Seeds the departure from the previous segment's destination, so the first segment starts
        // with none.
        if (count > 0) {
            model.fromPlace = tripControllers.get(count - 1).model.toPlace;
        }
        I18nTripController tripController = new I18nTripController(view, model);
        tripControllers.add(tripController);
        // 事件交給主控制器處理，刪除行程由本控制器處理
        tripController.event = new Event() {
            @Override
            public void search() {
                event.search();
            }

            @Override
            public void selectFrom(I18nTripController controller) {
                event.selectFrom(controller);
            }

            @Override
            public void selectTo(I18nTripController controller) {
                event.selectTo(controller);
            }

            @Override
            public void selectDepartDate(I18nTripController controller) {
                event.selectDepartDate(controller);
            }

            @Override
            public void selectReturnDate(I18nTripController controller) {
                // 不用做任何處理
            }

            @Override
            public void requestDelete(I18nTripController controller) {
                deleteTrip(controller);
            }
        };
    }

    private void initView() {
        view.findViewById(R.id.flight_search_btn).setOnClickListener(searchFlightListener);
    }

    private void addNewTripController() {
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.segments);
        View segment = LayoutInflater.from(view.getContext())
                .inflate(R.layout.search_cities_layout_i18n, parent, false);
        parent.addView(segment);
        initTripController(segment, true);
    }

    private void deleteTrip(I18nTripController tripController) {
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.segments);
        // Removes the view first and then the controller, which moves every later segment down one
        // position.
        parent.removeView(tripController.view);
        tripControllers.remove(tripController);
        // After a delete at most five segments remain, which is below the cap, so the add button
        // is shown again.
        view.findViewById(R.id.add_segment).setVisibility(View.VISIBLE);
        // 刷新所有行程標題
        int i = 0;
        // The pre-increment gives 1-based titles. After removing the second of three segments, the
        // other two become numbers 1 and 2, and each is refreshed through index i - 1.
        while (i < tripControllers.size()) {
            tripControllers.get(i).model.title = "行程" + (++i);
            tripControllers.get(i - 1).refresh();
        }
    }

    private View.OnClickListener addTripListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addNewTripController();
            // Checked after the add, so adding the sixth segment hides the button.
            boolean reachedLimit = tripControllers.size() >= MAX_TRIP_LIMIT;
            view.findViewById(R.id.add_segment).setVisibility(reachedLimit ? View.GONE : View.VISIBLE);
        }
    };

    private View.OnClickListener searchFlightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            event.search();
        }
    };

    public interface Event extends I18nTripController.Event {
        void search();
    }
}
