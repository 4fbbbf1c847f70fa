/*
 * Holds one identity document's details as string fields with Lombok-generated accessors, and can
 * be serialized or copied.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 证件
 */
@Data
public class CertificateDTO implements Serializable, Cloneable {
    private String id;
    private String type;
    private String code;
    private String ownerType;
    private String ownerId;
    private String issueCountry;
    private String expireDate;
    private String birthDate;
    private String gender;
    private String docHolderNationality;
    private String spellName;

    /**
     * Implementing Cloneable lets Object.clone copy each field; the copy is shallow, but every
     * field is an immutable String.
     */
    @Override
    public CertificateDTO clone() throws CloneNotSupportedException {
        return (CertificateDTO) super.clone();
    }
}
