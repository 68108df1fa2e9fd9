/*
 * Part of the server stand-in (see StubServer): the store of stubdata/store.json (product
 * categories and products with prices, galleries, sales and dates) and the shop's recommendations
 * with their own categories, and the paths that list them. Category, price range and order-by
 * filter and sort the products here.
 */
package com.raltavik.bowdabra.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Store {
    public static class Category {
        public int termId;
        public String name;
    }

    public static class Product {
        public int id, sales;
        public String name, image, regularPrice, price, referralUrl, description, date;
        public boolean featured;
        public List<Integer> categories;
        public List<Map<String, Object>> gallery;
    }

    public static class Recommendation {
        public String title, price, salePrice, content, thumb, referralUrl;
        public List<Integer> categories;
    }

    private static class Data {
        List<Category> categories, recommendationCategories;
        List<Product> products;
        List<Recommendation> recommendations;
    }

    private final Data data = new Gson().fromJson(StubServer.data("store"), Data.class);
    public final List<Product> products = data.products;
    public final List<Recommendation> recommendations = data.recommendations;

    Store(StubServer server) {
        server.on(StubServer.API + "get_all_cats", request -> Json.data(tree(data.categories)));
        server.on(StubServer.API + "recommendation-products-cat-list", request -> Json.data(tree(data.recommendationCategories)));
        server.on(StubServer.API + "get_homepage_FeaturedProducts", request -> {
            List<Product> featured = new ArrayList<>();
            for (Product product : products) {
                if (product.featured) {
                    featured.add(product);
                }
            }
            return listing(featured);
        });
        // One "category-id", or a "category-id[]" list with a price range and an order; no
        // category at all lists every product.
        server.on(StubServer.API + "get_all_cat_products", request -> {
            List<String> ids = new ArrayList<>(request.fields("category-id[]"));
            String id = request.field("category-id");
            if (id != null && !id.trim().isEmpty()) {
                ids.add(id.trim());
            }
            List<Product> found = new ArrayList<>();
            for (Product product : products) {
                if (ids.isEmpty() || inAny(product.categories, ids)) {
                    found.add(product);
                }
            }
            return listing(select(found, request.field("minprice"), request.field("maxprice"), request.field("order-by")));
        });
        server.on(StubServer.API + "get_single_product", request -> {
            String id = request.required("product-id");
            for (Product product : products) {
                if (String.valueOf(product.id).equals(id.trim())) {
                    return Json.data(Json.map("name", product.name, "price", product.price, "short_description", product.description,
                            "referral_url", product.referralUrl, "product_gallery", product.gallery));
                }
            }
            throw new Refused(404, "No such product");
        });
        // Every recommendation, or those in any of the "category_id[]" categories.
        server.on(StubServer.API + "recommendationproducts", request -> {
            List<String> ids = request.fields("category_id[]");
            List<Object> found = new ArrayList<>();
            for (Recommendation r : recommendations) {
                if (ids.isEmpty() || inAny(r.categories, ids)) {
                    found.add(Json.map("title", r.title, "price", r.price, "sale_price", r.salePrice, "content", r.content,
                            "thumb", r.thumb, "referral_url", r.referralUrl));
                }
            }
            return Json.data(found);
        });
    }

    /**
     * The products whose price lies within minprice..maxprice (a blank bound is open), sorted by
     * orderBy: "popular" (most sold first), "date" (newest first), "pricelow", "pricehigh"; a
     * blank order keeps the stored order.
     */
    public static List<Product> select(List<Product> products, String minprice, String maxprice, String orderBy) throws Refused {
        double min = bound(minprice, Double.NEGATIVE_INFINITY);
        double max = bound(maxprice, Double.POSITIVE_INFINITY);
        List<Product> selected = new ArrayList<>();
        for (Product product : products) {
            double price = Double.parseDouble(product.price);
            if (price >= min && price <= max) {
                selected.add(product);
            }
        }
        Comparator<Product> byPrice = Comparator.comparingDouble(product -> Double.parseDouble(product.price));
        switch (orderBy == null ? "" : orderBy.trim()) {
            case "":
                return selected;
            case "popular":
                selected.sort(Comparator.comparingInt((Product product) -> product.sales).reversed());
                return selected;
            case "date":
                selected.sort(Comparator.comparing((Product product) -> product.date).reversed());
                return selected;
            case "pricelow":
                selected.sort(byPrice);
                return selected;
            case "pricehigh":
                selected.sort(byPrice.reversed());
                return selected;
            default:
                throw new Refused(400, "Unknown order-by " + orderBy);
        }
    }

    /** {"products": [...]}, each product with the keys of a store list. */
    public static Map<String, Object> listing(List<Product> products) {
        List<Object> list = new ArrayList<>();
        for (Product product : products) {
            list.add(Json.map("product_id", product.id, "product_name", product.name, "product_image", product.image,
                    "regular_price", product.regularPrice, "product_price", product.price, "referral_url", product.referralUrl));
        }
        return Json.map("products", list);
    }

    private static double bound(String value, double open) throws Refused {
        if (value == null || value.trim().isEmpty()) {
            return open;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new Refused(400, "Not a price: " + value);
        }
    }

    private static boolean inAny(List<Integer> categories, List<String> ids) {
        for (Integer category : categories) {
            if (ids.contains(String.valueOf(category))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> tree(List<Category> categories) {
        List<Object> tree = new ArrayList<>();
        for (Category category : categories) {
            tree.add(Json.map("parent", Json.map("name", category.name, "term_id", category.termId), "sub_categories", Collections.emptyList()));
        }
        return Json.map("categories", tree);
    }
}
