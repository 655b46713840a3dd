/*
 * Exercises the premium screens with no billing store on the device: opening the upgrade screen
 * from the home drawer or the crown on Saved Audio, the already-premium screen for a stored
 * purchase, and purchase reports that must not unlock premium. Each test reads paid state through
 * a new PremiumCache on the application, and one test sets that state through the same class
 * before any screen opens. Background billing callbacks are given time by looping the main looper
 * with short sleeps between rounds.
 */
package com.velvirel.text2speech.ui.premiumApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.models.ExistingPurchaseInfo;
import com.velvirel.text2speech.ui.home.HomeActivity;
import com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp.AlreadyPremiumAppActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.billing.BillingManager;
import app.billing.PurchaseQueryCallback;
import subscriptions.SubscriptionManager;
import unnamed.PremiumCache;

/** The upgrade and already-premium screens, with no store on the device: the user stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Activity follow(Activity from) {
        // Takes the next started intent and fails unless it targets the upgrade screen, so every
        // caller checks that this screen was the one opened.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PremiumAppActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PremiumAppActivity.class, next).setup().get();
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds of 50 ms, about one second, so billing callbacks posted from other threads
        // can run on the main looper.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void upgradeFromTheDrawerFindsNoStoreAndTheUserStaysUnpaid() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.iap_menu, 0);
        PremiumAppActivity upgrade = (PremiumAppActivity) follow(home);
        idle();
        // No store prices any pack, so the screen keeps its loading view.
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.premiumPackLoadingView).getVisibility());
        // No packs were priced, so the adapter holds no items.
        assertEquals(0, upgrade.getPackItemAdapter().getItemCount());

        upgrade.findViewById(R.id.proContinueBtn).performClick();
        idle();
        // With no store, Continue still opens the result dialog, but in its cancelled state.
        assertTrue(upgrade.getPurchaseSuccessDialog().isShowing());
        assertEquals(View.VISIBLE, upgrade.getPurchaseSuccessDialog().getViewBindings().purchaseCancel.root.getVisibility());
        assertFalse(new PremiumCache(app).isPremium());
    }

    /** Home drawer -> Saved Audio, then its crown. */
    private static HomeActivity crownOnSavedAudio() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.saved_audio_menu, 0);
        ShadowLooper.idleMainLooper();
        // The crown is reached as an options menu item of the home activity.
        shadowOf(home).clickMenuItem(R.id.iap_menu);
        return home;
    }

    @Test
    public void unpaidCrownOnSavedAudioOpensTheUpgradeScreen() {
        // follow fails unless the upgrade screen was started.
        follow(crownOnSavedAudio());
    }

    @Test
    public void paidCrownAndDrawerItemOpenTheAlreadyPremiumScreen() {
        // The test's own call sets the paid state.
        new PremiumCache(app).setPremium(true);
        HomeActivity home = crownOnSavedAudio();
        // The crown is checked first; the drawer item is then tapped and checked on its own.
        assertEquals(AlreadyPremiumAppActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.iap_menu, 0);
        assertEquals(AlreadyPremiumAppActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alreadyPremiumScreenShowsThePurchaseAndOffersOtherPlans() {
        // The test's own call stores an acknowledged purchase, as the billing flow would.
        new PremiumCache(app).setExistingPurchaseInfo(
                new ExistingPurchaseInfo("GPA.1234", "com.velvirel.speakit_premium_yearly", 1_700_000_000_000L, 0L));
        AlreadyPremiumAppActivity screen = Robolectric.buildActivity(AlreadyPremiumAppActivity.class,
                new Intent(app, AlreadyPremiumAppActivity.class)).setup().get();
        assertEquals("GPA.1234", ((TextView) screen.findViewById(R.id.orderIdValue)).getText().toString());
        String message = ((TextView) screen.findViewById(R.id.successText)).getText().toString();
        // The stored product is a yearly plan, so the message names one year.
        assertTrue(message, message.contains(app.getString(R.string.one_year)));
        screen.findViewById(R.id.showOtherPurchaseOption).performClick();
        // Other purchase options leads to the upgrade screen, which follow asserts.
        follow(screen);
    }

    @Test
    public void purchasesThatDoNotVerifyNeverMakeTheUserPaid() throws Exception {
        PremiumAppActivity upgrade = Robolectric.buildActivity(PremiumAppActivity.class).setup().get();
        BillingManager billing = upgrade.getPackLoader();
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"com.velvirel.speakit_premium_life_time\","
                + "\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":false}", "c2lnbmF0dXJl");
        // Response code 0 is BillingClient's OK, so the purchase is judged only on its own data.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();

        // A purchase flow that reports a purchase: without the licence key it does not verify.
        billing.getUpdateHandler().onPurchasesUpdated(ok, new ArrayList<>(Collections.singletonList(purchase)));
        idle();
        // A purchase that does not verify opens no success dialog.
        assertFalse(upgrade.getPurchaseSuccessDialog().isShowing());
        assertFalse(new PremiumCache(app).isPremium());

        // Restoring earlier purchases skips the same purchase.
        MutableLiveData<List<Purchase>> restored = new MutableLiveData<>();
        new PurchaseQueryCallback(billing, new ArrayList<>(), restored, 1)
                .onQueryPurchasesResponse(ok, Collections.singletonList(purchase));
        idle();
        // The restore callback publishes an empty list, so nothing from that query is kept as a
        // purchase.
        assertTrue(restored.getValue().isEmpty());
        assertFalse(new PremiumCache(app).isPremium());

        // The home screen's purchase check skips it too.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // getDeclaredMethod with setAccessible lets the test call this method whatever its access
        // level.
        Method onPurchases = SubscriptionManager.class.getDeclaredMethod("onPurchases", List.class);
        onPurchases.setAccessible(true);
        onPurchases.invoke(home.getSubscriptionManager(), Collections.singletonList(purchase));
        assertFalse(new PremiumCache(app).isPremium());
    }
}
