package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.AdStrategyTrackingTask;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of the newer screens (scan text, e-books, e-mail, uninstall feedback, Pro speech): the
 * hand-written Hilt base that hands out the activity component, the ad and analytics fields that
 * each screen's inject() fills, the banner loader and the window-inset padding.
 */
public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    public AdStrategyTrackingTask adsTrackingTask;
    public FirebaseAnalytics analyticsLogger;
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private BannerAdLoader bannerAdLoader;
    /** This screen's banner placement, handed to the banner loader. */
    public Object bannerAdConfig;
    /** Whether onCreate is to stop after setContentView because the screen is about to be recreated; nothing sets it in this build. */
    public boolean hasPendingDecorSetupRecovery;

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /** Sets the screen's injected fields; screens with none keep this. */
    public void inject() {
    }

    public final BannerAdLoader getBannerAdLoader() {
        if (bannerAdLoader == null) {
            bannerAdLoader = new BannerAdLoader(this);
        }
        return bannerAdLoader;
    }

    /** Whether setupWindowInsets also keeps the content above the keyboard. */
    public boolean getPadForKeyboard() {
        return false;
    }

    public final boolean getHasPendingDecorSetupRecovery() {
        return hasPendingDecorSetupRecovery;
    }

    /** Pads the content view by the system bars (and the keyboard, see getPadForKeyboard). */
    public final void setupWindowInsets() {
        View content = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, insets) -> {
            int types = WindowInsetsCompat.Type.systemBars()
                    | (getPadForKeyboard() ? WindowInsetsCompat.Type.ime() : 0);
            Insets bars = insets.getInsets(types);
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }
}
