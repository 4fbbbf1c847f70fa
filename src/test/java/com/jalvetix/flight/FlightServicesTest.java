/*
 * Logs a ClientService in before each test and then calls the flight service methods directly,
 * checking the parsed responses. The helpers build the search, the travellers and the booked legs:
 * a search gives a flightsId and flights, legs are built from a flight's first cabin, and booking
 * sends both the flightsId and the legs, so each booking test searches first. The round trip also
 * pairs an outbound with a return flight through routeInfoMap and prices both cabins before
 * booking. One test only assembles a matrix request's query and sends nothing.
 */
package com.jalvetix.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.param.NationFlightCheckCabinPriceParam;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.flight.param.NationFlightParam;
import com.jalvetix.flight.param.NationFlightPassengerParam;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.response.NationFlightBookResponse;
import com.jalvetix.flight.response.NationFlightCheckPriceResponse;
import com.jalvetix.flight.response.NationFlightSearchResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.product.sme.ClientService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import appstart.AppDriver;

/**
 * At the service level the flight screens call (as FlightList2Activity, FillFlightOrderActivity and
 * FillNationFlightOrderActivity send them): a domestic search parsed into the flight entities, a one-way booking
 * for two travellers, a round trip priced and booked, and the refund fee of several tickets (FlightResignActivity),
 * against the TMC stand-in (user 13800000000); a consumer (matrix) order's request with its postage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlightServicesTest {

    ClientService client;

    @Before
    public void logIn() throws Exception {
        // Runs before the tmc.host system property is read, so the host used by the client comes
        // after that call.
        AppDriver.server();
        client = new ClientService(new Host(System.getProperty("tmc.host")));
        // Each test needs a successful login; a failed login stops it here.
        assertTrue(client.login("13800000000", "test-password").isSuccessful());
    }

    /**
     * Counts from the current moment, so the dates used move with the day the tests run.
     */
    private static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c;
    }

    /**
     * Always searches SHA to BJS, departing three days from now. The back date is null for a
     * one-way search and set for a round trip.
     */
    private NationFlightSearchResponse.SearchFlightEntity search(String type, Calendar back) throws Exception {
        NationFlightSearchResponse response = client.searchNationFlights("SHA", "BJS", null, inDays(3), back,
                "1001", type, true, false);
        assertTrue(response.isSuccessful());
        return response.getNationFlightEntity();
    }

    /**
     * Each id becomes one passenger with source type EMPLOYEE, in the order given.
     */
    private static List<NationFlightPassengerParam> travellers(String... ids) {
        List<NationFlightPassengerParam> list = new ArrayList<NationFlightPassengerParam>();
        for (String id : ids) {
            NationFlightPassengerParam p = new NationFlightPassengerParam();
            p.setPassengerId(id);
            p.setPassengerSourceType("EMPLOYEE");
            list.add(p);
        }
        return list;
    }

    /**
     * Always books the first cabin of the flight. The order number marks the leg's place in the
     * trip: 1 for outbound, 2 for return.
     */
    private static NationFlightParam leg(Flight flight, int orderNo) {
        NationFlightParam p = new NationFlightParam();
        p.setFlightId(flight.getId());
        p.setCabinId(flight.getCabins().get(0).getCabinId());
        p.setCabinCode(flight.getCabins().get(0).getCode());
        p.setOrderNo(orderNo);
        return p;
    }

    /** 上海 to 北京 lists the day's flights with airline, airports and priced cabins. */
    @Test
    public void searchListsFlightsWithCabins() throws Exception {
        NationFlightSearchResponse.SearchFlightEntity found = search("SINGLE", null);
        assertNotNull(found.flightsId);
        // The first flight is read below, and the round-trip test relies on a second one.
        assertTrue(found.flights.size() >= 2);
        Flight flight = found.flights.get(0);
        assertNotNull(flight.getAirlineCompany().getShortName());
        assertNotNull(flight.getDepAirport().getShortName());
        assertTrue(flight.getDepDateTime().before(flight.getArrDateTime()));
        // Price is read from the first cabin, the same cabin leg() books.
        assertTrue(flight.getCabins().get(0).getAdultCabinPrice().getTicketPrice() > 0);
    }

    /** One-way for two travellers; the order exists on the stand-in. */
    @Test
    public void bookOneWayForTwoTravellers() throws Exception {
        NationFlightSearchResponse.SearchFlightEntity found = search("SINGLE", null);
        NationFlightCreateOrderParam param = new NationFlightCreateOrderParam();
        param.setFlightsId(found.flightsId);
        param.setVoyageType("SINGLE");
        param.setOrdererEmployeeId("1001");
        param.setForBusiness(true);
        param.setPassengers(travellers("1001", "1002"));
        List<NationFlightParam> legs = new ArrayList<NationFlightParam>();
        legs.add(leg(found.flights.get(0), 1));
        param.setFlights(legs);
        // An empty array is sent rather than none.
        param.setTagIds(new String[0]);
        NationFlightBookResponse booked = client.bookNationFlight(param);
        assertTrue(booked.getMessage(), booked.isSuccessful());
        // A one-way booking for two travellers gives exactly one order id.
        assertEquals(1, booked.getData().orderIds.size());
    }

    /** A consumer (matrix) order with bill delivery sends its postage with the other prices. */
    @Test
    public void matrixOrderWithDeliverySendsPostage() {
        BookFlightRequest.MatrixRequestParameter param = new BookFlightRequest.MatrixRequestParameter();
        param.passengers = new ArrayList<Passenger>();
        param.billDeliveryType = "EXPRESS";
        param.billDeliveryPrice = "15";
        // The trailing "&" shows that the postage is followed by another parameter in the
        // assembled query, not left last.
        assertTrue(BookFlightRequest.matrix(param).assembleQuery().contains("billDeliveryPrice=15&"));
    }

    /** The refund fee asked for both tickets of the issued order F100001 covers both. */
    @Test
    public void refundFeeCoversEveryTicket() throws Exception {
        // The order detail is fetched before asking for the refund fee.
        assertTrue(client.getFlightOrderDetailNew("F100001").isSuccessful());
        // Asking for two ticket numbers gives two fee entries.
        assertEquals(2, client.getFlightRefundFee(Arrays.asList("F100001-1", "F100001-2"), false).getData().getValue().size());
    }

    /** A round trip priced per leg, then booked as two legs. */
    @Test
    public void roundTripIsPricedAndBooked() throws Exception {
        // Returns five days from now, two days after the outbound date.
        NationFlightSearchResponse.SearchFlightEntity found = search("ROUND", inDays(5));
        Flight out = found.flights.get(0);
        Flight back = null;
        // routeInfoMap maps an outbound flight id to the ids of return flights that pair with it.
        // The loop keeps the last pairing flight in list order.
        for (Flight f : found.flights) {
            if (found.routeInfoMap.get(out.getId()).contains(f.getId())) {
                back = f;
            }
        }
        assertNotNull(back);

        // The outbound cabin id and code are sent; for the return only its cabin id is sent.
        NationFlightCheckCabinPriceParam check = new NationFlightCheckCabinPriceParam();
        check.setFlightsId(found.flightsId);
        check.setFlightId(out.getId());
        check.setCabinId(out.getCabins().get(0).getCabinId());
        check.setCabinCode(out.getCabins().get(0).getCode());
        check.setCabinId2(back.getCabins().get(0).getCabinId());
        NationFlightCheckPriceResponse priced = client.checkNationFlightCabinPrice(check);
        assertTrue(priced.isSuccessful());
        // The priced data is read by index: 0 for the outbound leg, 1 for the return.
        assertTrue(priced.getData().get(0).getAdultPrice().getTicketPrice() > 0);
        assertTrue(priced.getData().get(1).getAdultPrice().getTicketPrice() > 0);

        NationFlightCreateOrderParam param = new NationFlightCreateOrderParam();
        param.setFlightsId(found.flightsId);
        param.setVoyageType("ROUND");
        param.setOrdererEmployeeId("1001");
        param.setForBusiness(true);
        param.setPassengers(travellers("1001"));
        List<NationFlightParam> legs = new ArrayList<NationFlightParam>();
        legs.add(leg(out, 1));
        legs.add(leg(back, 2));
        param.setFlights(legs);
        param.setTagIds(new String[0]);
        NationFlightBookResponse booked = client.bookNationFlight(param);
        assertTrue(booked.getMessage(), booked.isSuccessful());
        // Two legs give two order ids, one per leg.
        assertEquals(2, booked.getData().orderIds.size());
    }
}
