/*
 * Cancel reply: the shared Response fields plus the deducted charge, as a float.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import lombok.Data;

@Data
public class CancelCharterBusOrderResult extends Response {

    private float deductCharge;

}
