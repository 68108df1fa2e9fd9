/*
 * Part of the server stand-in (see StubServer): the VIP categories and their videos and PDFs of
 * stubdata/vip.json, the paths that list them, and VIP membership bought with a reward coupon.
 */
package com.raltavik.bowdabra.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Vip {
    public static class Category {
        public int termId;
        public String name, type;
    }

    public static class Item {
        public int category;
        public String title, referralUrl, date, videoType, image, thumb;
    }

    private static class Data {
        int pageSize;
        List<Category> categories;
        List<Item> items;
    }

    private final Data data = new Gson().fromJson(StubServer.data("vip"), Data.class);

    Vip(StubServer server, Accounts accounts, Coupons coupons) {
        server.on(StubServer.API + "vip_video_car_cat", request -> {
            List<Object> list = new ArrayList<>();
            for (Category category : data.categories) {
                list.add(Json.map("name", category.name, "term_id", category.termId));
            }
            return Json.data(Json.map("categories", list));
        });
        // One page ("current_page" from 1) of the category's items, newest first; "type" says
        // whether they are videos or PDFs.
        server.on(StubServer.API + "data_vip_video_cat", request -> {
            Category category = category(request.required("cat_id"));
            int page = page(request.required("current_page"));
            List<Item> found = new ArrayList<>();
            for (Item item : data.items) {
                if (item.category == category.termId) {
                    found.add(item);
                }
            }
            found.sort(Comparator.comparing((Item item) -> item.date).reversed());
            List<Object> list = new ArrayList<>();
            for (Item item : StubServer.page(found, page, data.pageSize)) {
                list.add(Json.map("title", item.title, "referral_url", item.referralUrl, "date", item.date,
                        "video_type", item.videoType, "image", item.image, "thumb", item.thumb));
            }
            return Json.map("data", list, "type", category.type);
        });
        // A refused code is answered with status 200 and its message, the only answer whose
        // message the app reads.
        server.on(StubServer.API + "customer_account/membership", request -> {
            String code = request.required("couponcode");
            Accounts.Account account = accounts.byId(request.required("userId"));
            if (account == null) {
                return Json.data(Json.map("status", "error", "message", "No such user"));
            }
            if (!coupons.use(account.customerId, code)) {
                return Json.data(Json.map("status", "error", "message", "This coupon code is not valid or has already been used"));
            }
            account.vip = true;
            return Json.data(Json.map("status", "success", "message", "You are now a VIP member"));
        });
    }

    private Category category(String id) throws Refused {
        for (Category category : data.categories) {
            if (String.valueOf(category.termId).equals(id.trim())) {
                return category;
            }
        }
        throw new Refused(404, "No such VIP category");
    }

    private static int page(String value) throws Refused {
        try {
            int page = Integer.parseInt(value.trim());
            if (page >= 1) {
                return page;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused(400, "Not a page: " + value);
    }
}
