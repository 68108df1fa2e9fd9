/*
 * Part of the server stand-in (see StubServer): the reward coupons issued to the shop's users,
 * those of stubdata/coupons.json and those generated since, and the paths that make and list them.
 */
package com.raltavik.bowdabra.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Coupons {
    public static class Coupon {
        public String userId, code, amount;
        public boolean used;
    }

    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final JsonObject data = StubServer.data("coupons").getAsJsonObject();
    private final String amount = data.get("amount").getAsString();
    private final List<Coupon> coupons = new ArrayList<>(Arrays.asList(new Gson().fromJson(data.get("coupons"), Coupon[].class)));
    private final SecureRandom random = new SecureRandom();

    Coupons(StubServer server, Accounts accounts) {
        server.on(StubServer.API + "genrate-coupon-code", request -> {
            String userId = request.required("user_id");
            if (accounts.byId(userId) == null) {
                throw new Refused(404, "No such user");
            }
            return Json.map("coupon", Json.map("coupon", generate(userId).code));
        });
        server.on(StubServer.API + "user-coupon-list", request -> {
            List<Object> list = new ArrayList<>();
            for (Coupon coupon : of(request.required("user_id"))) {
                list.add(Json.map("couponcode", coupon.code, "amount", coupon.amount));
            }
            return Json.data(Json.map("coupon", list, "status", "success"));
        });
    }

    /** Issues a new coupon, with a code no other coupon has, to the user. */
    public synchronized Coupon generate(String userId) {
        Coupon coupon = new Coupon();
        coupon.userId = userId;
        coupon.amount = amount;
        do {
            StringBuilder code = new StringBuilder("BOW");
            for (int i = 0; i < 7; i++) {
                code.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
            }
            coupon.code = code.toString();
        } while (byCode(coupon.code) != null);
        coupons.add(coupon);
        return coupon;
    }

    /** The user's coupons, in the order they were issued. */
    public synchronized List<Coupon> of(String userId) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (coupon.userId.equals(userId)) {
                list.add(coupon);
            }
        }
        return list;
    }

    /** Uses the coupon: true, and it is spent, only when it was issued to this user and nobody used it yet. */
    public synchronized boolean use(String userId, String code) {
        Coupon coupon = byCode(code);
        if (coupon == null || !coupon.userId.equals(userId) || coupon.used) {
            return false;
        }
        coupon.used = true;
        return true;
    }

    private Coupon byCode(String code) {
        for (Coupon coupon : coupons) {
            if (coupon.code.equalsIgnoreCase(code.trim())) {
                return coupon;
            }
        }
        return null;
    }
}
