/*
 * Holds one budget approval record: the operation type, amounts, status and submitting employee,
 * plus a nested property bag. Lombok generates accessors, equals, hashCode and toString.
 */
package com.jalvetix.budget.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class CompanyBudgetApproval implements Serializable {

  private int id;
  private int budgetId;
  private BudgetOperationType dataType;
  private double price;
  private String createDate;
  private BudgetApprovalStatus status;
  private String statusName;
  private double recharge;
  private double deductOther;
  private String fileUrl;
  private String employeeId;
  private String employeeName;
  private String employeeMobile;
  private String employeeDepName;
  private double priceBefore;
  private double priceAfter;
  private OtherProperty otherProperty = new OtherProperty();

  /**
   * Signed amount: a RECHARGE returns recharge as is, while any other type, null included, returns
   * deductOther negated (deductOther 50 gives -50).
   */
  public double realValue() {
    return dataType == BudgetOperationType.RECHARGE ? recharge : -deductOther;
  }

  /**
   * Same choice as realValue but never negated.
   */
  public double value() {
    return dataType == BudgetOperationType.RECHARGE ? recharge : deductOther;
  }

  /**
   * A null status returns false.
   */
  public boolean rejected() {
    return BudgetApprovalStatus.NO == status;
  }

  public boolean created() {
    return BudgetApprovalStatus.CREATE == status;
  }

  @Data
  public static class OtherProperty implements Serializable {

    private int dataType;
    private String orderType;
    private String reimburseEmpName;
  }
}
