/*
 * Holds one row of an employee list with Lombok getters, setters, equals and toString. It also
 * matches a passenger to the employee by comparing only their ids.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 员工列表信息
 */
@ToString
@EqualsAndHashCode
public class EmployeeListDataDTO implements Serializable {

    @Setter
    @Getter
    private String id;

    @Setter
    @Getter
    private String name;

    @Setter
    @Getter
    private String nameSpell;

    @Setter
    @Getter
    private String mobile;

    @Setter
    @Getter
    private List<CertificateDTO> certificates;

    @Setter
    @Getter
    private String departmentName;

    @Setter
    @Getter
    private String departmentId;

    @Setter
    @Getter
    private String canLogin;

    /**
     * No-argument constructor leaves every field null.
     */
    public EmployeeListDataDTO() {

    }

    /**
     * 员工信息和乘机人信息是否为同一个人
     */
    public boolean isSamePassenger(Passenger passenger) {
        // A null passenger never matches.
        if (passenger == null) {
            return false;
        }
        // Ids are compared null-safely: both null counts as the same person, one null does not,
        // otherwise equals decides. For example, "7" and "7" match, while null and "7" do not.
        if (this.id == null) {
            if (passenger.id != null) {
                return false;
            }
        } else if (!this.id.equals(passenger.id)) {
            return false;
        }
        return true;
    }
}
