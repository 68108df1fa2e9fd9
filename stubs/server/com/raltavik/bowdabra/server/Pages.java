/*
 * Part of the server stand-in (see StubServer): the shop's pages of stubdata/pages.json, and the
 * contact messages sent to the shop.
 */
package com.raltavik.bowdabra.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Pages {
    private final JsonObject pages = StubServer.data("pages").getAsJsonObject();
    public final List<Map<String, Object>> messages = new ArrayList<>();

    Pages(StubServer server) {
        server.on(StubServer.API + "getpagecontent", request -> {
            String page = request.required("page");
            if (!pages.has(page)) {
                throw new Refused(404, "No such page");
            }
            return Json.data(pages.get(page));
        });
        server.on(StubServer.API + "contact_us_submit", request -> {
            messages.add(Json.map("name", request.required("account_first_name"), "email", request.required("distributon_email"),
                    "phone", request.field("phone"), "subject", request.required("subject"), "comment", request.required("comment")));
            return Json.data(Json.map("status", "200Ok"));
        });
    }
}
