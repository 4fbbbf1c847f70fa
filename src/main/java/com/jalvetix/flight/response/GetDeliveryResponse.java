/*
 * Extends Response with a list of strings behind a getter; the list is null when unset.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import java.util.List;

import lombok.Getter;

/**
 * 报销凭证配送方式（matrix）
 */
@Getter
public class GetDeliveryResponse extends Response {

    private List<String> data;
}
