package com.xiaomi.mitv.osspay.sdk.a;

/**
 * A payment that failed with a code from the pay service.
 */
public class b extends Exception {
    private final int a;

    public b(int code, String message) {
        super(message);
        this.a = code;
    }

    public int a() {
        return a;
    }
}
