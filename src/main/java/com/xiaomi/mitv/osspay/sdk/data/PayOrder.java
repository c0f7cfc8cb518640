/*
 * Immutable record of one paid order, handed to PayCallback.onSuccess: the pay service's order id,
 * the caller's order id, pay and create times, and the fee. Every field is set once by the
 * constructor and only read afterwards.
 */
package com.xiaomi.mitv.osspay.sdk.data;

public class PayOrder {
    private final String miOrderId;
    private final String customerOrderId;
    private final long payTime;
    private final long createTime;
    private final long payFee;

    /**
     * The constructor takes payTime before createTime, so a caller that swaps them silently gets
     * the two times reversed.
     */
    public PayOrder(String miOrderId, String customerOrderId, long payTime, long createTime, long payFee) {
        this.miOrderId = miOrderId;
        this.customerOrderId = customerOrderId;
        this.payTime = payTime;
        this.createTime = createTime;
        this.payFee = payFee;
    }

    public String getMiOrderId() {
        return miOrderId;
    }

    public String getCustomerOrderId() {
        return customerOrderId;
    }

    public long getPayTime() {
        return payTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPayFee() {
        return payFee;
    }
}
