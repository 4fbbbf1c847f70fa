/*
 * Wraps one city, or a pair of cities, as a single list entry, building FlightCityEntity objects
 * from name, code and type strings when none is given. A pair shows both names joined by " - " and
 * reports a hot index of 0; a single entry takes its text and hot index from its one city.
 */
package com.jalvetix.smeclient.common.entity;

import com.jalvetix.flight.domain.i18n.FlightCityEntity;

public class FlightCityListItem {

  private FlightCityEntity city;

  private FlightCityEntity city2;

  public FlightCityListItem(FlightCityEntity city) {
    this.city = city;
  }
  public FlightCityListItem(String name, String code, String type) {
    city = new FlightCityEntity();
    city.setName(name);
    city.setCode(code);
    city.setType(type);
  }

  public FlightCityListItem(String name1, String code1, String type1,
                            String name2, String code2, String type2) {
    city = new FlightCityEntity();
    city.setName(name1);
    city.setCode(code1);
    city.setType(type1);

    city2 = new FlightCityEntity();
    city2.setName(name2);
    city2.setCode(code2);
    city2.setType(type2);
  }

  /**
   * Always returns a two-element array; for a single-city item the second slot is null.
   */
  public FlightCityEntity[] getCity() {
    return new FlightCityEntity[]{
        this.city,this.city2
    };
  }

  public String getText() {
    if(null != city2) {
      // For names "A" and "B" the text is "A - B".
      return city.getName() + " - " +  city2.getName();

    }
    return city.getName();
  }

  public int getHotIndex() {
    if(null != city2) {
      return 0;
    }else {
      return city.getHotIndex();
    }
  }

  public void setCity(FlightCityEntity city) {
    this.city = city;
  }

  public FlightCityEntity getCity2() {
    return city2;
  }

  public void setCity2(FlightCityEntity city2) {
    this.city2 = city2;
  }
}
