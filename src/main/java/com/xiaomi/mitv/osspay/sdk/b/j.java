/*
 * Packs an order's fields into a Bundle under fixed keys, passes it to service.a to obtain a d,
 * and runs that d through k on a background thread, which reports to the PayCallback. The preview
 * flag set by a(boolean) is copied into every later order, and a(Bundle) turns a result Bundle
 * into a PayOrder for k.
 */
package com.xiaomi.mitv.osspay.sdk.b;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

public class j {
    private boolean preview = false;
    private a service;

    public j(Context context) {
        service = new a(context);
    }

    public void a(long miAppId,String customerOrderId,String productName,long price,String productDesc,String data,PayCallback callback) {
        Bundle parameters = new Bundle();
        parameters.putBoolean("extra_preview", preview);
        parameters.putLong("extra_appid", miAppId);
        parameters.putLong("extra_price", price);
        parameters.putString("extra_data", data);
        parameters.putString("extra_corderId", customerOrderId);
        parameters.putString("extra_orderDesc", productDesc);
        parameters.putString("extra_productName", productName);

        d apiOrder = service.a(parameters);
        // THREAD_POOL_EXECUTOR lets orders run in parallel rather than queue on AsyncTask's serial
        // default executor.
        new k(this,apiOrder,callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void a(boolean preview) {
        this.preview = preview;
    }

    public boolean a() {
        return service.a();
    }

    PayOrder a(Bundle bundle) {
        // A null bundle yields a PayOrder with null ids and zero times and fee; missing keys give
        // the same through Bundle's defaults.
        String miorderId = bundle != null?  bundle.getString("mi_orderId") : null;
        String corderId = bundle != null?  bundle.getString("customer_orderId") : null;
        long payTime = bundle != null?  bundle.getLong("paytime") : 0L;
        long payfee = bundle != null?  bundle.getLong("payfee") : 0L;
        long createTime = bundle != null?  bundle.getLong("createtime") : 0L;
        return new PayOrder(miorderId, corderId, payTime, createTime, payfee);
    }
}
