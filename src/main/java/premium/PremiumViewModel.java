/*
 * Serves the premium screen's two pack lists. The subscription packs are read from the cache
 * helper inherited from IapCacheViewModel, and each one whose id equals the stored purchased SKU
 * is marked as purchased. The credit packs are a fixed list that is built anew on each call.
 * updateProducts hands the store's packs to the same cache helper, which is where
 * getPremiumPackItems reads from on a later call.
 */
package premium;

import com.velvirel.text2speech.constants.IAPType;
import com.velvirel.text2speech.models.PremiumPackItem;

import java.util.ArrayList;
import java.util.List;

import app.viewmodel2.IapCacheViewModel;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PremiumViewModel extends IapCacheViewModel {

    private static final String TAG = "PremiumAppViewModel";
    public static final Companion Companion = new Companion(null);

    // The trailing mask and marker let the constructor fill in its default arguments.
    private final List<PremiumPackItem> getTestPacks() {
        List<PremiumPackItem> premiumPackItems = new ArrayList<>();
        premiumPackItems.add(new PremiumPackItem("1", "Monthly", "1 Month",  "BDT 80.00", IAPType.MONTHLY,false,0, false,0,false));
        premiumPackItems.add(new PremiumPackItem("2", "Half Yearly", "6 Months",  "BDT 400.00", IAPType.HALF_YEARLY,true,1, false,25,false));
        premiumPackItems.add(new PremiumPackItem("3", "Yearly", "1 Year",  "BDT 750.00", IAPType.YEARLY,false,0, false,50,false));
        premiumPackItems.add(new PremiumPackItem("4", "Life Time", "Lifetime",  "BDT 1350.00", IAPType.LIFE_TIME,false,0, false,75,false));

        return premiumPackItems;
    }

    public final void logInitPurchaseFlow(PremiumPackItem packItem) {

    }

    public final void logInternetError() {
    }

    public final void logPremiumPackChooseEvent(PremiumPackItem packItem) {

    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public final List<PremiumPackItem> getPremiumPackItems() {

        try {
            // The cached packs are copied into a new list, but setPurchased below changes the pack
            // objects themselves.
            List<PremiumPackItem> premiumPackItemList = new ArrayList<>(getCacheHelper().getSavedPacks());
            String purchasedSKU = getPurchasedSKU();

            for (PremiumPackItem premiumPackItem : premiumPackItemList) {
                // The flag is only ever set here, never cleared. With a stored SKU of
                // "premium_monthly_sku", every pack with that id gets purchased=true, and the
                // other packs keep whatever flag they already had.
                if (purchasedSKU != null && Intrinsics.areEqual(premiumPackItem.getId(), purchasedSKU)) {
                    premiumPackItem.setPurchased(true);
                }
            }
            return premiumPackItemList;
        } catch (RuntimeException e) {
            return CollectionsKt.emptyList();
        }

    }

    public final List<PremiumPackItem> getPremiumCreditPackItems() {
        // Because these items are created on each call, nothing set on them carries over to the
        // next call.
        return CollectionsKt.listOf(new PremiumPackItem[]{
                new PremiumPackItem("premium_weekly_sku", "Weekly", "25K/week", "$2.99", IAPType.NONE, false, 0, false, 0, false),
                new PremiumPackItem("premium_monthly_sku", "Monthly", "100K/month", "$4.99", IAPType.NONE, true, 1, false, 58, false),
                new PremiumPackItem("premium_pro_monthly_sku", "Pro Monthly", "250K/month", "$9.99", IAPType.NONE, false, 2, false, 67, false),
                new PremiumPackItem("premium_annual_sku", "Annual", "~1.0M/year", "$39.99", IAPType.NONE, false, 3, false, 67, false)
        });
    }

    public final String getPurchasedSKU() {
        return getCacheHelper().preferences.getString("purchased_sku_id", "");
    }

    public final void savePurchasedSku(String sku) {
        getCacheHelper().savePurchasedSku(sku);
    }

    /** Keeps the packs the store answered, for the next opening of the screen. */
    public final void updateProducts(List<?> products) {
        List<PremiumPackItem> packs = new ArrayList<>();
        // Each element is cast, so a product that is not a PremiumPackItem throws
        // ClassCastException before savePacks runs.
        for (Object product : products) {
            packs.add((PremiumPackItem) product);
        }
        getCacheHelper().savePacks(packs);
    }
}
