package com.xiaomi.mitv.osspay.sdk.a;

/**
 * A payment that failed with a code from the pay service.
 */
public class b extends Exception {
    private final int code;

    public b(int code, String message) {
        super(message);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
