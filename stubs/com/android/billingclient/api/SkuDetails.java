// Stand-in for the Play Billing Library (a billing service, not rebuilt here): a product of the catalogue.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;
    final String type;
    final String price;
    final String title;
    final String description;

    /**
     * The real class parses its fields from JSON.
     */
    public SkuDetails(String sku, String type, String price, String title, String description) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.title = title;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
