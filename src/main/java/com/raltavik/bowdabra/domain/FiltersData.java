/*
 * Gson model whose single "pricefilter" object is parsed into a Pricefilter and is left null when
 * the reply omits it.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FiltersData {
    @SerializedName("pricefilter")
    @Expose
    private Pricefilter pricefilter;

    public Pricefilter getPricefilter() {
        return pricefilter;
    }

    public void setPricefilter(Pricefilter pricefilter) {
        this.pricefilter = pricefilter;
    }
}
