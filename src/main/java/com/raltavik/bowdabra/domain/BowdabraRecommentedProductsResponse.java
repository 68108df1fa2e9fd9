/*
 * Gson model whose JSON "data" array is read into a list of BRProducts, exposed through
 * getBRProducts; the list stays null when the key is absent.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BowdabraRecommentedProductsResponse {

    @SerializedName("data")
    @Expose
    private List<BRProducts> brProducts = null;

    public List<BRProducts> getBRProducts() {
        return brProducts;
    }

    public void setBRProducts(List<BRProducts> brProducts) {
        this.brProducts = brProducts;
    }

}
