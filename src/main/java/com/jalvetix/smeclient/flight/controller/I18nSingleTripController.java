/*
 * Controls a one-way search form with a single non-deletable trip segment. returnable keeps its
 * default of false, so the return date and weekday stay hidden. bindEvent forwards the owner's
 * event directly to the trip controller. It must be called before any click, because both the
 * segment listeners and the search button call the event without a check.
 */
package com.jalvetix.smeclient.flight.controller;

import android.view.View;

import com.lymobility.shanglv.R;

public class I18nSingleTripController {
    public I18nTripController tripController;
    public I18nPassengerSelectController passengerSelectController;
    private Event event;
    private View view;

    public I18nSingleTripController(View view) {
        this.view = view;
        initModel();
        initView();
    }

    public void bindEvent(Event event) {
        this.event = event;
        // 所有事件都直接交給主控制器
        tripController.event = event;
    }

    private void initModel() {
        I18nTripController.Model model = new I18nTripController.Model();
        model.deletable = false;
        tripController = new I18nTripController(view, model);
        passengerSelectController = new I18nPassengerSelectController(view);
    }

    private void initView() {
        view.findViewById(R.id.flight_search_btn).setOnClickListener(searchFlightListener);
    }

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
