/*
 * Part of the server stand-in (see StubServer): the search of the store's products by their name
 * or description, with the store's price range and order-by, and of the videos (those the app's
 * video list holds, newest first) by their title.
 */
package com.raltavik.bowdabra.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Search {
    Search(StubServer server) {
        server.on(StubServer.API + "getsearchedproducts", request -> {
            String text = words(request.field("search"));
            List<Store.Product> found = new ArrayList<>();
            for (Store.Product product : server.store.products) {
                if (words(product.name + " " + product.description).contains(text)) {
                    found.add(product);
                }
            }
            return Store.listing(Store.select(found, request.field("minprice"), request.field("maxprice"), request.field("order-by")));
        });
        server.on(StubServer.API + "video-search", request -> {
            String text = words(request.field("search"));
            List<Videos.Video> found = new ArrayList<>();
            for (Videos.Video video : server.videos.inCategories(server.videos.videoCategories)) {
                if (words(video.title).contains(text)) {
                    found.add(video);
                }
            }
            return Json.data(found);
        });
    }

    /** The text as it is matched: lower case, trimmed; none is "". */
    static String words(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }
}
