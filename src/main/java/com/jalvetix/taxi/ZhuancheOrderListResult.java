/*
 * Extends the core Response with a data wrapper holding a count and a list of orders, reusing
 * ZhuancheOrderResult's nested order type.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class ZhuancheOrderListResult extends Response {
  /**
   * Lombok still generates a getter and setter for this public field.
   */
  public ZhuancheDataWrapper data;

  @Data
  public static class ZhuancheDataWrapper {
    private int count;
    private List<ZhuancheOrderResult.ZhuancheOrder> data;
  }
}
