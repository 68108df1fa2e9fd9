/*
 * Stand-in for the shop's server, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver, Gson for JSON) on this machine that serves the app's API paths under
 * API and the blog paths under BLOG, from the data files in stubs/data/stubdata, keeping what the
 * app sends (accounts, comments, coupons, uploads) in memory.
 */
package com.raltavik.bowdabra.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    public static final String API = "/wp-json/mobiconnect/";
    public static final String BLOG = "/blog/api/";

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    public final Accounts accounts = new Accounts();
    public final Pages pages;
    public final Store store = new Store(this);
    public final Coupons coupons = new Coupons(this, accounts);
    public final Blog blog = new Blog(this);
    public final Videos videos = new Videos(this);
    public final Uploads uploads = new Uploads(this);
    public final Vip vip = new Vip(this, accounts, coupons);
    public final Search search = new Search(this);
    public final NotificationCenter notifications = new NotificationCenter(this);

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        accounts.register(this);
        pages = new Pages(this);
        http.start();
    }

    /** Serves the request on one path of a base, API or BLOG. */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String apiBase() {
        return "http://127.0.0.1:" + port() + API;
    }

    public String blogBase() {
        return "http://127.0.0.1:" + port() + BLOG;
    }

    /** Points the app's two settings at this server. */
    public StubServer useAsSettings() {
        System.setProperty("bowdabra.base_url", apiBase());
        System.setProperty("bowdabra.base_url_second", blogBase());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Page number page (from 1) of the list, perPage items a page; past the end it is empty. */
    public static <T> List<T> page(List<T> list, int page, int perPage) {
        return list.subList(Math.min(list.size(), (page - 1) * perPage), Math.min(list.size(), page * perPage));
    }

    /** A data file of stubs/data/stubdata, by name. */
    public static JsonElement data(String name) {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("/stubdata/" + name + ".json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        Route route = routes.get(exchange.getRequestURI().getPath());
        try {
            if (route == null) {
                throw new Refused(404, "No such path");
            }
            body = route.handle(new Request(exchange));
        } catch (Refused refused) {
            status = refused.status;
            body = refused.body;
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server for manual use: the port is the first argument (0 or none = any). */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API base  " + server.apiBase());
        System.out.println("Blog base " + server.blogBase());
    }
}
