/*
 * Binds one Flight to a list row. It fills in departure and arrival times, the airports with their
 * terminals, the airline name, logo and flight number, a stop marker, the adult ticket price and
 * discount, the plane type, and a vendor charge badge. The constructor looks up every child view
 * once and wires the badge's click to open the charge description screen, passing the value stored
 * by the latest bind. bind either hides the whole row when required data is missing or sets every
 * field again, so a reused holder shows only the current flight.
 */
package com.jalvetix.smeclient.flight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.smeclient.common.ViewHolder;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.common.entity.FlightAirplaneType;
import com.jalvetix.smeclient.common.entity.FlightCabinPrice;
import com.jalvetix.smeclient.widget.TieHangPoundageView;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class FlightListItemHolder extends ViewHolder<Flight>{

	/**
	 * One shared loader; through imageOptions, images are cached both in memory and on disk.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
	        .cacheOnDisc(true)
			.build();

	private TextView departTime;
	private TextView arriveTime;
	private TextView departAirport;
	private TextView arriveAirport;
	private TextView airline;
	private TextView flightNo;
	private TextView flightStopping;
	private TextView price;
	private TextView disount;
	private TextView planeType;
	private ImageView airlineLogo;
    private TieHangPoundageView tieHangPoundageView;
	/**
	 * Charge from the latest bind. The badge click reads it, so it always matches the flight shown
	 * at that moment.
	 */
	private double tieHangPoundage;

	public FlightListItemHolder(View view) {
		super(view);

		departTime = (TextView) view.findViewById(R.id.flight_depart_time);
		arriveTime = (TextView) view.findViewById(R.id.flight_arrive_time);
		departAirport = (TextView) view.findViewById(R.id.flight_from);
		arriveAirport = (TextView) view.findViewById(R.id.flight_to);
		airline = (TextView) view.findViewById(R.id.flight_airline);
		flightNo = (TextView) view.findViewById(R.id.flight_no);
		flightStopping = (TextView) view.findViewById(R.id.flight_stopping);
		price = (TextView) view.findViewById(R.id.flight_price);
		disount = (TextView) view.findViewById(R.id.flight_discount);
		planeType = (TextView) view.findViewById(R.id.plane_type);
		airlineLogo = (ImageView) view.findViewById(R.id.airline_company_logo);
		tieHangPoundageView = (TieHangPoundageView) view.findViewById(R.id.poundage_layout);
		tieHangPoundageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightPoundageDescriptionActivity.launch(view.getContext(), tieHangPoundage);
            }
        });
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public DisplayImageOptions getImageOptions() {
		return imageOptions;
	}

	public TextView getDepartTime() {
		return departTime;
	}

	public TextView getArriveTime() {
		return arriveTime;
	}

	public TextView getDepartAirport() {
		return departAirport;
	}

	public TextView getArriveAirport() {
		return arriveAirport;
	}

	public TextView getAirline() {
		return airline;
	}

	public TextView getFlightNo() {
		return flightNo;
	}

	public TextView getFlightStopping() {
		return flightStopping;
	}

	public TextView getPrice() {
		return price;
	}

	public TextView getDisount() {
		return disount;
	}

	public TextView getPlaneType() {
		return planeType;
	}

	public ImageView getAirlineLogo() {
		return airlineLogo;
	}

    public TieHangPoundageView getTieHangPoundageView() {
        return tieHangPoundageView;
    }

    public double getTieHangPoundage(){
        return tieHangPoundage;
    }

	@Override
	public void bind(Flight flight){
		// The row is hidden when the flight, its airline or either airport is missing, or when the
		// adult ticket price is -1.
		if(flight == null 
				|| flight.getAirlineCompany() == null
				|| flight.getDepAirport() == null 
				|| flight.getArrAirport() == null
				|| flight.getCabin().getAdultCabinPrice().getTicketPrice() == -1){
			view.setVisibility(View.GONE);
			return;
		}
		view.setVisibility(View.VISIBLE);

		// Times show as hours and minutes, for example 14:05.
		departTime.setText(DateFormatUtils.format(flight.getDepDateTime(), "HH:mm"));
		arriveTime.setText(DateFormatUtils.format(flight.getArrDateTime(), "HH:mm"));
		// The short name and the terminal are joined with no separator.
		departAirport.setText(flight.getDepAirport().getShortName() + flight.getDepTerminal());
		arriveAirport.setText(flight.getArrAirport().getShortName() + flight.getArrTerminal());
		airline.setText(flight.getAirlineCompany().getName());
		flightNo.setText(flight.getCode());

		// The stop marker shows only when the stop count is nonzero.
		if(flight.getStopNum() == 0){
			flightStopping.setVisibility(View.GONE);
		} else {
			flightStopping.setVisibility(View.VISIBLE);
		}
		
		FlightCabinPrice fcp = flight.cabin.adultCabinPrice;
		// The price is inserted into the text_price_desc format string.
		price.setText(String.format(price.getContext().getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(fcp.getTicketPrice())));
		disount.setText(PriceDiscountFormat.getDisount(fcp.getTicketParPriceDiscount()));
		
		FlightAirplaneType airplaneType = flight.airplaneType;
		// With no description, planeType is cleared.
		if(airplaneType != null && StringUtils.isNotEmpty(airplaneType.getDescription())){
			planeType.setText("|" + airplaneType.getDescription());
		} else {
			planeType.setText("");
		}
		
        // The logo address is a fixed host plus the airline company code used as the PNG file
        // name.
        String imgUrl = String.format("%1$s/flight/airline_company_logo/%2$s.png", "http://www.company.example", flight.airlineCompany.getCode());
		imageLoader.displayImage(imgUrl, airlineLogo, imageOptions);

        tieHangPoundage = fcp.getCommissionChargeFromVendor();
        // Only a positive charge makes the view visible, and bind hides it otherwise. The
        // same value is what the click listener passes on.
        if(tieHangPoundage > 0){
            tieHangPoundageView.setVisibility(View.VISIBLE);
            tieHangPoundageView.setPoundage("￥" + PriceDiscountFormat.getPrice(tieHangPoundage));
        } else {
            tieHangPoundageView.setVisibility(View.GONE);
        }
	}

}
