/*
 * Plain Lombok data holder for a fee type's codes, name, value and fixed flag.
 */
package com.jalvetix.reimburse.domain;

import lombok.Data;

@Data
public class ReimburseFeeType {

    private String code;
    private String typeCode;
    private String name;
    private String value;
    private int    fixed;
}
