/*
 * Runs a d order off the main thread and delivers the outcome to a PayCallback on the main thread.
 * doInBackground calls order.a() and wraps the answer in a data.a, then onPostExecute hands it to
 * a(result), which picks onSuccess or onError by whether result.a() is 0.
 */
package com.xiaomi.mitv.osspay.sdk.b;

import android.os.AsyncTask;
import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

class k extends AsyncTask<Void, Void, com.xiaomi.mitv.osspay.sdk.data.a> {
    final j manager;
    private final d order;
    private final PayCallback callback;

    k(j manager, d order, PayCallback callback) {
        this.manager = manager;
        this.order = order;
        this.callback = callback;
    }

    @Override
    protected com.xiaomi.mitv.osspay.sdk.data.a doInBackground(Void... voids) {
        return a(voids);
    }

    protected com.xiaomi.mitv.osspay.sdk.data.a a(Void... voids) {
        try {
            com.xiaomi.mitv.osspay.sdk.data.a result = (com.xiaomi.mitv.osspay.sdk.data.a) this.order.a();
            // When result.a() is 0, its c() is read as a Bundle and converted by j into a
            // PayOrder; any other value keeps a() and b() with no order.
            if (result.a() == 0) {
                return new com.xiaomi.mitv.osspay.sdk.data.a(0, null, this.manager.a((Bundle) result.c()));
            }
            return new com.xiaomi.mitv.osspay.sdk.data.a(result.a(), result.b());
        } catch (com.xiaomi.mitv.osspay.sdk.a.b e) {
            return new com.xiaomi.mitv.osspay.sdk.data.a(e.a(), e.getMessage());
        }
    }

    protected void a(com.xiaomi.mitv.osspay.sdk.data.a result) {
        // Without a callback the result is dropped.
        if (this.callback != null) {
            if (result.a() == 0) {
                this.callback.onSuccess((PayOrder) result.c());
            } else {
                this.callback.onError(result.a(), result.b());
            }
        }
    }

    @Override
    protected void onPostExecute(com.xiaomi.mitv.osspay.sdk.data.a result) {
        a(result);
    }
}
