/*
 * Groups a customer's identity, contact, certificate and ownership strings with three flags;
 * Lombok generates accessors, equality and toString.
 */
package com.jalvetix.train.param;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Setter
@Getter
public class AddCustomerParam {
    private String id;
    private String name;
    private String mobile;
    private String gender;
    private String hostCompanyName;
    private String certificateType;
    private String certificateCode;
    private String birthday;
    private String belongEmployeeId;
    private String belongCompanyId;
    private boolean visibleFlag;
    private boolean acceptSMSNotice;
    /**
     * Because the name starts with is, Lombok generates isBusiness() and setBusiness() rather than
     * getIsBusiness().
     */
    private boolean isBusiness;
}
