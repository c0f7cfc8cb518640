package com.xiaomi.mitv.osspay.sdk.data;

/**
 * The outcome of one payment: a status (0 is paid), a message, and a payload.
 */
public class a {
    private final int a;
    private final String b;
    private final Object c;

    public a(int status, String message) {
        this(status, message, null);
    }

    public a(int status, String message, Object payload) {
        this.a = status;
        this.b = message;
        this.c = payload;
    }

    public int a() {
        return a;
    }

    public String b() {
        return b;
    }

    public Object c() {
        return c;
    }
}
