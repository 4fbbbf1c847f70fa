/*
 * Result mapped from JSON that holds lists of BookRecord and CkiRecord alongside an error code and
 * message. Jackson fills it through the annotated setters, and callers read it through the
 * getters.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.flight.domain.BookRecord;
import com.jalvetix.flight.domain.CkiRecord;

import java.util.List;

public class GetckiandbookrecordResult {
  /**
   * Each field's JSON name is bound on both the field and its setter. Absent lists stay null
   * rather than empty, and an absent errCode stays 0.
   */
  @JsonProperty("bookRecords")
  private List<BookRecord> bookRecords;
  @JsonProperty("ckiRecords")
  private List<CkiRecord> ckiRecords;
  @JsonProperty("errCode")
  private int errCode;
  @JsonProperty("errMsg")
  private String errMsg;

  @JsonProperty("bookRecords")
  public void setBookRecords(List<BookRecord> bookRecords) {
    this.bookRecords = bookRecords;
  }

  @JsonProperty("ckiRecords")
  public void setCkiRecords(List<CkiRecord> ckiRecords) {
    this.ckiRecords = ckiRecords;
  }

  @JsonProperty("errCode")
  public void setErrCode(int errCode) {
    this.errCode = errCode;
  }

  @JsonProperty("errMsg")
  public void setErrMsg(String errMsg) {
    this.errMsg = errMsg;
  }

  public int getErrCode() {
    return errCode;
  }

  public String getErrMsg() {
    return errMsg;
  }

  public List<BookRecord> getBookRecords() {
    return bookRecords;
  }

  public List<CkiRecord> getCkiRecords() {
    return ckiRecords;
  }
}
