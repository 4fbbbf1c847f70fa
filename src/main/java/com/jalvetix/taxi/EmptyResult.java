package com.jalvetix.taxi;

import com.jalvetix.core.Response;

/**
 * A reply that carries only code and message.
 */
public class EmptyResult extends Response {
}
