/*
 * Client-side copy of a passenger's id, source type, certificate type and certificate code, all
 * strings. The static from method reads the four public fields of the common-domain Passenger and
 * sets them through the setters, so the object passed in must not be null.
 */
package com.jalvetix.smeclient.common.entity;

public class Passenger {
  private String passengerId;

  private String passengerSourceType;

  private String certificateType;

  private String certificateCode;

  public void setCertificateCode(String certificateCode) {
    this.certificateCode = certificateCode;
  }

  public void setCertificateType(String certificateType) {
    this.certificateType = certificateType;
  }

  public void setPassengerId(String passengerId) {
    this.passengerId = passengerId;
  }

  public void setPassengerSourceType(String passengerSourceType) {
    this.passengerSourceType = passengerSourceType;
  }

  public String getPassengerId() {
    return passengerId;
  }

  public String getPassengerSourceType() {
    return passengerSourceType;
  }

  public String getCertificateType() {
    return certificateType;
  }

  public String getCertificateCode() {
    return certificateCode;
  }

  /**
   * Maps the source's id onto passengerId and sourceType onto passengerSourceType; the two
   * certificate fields keep their names.
   */
  public static Passenger from(com.jalvetix.common.domain.Passenger passenger) {
    Passenger p = new Passenger();
    p.setPassengerId(passenger.id);
    p.setPassengerSourceType(passenger.sourceType);
    p.setCertificateType(passenger.certificateType);
    p.setCertificateCode(passenger.certificateCode);
    return p;
  }
}
