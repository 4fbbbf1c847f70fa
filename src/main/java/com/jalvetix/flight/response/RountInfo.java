/*
 * Serializable pair of string lists, first and second, whose equals and hashCode are generated by
 * Lombok over both fields.
 */
package com.jalvetix.flight.response;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class RountInfo implements Serializable {

    private List<String> first;
    private List<String> second;

    public void setFirst(List<String> first) {
        this.first = first;
    }

    public void setSecond(List<String> second) {
        this.second = second;
    }

    @Override
    public String toString() {
        // Reads through the getters, so null lists print as "null".
        return "RountInfo(first=" + this.getFirst() + ", second=" + this.getSecond() + ")";
    }

    public List<String> getFirst() {
        return this.first;
    }

    public List<String> getSecond() {
        return this.second;
    }
}
