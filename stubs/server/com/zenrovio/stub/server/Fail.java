// Part of the stand-in for the app's backend: a refused request, answered with success "f".
package com.zenrovio.stub.server;

public class Fail extends RuntimeException {
    public final String error;

    public Fail(String message) {
        this(message, "");
    }

    public Fail(String message, String error) {
        super(message);
        this.error = error;
    }
}
