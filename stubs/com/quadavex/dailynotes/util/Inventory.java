// Billing stand-in (Google Play in-app billing v3 helper, Inventory): the purchases owned, by sku.
package com.quadavex.dailynotes.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    Inventory() {
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
