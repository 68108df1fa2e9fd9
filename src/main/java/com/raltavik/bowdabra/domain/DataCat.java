package com.raltavik.bowdabra.domain;

/**
 * The "data" object of a category list. Same shape as DataFilter: a list of parent categories,
 * each with its sub categories.
 */
public class DataCat extends DataFilter {
}
