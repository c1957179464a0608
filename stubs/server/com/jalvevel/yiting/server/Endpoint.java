package com.jalvevel.yiting.server;

/** Returns the value for {@code data} (a Gson tree or any object Gson can serialise; null is fine). */
@FunctionalInterface
public interface Endpoint {
    Object handle(Request req) throws Exception;
}
