/*
 * Part of the server stand-in (see StubServer): what one path answers.
 */
package com.raltavik.bowdabra.server;

public interface Route {
    /** The reply, turned into JSON; throw Refused for an error status. */
    Object handle(Request request) throws Refused;
}
