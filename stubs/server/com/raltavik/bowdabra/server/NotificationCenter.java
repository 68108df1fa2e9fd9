/*
 * Part of the server stand-in (see StubServer): the notification center of
 * stubdata/notifications.json, newest first. Each notification links to a blog post, a web
 * address, a store category or a product ("link_to", "link_to_data"), or to nothing.
 */
package com.raltavik.bowdabra.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class NotificationCenter {
    public static class Notification {
        public String title, message, notif_date, image, link_to, link_to_data;
    }

    public final List<Notification> notifications = new ArrayList<>(Arrays.asList(
            new Gson().fromJson(StubServer.data("notifications").getAsJsonObject().get("notifications"), Notification[].class)));

    NotificationCenter(StubServer server) {
        server.on(StubServer.API + "customer_account/notificationcenter", request -> {
            if (!request.method.equals("GET")) {
                throw new Refused(405, "Use GET");
            }
            List<Notification> newest = new ArrayList<>(notifications);
            newest.sort(Comparator.comparing((Notification notification) -> notification.notif_date).reversed());
            return Json.data(newest);
        });
    }
}
