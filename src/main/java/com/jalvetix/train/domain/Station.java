/*
 * Serializable record of one station: a code, display name, acronym, full and short pinyin
 * spellings, and an int hot index, with hand-written accessors.
 */
package com.jalvetix.train.domain;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and hashCode span all six instance fields, so two stations with the same code but
 * different hotIndex values are not equal.
 */
@EqualsAndHashCode
@ToString
public class Station implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String acronym;
    private String namePinyin;
    private String nameShortPinyin;
    private int hotIndex;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAcronym() {
        return acronym;
    }

    public void setAcronym(String acronym) {
        this.acronym = acronym;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getNameShortPinyin() {
        return nameShortPinyin;
    }

    public void setNameShortPinyin(String nameShortPinyin) {
        this.nameShortPinyin = nameShortPinyin;
    }

    public int getHotIndex() {
        return hotIndex;
    }

    public void setHotIndex(int hotIndex) {
        this.hotIndex = hotIndex;
    }

}
