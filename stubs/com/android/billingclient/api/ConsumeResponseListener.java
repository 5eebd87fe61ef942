// Stand-in for the Google Play Billing client, which needs the Play Store on a device: only what
// WebViewTest2 calls. See BillingClient.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
