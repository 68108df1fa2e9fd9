/*
 * Part of the server stand-in (see StubServer): the blog (tutorials) of stubdata/blog.json on the
 * second base: its categories, its posts listed with paging, sorting, search and category filter,
 * one post in full, and the comments sent to a post, stored and then shown with it.
 */
package com.raltavik.bowdabra.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Blog {
    public static class Post {
        public int id;
        public String post_title, post_content, date, thumburl;
        public List<Integer> categories;
        public List<Comment> comments;
    }

    public static class Comment {
        public String comment_author, comment_author_email, comment_date, comment_content;
    }

    private final JsonObject data = StubServer.data("blog").getAsJsonObject();
    private final JsonElement categories = data.get("categories");
    public final List<Post> posts = new ArrayList<>();

    Blog(StubServer server) {
        for (JsonElement post : data.getAsJsonArray("posts")) {
            posts.add(new Gson().fromJson(post, Post.class));
        }
        server.on(StubServer.BLOG + "getallcategory.php", request -> Json.data(Json.map("categories", categories)));
        server.on(StubServer.BLOG + "get_blog_post_list.php", request -> Json.map("blog", list(request)));
        server.on(StubServer.BLOG + "blogdetail.php", request -> {
            Post post = post(request.required("blog-id"));
            return Json.data(Json.map("posts", Json.map("post_title", post.post_title, "post_content", post.post_content,
                    "guid", "https://www.craftshop.example/blog/?p=" + post.id, "comments", post.comments)));
        });
        server.on(StubServer.BLOG + "insertcomment.php", request -> {
            Post post = post(request.required("post_id"));
            Comment comment = new Comment();
            comment.comment_author = request.field("author");
            comment.comment_author_email = request.field("author_email");
            comment.comment_content = request.required("comment_content");
            comment.comment_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            post.comments.add(comment);
            return Json.data(Json.map("comment_id", post.comments.size()));
        });
    }

    private Post post(String id) throws Refused {
        for (Post post : posts) {
            if (String.valueOf(post.id).equals(id.trim())) {
                return post;
            }
        }
        throw new Refused(404, "No such post");
    }

    /** One page of posts, filtered by search text (in the title or the body's text, not its markup) and categories, sorted by date. */
    private List<Map<String, Object>> list(Request request) {
        String search = request.field("search") == null ? "" : request.field("search").trim().toLowerCase(Locale.ROOT);
        List<String> chosen = request.fields("category_id[]");
        List<Post> found = new ArrayList<>();
        for (Post post : posts) {
            boolean inCategory = chosen.isEmpty();
            for (Integer category : post.categories) {
                inCategory |= chosen.contains(String.valueOf(category));
            }
            if (inCategory && (post.post_title + " " + post.post_content.replaceAll("<[^>]*>", " ")).toLowerCase(Locale.ROOT).contains(search)) {
                found.add(post);
            }
        }
        Comparator<Post> byDate = Comparator.comparing(post -> post.date);
        found.sort("date_asc".equals(request.field("post_sort")) ? byDate : byDate.reversed());
        // Like the blog's own server, a page that isn't a number is the first, and 10 posts a page.
        int page = Math.max(1, number(request.field("paged"), 1));
        int perPage = Math.max(1, number(request.field("posts_per_page"), 10));
        List<Map<String, Object>> blog = new ArrayList<>();
        for (Post post : StubServer.page(found, page, perPage)) {
            blog.add(Json.map("id", post.id, "post_title", post.post_title, "thumburl", post.thumburl,
                    "category_name", categoryNames(post.categories)));
        }
        return blog;
    }

    private String categoryNames(List<Integer> ids) {
        List<String> names = new ArrayList<>();
        for (JsonElement category : categories.getAsJsonArray()) {
            List<JsonElement> terms = new ArrayList<>();
            terms.add(category.getAsJsonObject().get("parent"));
            category.getAsJsonObject().getAsJsonArray("sub_categories").forEach(terms::add);
            for (JsonElement term : terms) {
                if (ids.contains(term.getAsJsonObject().get("term_id").getAsInt())) {
                    names.add(term.getAsJsonObject().get("name").getAsString());
                }
            }
        }
        return String.join(", ", names);
    }

    static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
