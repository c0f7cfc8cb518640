package com.xiaomi.mitv.osspay.sdk.proxy;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;

/**
 * Handed in by whoever places the order; called on the main thread once the payment ends.
 */
public interface PayCallback {
    void onSuccess(PayOrder order);

    void onError(int code, String message);
}
