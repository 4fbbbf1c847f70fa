/*
 * A serializable image record holding an id, URL and type string, with Lombok-generated accessors.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImgDetail implements Serializable {

    private int id;
    private String imgUrl;
    private String imgType;

}
