/*
 * Holds the employee, business flag and paging fields for a car-use query; unset page numbers
 * default to 0.
 */
package com.jalvetix.taxi;

import lombok.Data;

@Data
public class UseCarQueryParam {
  private String employeeId;
  private String forBusiness;
  private int pageIndex;
  private int pageSize;
}
