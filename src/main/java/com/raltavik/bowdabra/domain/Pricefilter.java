package com.raltavik.bowdabra.domain;

/**
 * The "pricefilter" object of FiltersData; the app reads none of its keys.
 */
public class Pricefilter {
}
