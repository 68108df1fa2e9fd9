package com.raltavik.bowdabra.domain;

/**
 * A sub category: like a Parent, its name and term id.
 */
public class SubCategory extends Parent {
}
