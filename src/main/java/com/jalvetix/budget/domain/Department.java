/*
 * Lombok data holder for a department's id, name, parent id and headcount.
 */
package com.jalvetix.budget.domain;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Department {
    private int dptid;
    
    private String name;
    
    private int parentId;
    
    private int employeeCount;
}
