// Billing stand-in (Google Play in-app billing v3 helper, Purchase): a bought item, as its sku
// and the order JSON that Google Play would return.
package com.quadavex.dailynotes.util;

public class Purchase {
    private final String sku;
    private final String originalJson;

    public Purchase(String sku, String originalJson) {
        this.sku = sku;
        this.originalJson = originalJson;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
