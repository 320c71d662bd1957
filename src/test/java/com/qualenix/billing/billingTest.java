/*
 * Sets up billing on a GameActivity with three products, one consumable, one non-consumable and
 * one subscription. It runs against a BillingClient whose catalogue the tests fill with addProduct
 * and whose purchases go through only while setPurchasesGoThrough is true. The tests check the
 * query results and the purchase result codes the engine receives.
 */
package com.qualenix.billing;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.branero.game.geompuzzle.Engine;
import com.branero.game.geompuzzle.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class billingTest {
    @Before
    public void launch() {
        Robolectric.buildActivity(GameActivity.class).setup().get().init();
        assertTrue(billing.initBilling(new String[] {"gems", "no_ads", "vip"}, new int[] {billing.SKU_TYPE_CONSUME,
                billing.SKU_TYPE_NO_CONSUME, billing.SKU_TYPE_SUBS}));
        Engine.calls();
    }

    @Test
    public void skuDetailsComeFromTheCatalogueAndDestroyEndsTheConnection() {
        assertTrue(billing.isSubscriptionsSupported());
        assertFalse(billing.isCanBilling());
        billing.querySkuDetails(new String[] {"gems", "vip"});
        BillingClient.addProduct(new SkuDetails("vip", BillingClient.SkuType.SUBS, "$2", "VIP", "Every hint"));
        billing.querySkuDetails(new String[] {"gems", "vip"});
        // The first query finds neither product and reports 0 null for each. After vip is added,
        // gems still reports null and vip reports <1>.
        assertEquals(asList("_onSkuDetailsResult 0 null", "_onSkuDetailsResult 0 null", "_onSkuDetailsResult 0 null",
                "_onSkuDetailsResult 0 <1>"), Engine.calls());
        assertEquals("VIP", billing.skuDetailsMap.get("vip").getTitle());
        billing.onDestroy();
        // onDestroy drops the client reference.
        assertNull(billing.billingClient);
    }

    @Test
    public void purchasesAreCancelledUnlessPaidThenConsumedOrAcknowledgedByType() {
        BillingClient.addProduct(new SkuDetails("gems", BillingClient.SkuType.INAPP, "$1", "Gems", "A bag of gems"));
        BillingClient.addProduct(new SkuDetails("no_ads", BillingClient.SkuType.INAPP, "$3", "No ads", "No more ads"));
        billing.querySkuDetails(new String[] {"gems", "no_ads"});
        Engine.calls();
        billing.purchase("coins");
        billing.purchase("gems");
        BillingClient.setPurchasesGoThrough(true);
        try {
            billing.purchase("gems");
            billing.purchase("no_ads");
        } finally {
            // The switch is static, so the finally turns it off again even if a purchase throws,
            // keeping it from reaching later tests.
            BillingClient.setPurchasesGoThrough(false);
        }
        // An unknown product reports 4 with its name. A known product whose purchase is not let
        // through reports 3 and null. When let through, the consumable and the non-consumable both
        // report 0 with their names.
        assertEquals(asList("_onPurchaseResult 4 coins", "_onPurchaseResult 3 null", "_onPurchaseResult 0 gems",
                "_onPurchaseResult 0 no_ads"), Engine.calls());
    }
}
