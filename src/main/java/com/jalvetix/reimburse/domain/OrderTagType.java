/*
 * A tag type owned by a company that can nest further tag types as its selectable values, forming
 * a tree.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class OrderTagType implements Serializable {

    private int id;
    private String name;
    private int belongCompanyId;
    private boolean active;
    private boolean isDepartment;
    private String createTime;
    private String updateTime;
    /**
     * Starts as an empty list, so reading it is null-free unless a null is set.
     */
    private List<OrderTagType> selectableValues = new ArrayList<OrderTagType>();

    /**
     * Exposes the id as text, e.g. 42 becomes "42".
     */
    public String getIdStr() {
        return String.valueOf(id);
    }

    /**
     * Lombok names the generated setter setDepartment for a boolean field called isDepartment, so
     * this adds the setIsDepartment form.
     */
    public void setIsDepartment(boolean isDepartment) {
        this.isDepartment = isDepartment;
    }

}
