/*
 * Reads the purchase record that the premium cache holds for the already-premium screen: the JSON
 * stored under "existing_purchase_info" in the cache helper's preferences is parsed with the
 * helper's Gson into an ExistingPurchaseInfo.
 */
package app.premium.ui;

import com.velvirel.text2speech.models.ExistingPurchaseInfo;

import app.viewmodel2.IapCacheViewModel;
import com.google.gson.Gson;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.PremiumCache;

public final class AlreadyPremiumViewModel extends IapCacheViewModel {
    private static final String TAG = "AlreadyPremiumAppViewMo";
    public static final Companion Companion = new Companion(null);

    public final ExistingPurchaseInfo getExistingPurchaseInfo() {
        PremiumCache cacheHelper = getCacheHelper();
        String json = cacheHelper.preferences.getString("existing_purchase_info", "");
        // A missing key reads back as the empty default, so null or empty text means nothing was
        // cached and null is returned instead of parsing.
        if (json != null && json.length() != 0) {
            return (ExistingPurchaseInfo) ((Gson) cacheHelper.jsonHelper.getValue()).fromJson(json, ExistingPurchaseInfo.class);
        }
        return null;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
