/*
 * Checks a report's required fields in a fixed order and returns the message for the first empty
 * one, or null when all are filled. The issue, proposal and extra-info fields are not checked.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.text.TextUtils;

import com.jalvetix.reimburse.domain.BusinessTripReport;

public class BusinessTripReportValidator
{
  private final BusinessTripReport report;

  public BusinessTripReportValidator(BusinessTripReport report)
  {
    this.report = report;
  }

  /**
   * TextUtils.isEmpty treats null and "" alike, so fields never set on a new blank report fail
   * here too.
   */
  public String validate()
  {

    if (TextUtils.isEmpty(report.getName()))
    {
      return "请填写姓名";
    }
    if (TextUtils.isEmpty(report.getPost()))
    {
      return "请填写职务";
    }
    if (TextUtils.isEmpty(report.getTime()))
    {
      return "请选择出差时间";
    }
    if (TextUtils.isEmpty(report.getAddress()))
    {
      return "请填写出差地点";
    }
    if (TextUtils.isEmpty(report.getPartner()))
    {
      return "请填写同行人员";
    }
    if (TextUtils.isEmpty(report.getTask()))
    {
      return "请填写出差任务";
    }
    if (TextUtils.isEmpty(report.getWork()))
    {
      return "请填写工作纪要";
    }
    return null;
  }
}
