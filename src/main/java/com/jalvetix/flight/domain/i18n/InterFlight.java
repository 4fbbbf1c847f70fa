/*
 * Converts a raw search response into a SearchI18nFlightResponse. buildEntity cuts the JSON
 * payload out of the response text and keeps it in dict. adaptOldVersion then walks dict by short
 * keys, reading flights from "F", prices from "H" and lookups from "A", "P", "R" and "J", and
 * builds segments, prices and flight entries. The query helpers walk nested JSONObject/JSONArray
 * paths and return null, or "" in the string variants, when a step fails. buildEntity must run
 * first, because every query starts from dict.
 */
package com.jalvetix.flight.domain.i18n;

import com.jalvetix.flight.response.SearchI18nFlightResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterFlight {

	/**
	 * Root of every query() call; stays null until buildEntity assigns it.
	 */
	public JSONObject dict;

	/**
	 * Returns null when dict has no "F" object. Flights are read as F1..Fn, where n is the number
	 * of keys in "F". For example, an "F" with two entries is read as "F1" and "F2".
	 */
	public SearchI18nFlightResponse adaptOldVersion() {
		SearchI18nFlightResponse flightResp = createEmptyObject();
		JSONObject flightDict = this.dict.optJSONObject("F");
		if (flightDict == null)
			return null;
		List<FlightDataEntity> flightDatas = new ArrayList<FlightDataEntity>();
		// Both values come from "C". The second one's space becomes 'T', so "date time" turns into
		// "dateTtime".
		String flightId = this.queryString("C", "0");
		String flightCityTime = this.queryString("C", "1");
		flightCityTime = flightCityTime.replace(' ', 'T');
		for (int i = 1; i <= flightDict.length(); i++) {
			List<FlightSegmentEntity> flightSegments = new ArrayList<FlightSegmentEntity>();
			List<FlightPriceEntity> prices = new ArrayList<FlightPriceEntity>();
			// Each flight's segments sit at F -> Fi -> S1 -> 1, an array with one entry per
			// segment.
			JSONArray flightArray = (JSONArray) this.query("F", "F" + i, "S1",
					"1");
			for (int j = 0; j < flightArray.length(); j++) {
				FlightSegmentEntity segment = new FlightSegmentEntity();
				segment.setFlightTime(this.queryStringAtCurrentDict(flightArray,
						String.valueOf(j), "8"));
				segment.setFlightCode(this.queryStringAtCurrentDict(flightArray,
						String.valueOf(j), "1"));
				segment.setAirlineCompanyName(this.queryString(
						"A",
						this.queryStringAtCurrentDict(flightArray,
								String.valueOf(j), "0"), "0"));
				segment.setAirlineCompanyCode(this.queryStringAtCurrentDict(
						flightArray, String.valueOf(j), "0"));
				// Takes the first key of H -> Fi, then its ADT -> 5 value, so every segment of a
				// flight gets the same cabin code.
				segment.setCabinCode((String)searchDictContainsSingleObject(this.query("H", "F" + i),"ADT","5"));
				// queryString yields "" when the code has no entry in "R".
				segment.setCabinName(this.queryString("R",segment.getCabinCode()));	
				// Joins fields 4 and 5 with "T" and appends seconds. For example, date D and time
				// 08:30 give "DT08:30:00".
				segment.setDepDateTime(this.queryStringAtCurrentDict(flightArray,
						String.valueOf(j), "4") + "T"
						+ this.queryStringAtCurrentDict(flightArray, String.valueOf(j), "5") + ":00");
				segment.setArrDateTime(this.queryStringAtCurrentDict(flightArray,
						String.valueOf(j), "6") + "T"
						+ this.queryStringAtCurrentDict(flightArray, String.valueOf(j), "7") + ":00");
				// Segment fields 2 and 3 are keys into "P"; index 0 of that entry gives the name
				// and index 3 the code.
				segment.setDepCityName(this.queryString(
						"P",
						this.queryStringAtCurrentDict(flightArray,
								String.valueOf(j), "2"), "0"));
				segment.setDepCityCode(this.queryString(
						"P",
						this.queryStringAtCurrentDict(flightArray,
								String.valueOf(j), "2"), "3"));
				segment.setArrCityName(this.queryString(
						"P",
						this.queryStringAtCurrentDict(flightArray,
								String.valueOf(j), "3"), "0"));
				segment.setArrCityCode(this.queryString(
						"P",
						this.queryStringAtCurrentDict(flightArray,
								String.valueOf(j), "3"), "3"));				
				// This reads the same "P" index 0 as the city name, so both fields hold the same
				// value.
				segment.setDepAirportShortName(this.queryString(
						"P",
						this.queryStringAtCurrentDict(flightArray,
								String.valueOf(j), "2"), "0"));
				segment.setDepTerminal(this.queryStringAtCurrentDict(flightArray,
						String.valueOf(j), "11"));
				segment.setArrAirportShortName(this.queryString(
						"P",
						this.queryStringAtCurrentDict(flightArray,
								String.valueOf(j), "3"), "0"));
				segment.setArrTerminal(this.queryStringAtCurrentDict(flightArray,
						String.valueOf(j), "12"));
				segment.setAirplaneTypeDescription(this.queryString("J",this.queryStringAtCurrentDict(flightArray, 
						String.valueOf(j), "9"),"0"));
				segment.setDepAirportCode(this.queryStringAtCurrentDict(flightArray,
						String.valueOf(j), "2"));
				segment.setArrAirportCode(this.queryStringAtCurrentDict(flightArray,
						String.valueOf(j), "3"));
				// Stops equal the segment count minus one; for example, a two-segment flight gives
				// every segment the value 1.
				segment.setStop(flightArray.length()-1);
				segment.setDepCityTime(flightCityTime);
				flightSegments.add(segment);
			}
			// Builds one price per flight from only the first key of H -> Fi. The cabin name is
			// copied from segment 0, so at least one segment must exist.
			JSONObject priceDict = (JSONObject) this.query("H", "F" + i);

			FlightPriceEntity price = new FlightPriceEntity();
			price.setFlightId(flightId);
			price.setCabinName(flightSegments.get(0).getCabinName());
			price.setCabinCombinedCode(priceDict.keys().next());
			// The value at key -> ADT -> 0 must be a String for the cast, while the tax at ADT ->
			// 11 -> XT -> 0 goes through String.valueOf, so it may be a number or a string.
			price.setTicketParPrice(Double
					.valueOf((String)this.queryAtCurrentDict(priceDict,
							price.getCabinCombinedCode(), "ADT", "0")));
			price.setTotalTax(Double.valueOf(String.valueOf(this.queryAtCurrentDict(priceDict,
					price.getCabinCombinedCode(), "ADT", "11", "XT", "0"))));
			prices.add(price);
			FlightDataEntity flightData = new FlightDataEntity();
			flightData.setPrices(prices);
			flightData.setFlightSegments(flightSegments);
			flightData.setMark("F" + i);
			flightDatas.add(flightData);
		}
		SearchFlightEntity entity = new SearchFlightEntity();
		entity.setFlightsId(flightId);
		entity.setData(flightDatas);
		flightResp.setData(entity);
		return flightResp;
	}

	private SearchI18nFlightResponse createEmptyObject() {
		SearchI18nFlightResponse flightResp = new SearchI18nFlightResponse();
		flightResp.setData(null);
		return flightResp;
	}

	/**
	 * Descends into the value under the object's first key and follows the rest of the path from
	 * there. This is meaningful when the object has a single key. Returns null for a non-object or
	 * on a JSON error.
	 */
	public Object searchDictContainsSingleObject(Object jo, Object... keys) {
		try {
			if (jo instanceof JSONObject) {
				String key = ((JSONObject) jo).keys().next();
				return queryAtCurrentDict(((JSONObject) jo).get(key), keys);
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Missing or non-string results, numbers included, become "" so callers never see null.
	 */
	public String queryString(Object... keys) {
		Object result = query(keys);
		if (result instanceof String)
			return (String) result;
		else
			return "";
	}

	public String queryStringAtCurrentDict(Object dict, Object... keys) {
		Object result = queryAtCurrentDict(dict, keys);
		if (result instanceof String) {
			return (String) result;
		} else {
			return "";
		}
	}

	public Object query(Object... keys) {
		return queryAtCurrentDict(this.dict, keys);
	}

	/**
	 * At each step a JSONObject is indexed by the key as a String and a JSONArray by the key
	 * parsed as an int. Any other value, including null partway along, ends the walk with null.
	 */
	public Object queryAtCurrentDict(Object dict, Object... keys) {
		try {
			for (Object key : keys) {
				if (dict instanceof JSONObject){
					try{
						dict = ((JSONObject) dict).get((String) key);
					}catch (JSONException ex){
						// a key like "a,b" joins the two values with a line break
						if (key instanceof String && ((String)key).contains(",")) {
							// If either half is missing, the JSONException thrown here reaches the
							// outer catch, and the whole query returns null.
							dict = ((JSONObject) dict).get(((String)key).split(",")[0]) + "\n" + ((JSONObject) dict).get(((String)key).split(",")[1]);
						}
					}
				}
				else if (dict instanceof JSONArray){
					// An index out of range gives a JSONException and so null. A key that is not a
					// digit string throws NumberFormatException, which is not caught here.
					dict = ((JSONArray) dict).get(Integer.valueOf((String)key));
				}
				else {
					return null;
				}
			}
			return dict;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sums an integer found under each top-level key of dict, following the extra keys below it.
	 * For example, {"a":{"n":"2"},"b":{"n":"3"}} with key "n" gives 5. Any value that isn't all
	 * digits makes the whole result 0, including null, "-1" and "1.5"; so does a non-object dict.
	 */
	public int sumValue(Object dict, Object... keys) {
		int valueSum = 0;
		if (!(dict instanceof JSONObject)) {
			return 0;
		} else {
			Iterator iterator = ((JSONObject) dict).keys();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				if (!(key instanceof String))
					return 0;
				else {
					Object[] newKeys = new Object[keys.length + 1];
					newKeys[0] = key;
					System.arraycopy(keys, 0, newKeys, 1, keys.length);
					Object value = queryAtCurrentDict(dict, newKeys);
					if (!StringUtils
							.isNumeric(String.valueOf(value)))
						return 0;
					else {
						valueSum += Integer
								.valueOf(String.valueOf(value));
					}
				}
			}
		}
		return valueSum;
	}

	/**
	 * Throws JSONException when the cut-out text is not valid JSON, including the "" that
	 * processStr returns when the marker is absent.
	 */
	public static InterFlight buildEntity(String responseXML)
			throws JSONException {
		InterFlight interFlight = new InterFlight();
		interFlight.dict = new JSONObject(processStr(responseXML));
		return interFlight;
	}

	private static String processStr(String responseXML) {
		return processStr(responseXML, "A");
	}

	/**
	 * Turns \" into ", then keeps the text from the first {" followed by indexChar up to and
	 * including the last double quote. The kept text is then unescaped as a Java string literal.
	 * Returns "" when the marker is absent.
	 */
	private static String processStr(String responseXML, String indexChar) {
		responseXML = responseXML.replaceAll("\\\\\"", "\"");
		StringBuilder responseXMLBuilder = new StringBuilder(responseXML);
		int startIndex = responseXMLBuilder.indexOf("{\"" + indexChar);
		if (startIndex == -1)
			return "";
		responseXMLBuilder.delete(0, startIndex);
		responseXMLBuilder.delete(
				responseXMLBuilder.lastIndexOf("\"") + 1,
				responseXMLBuilder.length());
		return StringEscapeUtils.unescapeJava(responseXMLBuilder
				.toString());
	}
}
