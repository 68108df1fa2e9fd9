/*
 * Part of the server stand-in (see StubServer): the videos of stubdata/videos.json on the first
 * base: the video categories, the latest videos of those categories, and the videos of chosen
 * categories (the Facebook live videos among them) a page at a time, newest first.
 */
package com.raltavik.bowdabra.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Videos {
    public static class Video {
        public String title, referral_url, date, video_type, image;
        public List<Integer> categories;
    }

    private static final int PER_PAGE = 10;

    private final JsonObject data = StubServer.data("videos").getAsJsonObject();
    public final List<Video> videos = new ArrayList<>(Arrays.asList(new Gson().fromJson(data.get("videos"), Video[].class)));
    final List<Integer> videoCategories = new ArrayList<>();

    Videos(StubServer server) {
        videos.sort(Comparator.comparing((Video video) -> video.date).reversed());
        for (JsonElement category : data.getAsJsonArray("categories")) {
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("sub_categories")) {
                videoCategories.add(sub.getAsJsonObject().get("term_id").getAsInt());
            }
        }
        server.on(StubServer.API + "video_cat_list", request -> Json.data(Json.map("categories", data.get("categories"))));
        server.on(StubServer.API + "resent_for_home", request -> {
            // "-1" (or any number below 1) asks for all of them.
            int count = Blog.number(request.required("no_of_video"), -1);
            List<Video> latest = inCategories(videoCategories);
            return Json.map("video", count < 1 ? latest : latest.subList(0, Math.min(count, latest.size())));
        });
        server.on(StubServer.API + "video_by_cat", request -> {
            List<Integer> chosen = new ArrayList<>();
            List<String> ids = new ArrayList<>(request.fields("cat_id[]"));
            if (request.field("cat_id") != null) {
                ids.add(request.field("cat_id"));
            }
            for (String id : ids) {
                chosen.add(Blog.number(id, 0));
            }
            if (chosen.isEmpty()) {
                throw new Refused(400, "Missing cat_id");
            }
            List<Video> found = inCategories(chosen);
            int page = Math.max(1, Blog.number(request.field("current_page"), 1));
            return Json.data(StubServer.page(found, page, PER_PAGE));
        });
    }

    List<Video> inCategories(List<Integer> chosen) {
        List<Video> found = new ArrayList<>();
        for (Video video : videos) {
            if (video.categories.stream().anyMatch(chosen::contains)) {
                found.add(video);
            }
        }
        return found;
    }
}
