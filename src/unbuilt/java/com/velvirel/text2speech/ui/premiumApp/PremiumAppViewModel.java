package com.velvirel.text2speech.ui.premiumApp;

import com.velvirel.text2speech.constants.IAPType;
import com.velvirel.text2speech.models.PremiumPackItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseViewModel;
import unnamed.eh0;
import unnamed.ll2;
import unnamed.nh1;
import unnamed.z01;

public final class PremiumAppViewModel extends BaseViewModel {

    private static final String TAG = "PremiumAppViewModel";
    public static final Companion Companion = new Companion(null);

    // The trailing mask and marker let the constructor fill in its default arguments.
    private final List<PremiumPackItem> getTestPacks() {
        List<PremiumPackItem> premiumPackItems = new ArrayList<>();
        premiumPackItems.add(new PremiumPackItem("1", "Monthly", "1 Month",  "BDT 80.00", IAPType.MONTHLY,false,0, false,0,false, 896, null));
        premiumPackItems.add(new PremiumPackItem("2", "Half Yearly", "6 Months",  "BDT 400.00", IAPType.HALF_YEARLY,true,1, false,25,false, 640, null));
        premiumPackItems.add(new PremiumPackItem("3", "Yearly", "1 Year",  "BDT 750.00", IAPType.YEARLY,false,0, false,50,false, 640, null));
        premiumPackItems.add(new PremiumPackItem("4", "Life Time", "Lifetime",  "BDT 1350.00", IAPType.LIFE_TIME,false,0, false,75,false, 640, null));

        return premiumPackItems;
    }

    public final void logInitPurchaseFlow(PremiumPackItem packItem) {

    }

    public final void logInternetError() {
    }

    public final void logPremiumPackChooseEvent(PremiumPackItem packItem) {

    }

    /**
     * Holds no state. The z01 constructor only delegates to the private one.
     */
    public static final class Companion {
        public Companion(z01 marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Returns a copy of the cached packs with the bought pack marked. Any RuntimeException on the
     * way yields nh1.a instead.
     */
    public final List<PremiumPackItem> getPremiumPackItems() {

        try {
            // Only the list is copied. The items are the same objects getPackItems returned, so
            // setPurchased below changes them as well.
            List<PremiumPackItem> premiumPackItemList = new ArrayList<>(getCacheHelper().getPackItems());
            String purchasedSKU = getPurchasedSKU();

            for (PremiumPackItem premiumPackItem : premiumPackItemList) {
                // A null SKU marks nothing. The loop does not stop at a match, so every pack whose
                // id matches is marked.
                if (purchasedSKU != null && ll2.a(premiumPackItem.getId(), purchasedSKU)) {
                    premiumPackItem.setPurchased(true);
                }
            }
            return premiumPackItemList;
        } catch (RuntimeException e) {
            return nh1.a;
        }

    }

    /**
     * All credit packs use IAPType.NONE. PremiumPackItemListAdapter therefore shows text from
     * their duration and title, not plan-name strings.
     */
    public final List<PremiumPackItem> getPremiumCreditPackItems() {
        return eh0.f(new PremiumPackItem[]{
                new PremiumPackItem("premium_weekly_sku", "Weekly", "25K/week", "$2.99", IAPType.NONE, false, 0, false, 0, false, 896, null),
                new PremiumPackItem("premium_monthly_sku", "Monthly", "100K/month", "$4.99", IAPType.NONE, true, 1, false, 58, false, 640, null),
                new PremiumPackItem("premium_pro_monthly_sku", "Pro Monthly", "250K/month", "$9.99", IAPType.NONE, false, 2, false, 67, false, 640, null),
                new PremiumPackItem("premium_annual_sku", "Annual", "~1.0M/year", "$39.99", IAPType.NONE, false, 3, false, 67, false, 640, null)
        });
    }
}
