/*
 * Keeps four payment flags in one lazily created shared instance that every getPayControlFlags
 * caller uses.
 */
package com.cyradex.smartapps.util;

public class PayControlFlags {

    /**
     * Null until the first getPayControlFlags call, and null again after clearPayControlFlags.
     */
    private static PayControlFlags payControlFlags;
    private boolean invoicePayment, fromSinglePay, shareEnable, pastDueFlg;

    private PayControlFlags() {
    }

    public static PayControlFlags getPayControlFlags() {
        if (payControlFlags == null) {
            payControlFlags = new PayControlFlags();
        }
        return payControlFlags;
    }

    /**
     * Only drops the shared reference. The next getPayControlFlags call builds a new instance with
     * every flag false, while references that callers already hold keep their old values.
     */
    public void clearPayControlFlags() {
        payControlFlags = null;
    }

    public void setInvoicePayment(boolean invoicePayment) {
        this.invoicePayment = invoicePayment;
    }

    public boolean isInvoicePayment() {
        return invoicePayment;
    }

    public void setFromSinglePay(boolean fromSinglePay) {
        this.fromSinglePay = fromSinglePay;
    }

    public boolean isFromSinglePay() {
        return fromSinglePay;
    }

    public void setShareEnable(boolean shareEnable) {
        this.shareEnable = shareEnable;
    }

    public boolean isShareEnable() {
        return shareEnable;
    }

    public boolean isPastDueFlg() {
        return pastDueFlg;
    }

    public void setPastDueFlg(boolean pastDueFlg) {
        this.pastDueFlg = pastDueFlg;
    }


}
