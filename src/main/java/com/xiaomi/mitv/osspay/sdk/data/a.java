/*
 * Immutable result of one charge, holding a status code, a message and an optional payload. The
 * two-argument constructor leaves the payload null, as d does for an unpaid order, while d puts
 * the paid receipt Bundle there.
 */
package com.xiaomi.mitv.osspay.sdk.data;

/**
 * The outcome of one payment; status 0 is paid.
 */
public class a {
    private final int status;
    private final String message;
    private final Object payload;

    public a(int status, String message) {
        this(status, message, null);
    }

    public a(int status, String message, Object payload) {
        this.status = status;
        this.message = message;
        this.payload = payload;
    }

    public int a() {
        return status;
    }

    public String b() {
        return message;
    }

    public Object c() {
        return payload;
    }
}
