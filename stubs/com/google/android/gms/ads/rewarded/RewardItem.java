// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): what a rewarded ad earns.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    final String type;
    final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
