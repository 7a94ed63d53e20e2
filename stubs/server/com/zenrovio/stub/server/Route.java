// Part of the stand-in for the app's backend: one server route; returns the envelope's "result".
package com.zenrovio.stub.server;

public interface Route {
    Object run(Req r) throws Exception;
}
