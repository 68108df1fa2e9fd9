/*
 * Part of the server stand-in (see StubServer): the testimonials of stubdata/testimonials.json
 * and those posted since, and the files users share (testimonial pictures and videos, and
 * masterpieces), each kept with the fields sent beside it.
 */
package com.raltavik.bowdabra.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Uploads {
    /** One uploaded file and the fields sent with it. */
    public static class Upload {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public Request.Part file;
    }

    private final List<Map<String, String>> testimonials = new Gson().fromJson(StubServer.data("testimonials"), new TypeToken<ArrayList<Map<String, String>>>() {}.getType());
    public final List<Upload> testimonialFiles = new ArrayList<>();
    public final List<Upload> masterpieces = new ArrayList<>();

    Uploads(StubServer server) {
        server.on(StubServer.API + "get-testimonial", request -> Json.data(testimonials));
        server.on(StubServer.API + "post-testimonial", request -> {
            Upload upload = upload(request, "images".equals(request.field("type")) ? "testimonial_image" : "testimonial_video",
                    "testimonial_title", "testimonial_author", "testimonial_description");
            testimonialFiles.add(upload);
            // The items of one post come one request each: the first makes the testimonial.
            Map<String, String> testimonial = new LinkedHashMap<>(upload.fields);
            testimonial.remove("type");
            if (!testimonials.contains(testimonial)) {
                testimonials.add(testimonial);
            }
            return Json.data(Json.map("status", "success", "file", upload.file.fileName));
        });
        server.on(StubServer.API + "customer_account/share-your-masterpiece", request -> {
            Upload upload = upload(request, "mediafile", "name", "email");
            masterpieces.add(upload);
            return Json.data(Json.map("status", "success", "file", upload.file.fileName));
        });
    }

    /**
     * The request's file part of that name with the named fields, action and type. Refused when a
     * field is missing, the action isn't "upload", the type isn't "images" or "video", or the file
     * is missing, empty or of another kind than the type.
     */
    private static Upload upload(Request request, String partName, String... fieldNames) throws Refused {
        Upload upload = new Upload();
        for (String field : fieldNames) {
            upload.fields.put(field, request.required(field));
        }
        upload.fields.put("type", request.required("type"));
        if (!"upload".equals(request.field("action"))) {
            throw new Refused(400, "Unknown action");
        }
        String kind = upload.fields.get("type").equals("images") ? "image/" : upload.fields.get("type").equals("video") ? "video/" : null;
        if (kind == null) {
            throw new Refused(400, "Unknown type");
        }
        for (Request.Part part : request.parts) {
            if (part.name.equals(partName)) {
                upload.file = part;
            }
        }
        if (upload.file == null || upload.file.bytes.length == 0) {
            throw new Refused(400, "Missing " + partName);
        }
        if (upload.file.contentType == null || !upload.file.contentType.startsWith(kind)) {
            throw new Refused(415, "A " + upload.fields.get("type") + " upload needs a " + kind + " file");
        }
        return upload;
    }
}
