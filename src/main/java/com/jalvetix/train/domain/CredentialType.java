package com.jalvetix.train.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * A kind of identity document a traveller books with: code (IDENTITY_CARD, PASSPORT, OTHERS, NONE) and its shown name.
 */
@Data
public class CredentialType implements Serializable {
    private String code;
    private String name;
}
