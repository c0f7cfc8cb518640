/*
 * Checks how client.a delivers a charge result to a PayCallback, using d, whose answer depends on
 * the static flag d.paid. The AsyncTask executor runs background work in line, so a single idle of
 * the main looper delivers the result. tearDown resets d.paid because the flag is static and would
 * otherwise carry into later tests.
 */
package com.xiaomi.mitv.osspay.sdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayClientTest {

    private j client;
    private final List<Object> outcomes = new ArrayList<>();

    private final PayCallback callback = new PayCallback() {
        public void onSuccess(PayOrder order) {
            outcomes.add(order);
        }

        public void onError(int code, String message) {
            outcomes.add(code + " " + message);
        }
    };

    @Before
    public void setUp() {
        client = new j(Robolectric.buildActivity(Activity.class).setup().get());
        // The task's background work runs at once; its result still comes back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Without this reset, paidOrderReachesOnSuccess would leave every later charge paid.
        d.paid = false;
    }

    private void pay(PayCallback callback) {
        // The 600 passed here comes back as the fee in the paid test.
        client.a(2882303761517000000L, "order-1", "Song pack", 600, "Ten songs", "pack=10", callback);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidOrderReachesOnError() {
        pay(callback);

        // The expected string is d's unpaid code and message, joined by a space by this test's
        // onError.
        assertEquals(List.of(d.NOT_PAID + " order order-1 was not paid"), outcomes);
    }

    @Test
    public void paidOrderReachesOnSuccess() {
        d.paid = true;
        pay(callback);

        assertEquals(1, outcomes.size());
        PayOrder order = (PayOrder) outcomes.get(0);
        assertEquals("order-1", order.getCustomerOrderId());
        assertEquals(600, order.getPayFee());
    }

    @Test
    public void nullReceiptGivesAnEmptyOrder() {
        // A null receipt must give an order with null ids and zero times and fee rather than
        // throw.
        PayOrder order = client.a(null);

        assertNull(order.getMiOrderId());
        assertNull(order.getCustomerOrderId());
        assertEquals(0, order.getPayTime() + order.getCreateTime() + order.getPayFee());
    }

    @Test
    public void resultWithNoCallbackIsDropped() {
        // With no callback, delivering the unpaid result on the looper must simply drop it without
        // throwing.
        pay(null);
    }
}
