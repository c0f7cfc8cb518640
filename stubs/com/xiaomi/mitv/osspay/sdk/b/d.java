// Stand-in for one order sent to the TV pay service, a billing service that is not rebuilt here.
// It logs the order under tag "OssPay" and answers unpaid; only the tests set paid.
package com.xiaomi.mitv.osspay.sdk.b;

import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class d {
    static final int NOT_PAID = 1;

    static boolean paid = false;

    private final Bundle order;

    d(Bundle order) {
        this.order = order;
    }

    public Object a() throws com.xiaomi.mitv.osspay.sdk.a.b {
        Log.i("OssPay", "charge " + order);
        if (!paid) {
            return new com.xiaomi.mitv.osspay.sdk.data.a(NOT_PAID, "order " + order.getString("extra_corderId") + " was not paid");
        }
        long now = System.currentTimeMillis();
        Bundle receipt = new Bundle();
        receipt.putString("mi_orderId", UUID.randomUUID().toString());
        receipt.putString("customer_orderId", order.getString("extra_corderId"));
        receipt.putLong("payfee", order.getLong("extra_price"));
        receipt.putLong("createtime", now);
        receipt.putLong("paytime", now);
        return new com.xiaomi.mitv.osspay.sdk.data.a(0, null, receipt);
    }
}
