package com.raltavik.bowdabra.domain;

/**
 * A product of a filtered store list. Same keys as BowdabraStore, as both come from
 * get_all_cat_products.
 */
public class ProductFilter extends BowdabraStore {
}
