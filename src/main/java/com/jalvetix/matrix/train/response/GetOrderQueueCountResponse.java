/*
 * Adds no fields; callers get only what Response itself carries.
 */
package com.jalvetix.matrix.train.response;

import com.jalvetix.core.Response;

public class GetOrderQueueCountResponse extends Response {
}
