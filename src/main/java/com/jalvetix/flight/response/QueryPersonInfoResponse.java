/*
 * Nests two levels: data is a Response whose own data is the PersonEntity list, read as
 * getData().getData().
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.PersonEntity;

import java.util.List;

import lombok.Getter;

/**
 * 旅客护照等信息
 */
@Getter
public class QueryPersonInfoResponse extends Response {

    private Data data;

    @Getter
    public static class Data extends Response {
        private List<PersonEntity> data;
    }
}
