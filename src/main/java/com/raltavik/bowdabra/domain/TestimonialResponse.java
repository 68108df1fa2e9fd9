package com.raltavik.bowdabra.domain;

/**
 * Has no fields, so Gson skips every key in the body.
 */
public class TestimonialResponse {
}
