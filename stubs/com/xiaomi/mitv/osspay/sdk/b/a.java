// Stand-in for the client's link to the TV pay service, a billing service that is not rebuilt here.
package com.xiaomi.mitv.osspay.sdk.b;

import android.content.Context;
import android.os.Bundle;

public class a {

    public a(Context context) {
    }

    public d a(Bundle order) {
        return new d(order);
    }

    /** The pay service is present. */
    public boolean a() {
        return true;
    }
}
