/*
 * Part of the server stand-in (see StubServer): an error reply, its status and JSON body.
 */
package com.raltavik.bowdabra.server;

import java.util.Collections;

public class Refused extends Exception {
    final int status;
    final Object body;

    public Refused(int status, String message) {
        super(message);
        this.status = status;
        this.body = Collections.singletonMap("data", Json.map("status", "error", "message", message));
    }
}
