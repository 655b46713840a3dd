package com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp;

import com.velvirel.text2speech.models.ExistingPurchaseInfo;

import unnamed.BaseViewModel;
import unnamed.DefaultConstructorMarker;
import unnamed.JsonHelper;
import unnamed.PremiumCache;

public final class AlreadyPremiumAppViewModel extends BaseViewModel {
    private static final String TAG = "AlreadyPremiumAppViewMo";
    public static final Companion Companion = new Companion(null);

    /**
     * Returns null when "existing_purchase_info" is absent or stored as an empty string; otherwise
     * the stored JSON is parsed as ExistingPurchaseInfo.
     */
    public final ExistingPurchaseInfo getExistingPurchaseInfo() {
        PremiumCache cacheHelper = getCacheHelper();
        String json = cacheHelper.preferences.getString("existing_purchase_info", "");
        if (json != null && json.length() != 0) {
            return (ExistingPurchaseInfo) ((JsonHelper) cacheHelper.jsonHelper.getValue()).fromJson(ExistingPurchaseInfo.class, json);
        }
        return null;
    }

    /**
     * Holds no state; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
