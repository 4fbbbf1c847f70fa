/*
 * A serializable advanced reimbursement entry that pairs a fee total with its invoice images, fee
 * detail, cost-sharing entries, department and project.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ReimburseAdvanced implements Serializable {

    /**
     * The fields are public and also get Lombok accessors, so they can be read either way.
     */
    public String feeType; // 费用从属
    public double feeTotal;
    public String remark;
    public int status;
    public List<ImgDetail> invoiceImg;
    public ReimburseFeeDetail feeDetail;
    public List<ReimburseFeeShareInfo> shareInfo;
    public String feeDepName;
    public int feeDepId;
    public int feeProjectId;    //报销项目id
    public String feeProjectName;//报销加项目名称

}
