package com.raltavik.bowdabra.domain;

/**
 * The "data" object of a registration answer; the app reads none of its keys.
 */
public class DataRegistration {
}
