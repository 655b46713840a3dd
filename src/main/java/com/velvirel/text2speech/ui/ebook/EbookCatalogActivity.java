/*
 * Shows a searchable, topic-filtered grid of e-books and opens a chosen book's link in another
 * app. The catalog view model holds the current topic and query and does the loading. The activity
 * writes `topic` or `query` on it and then calls `load()`, from chip checks, the keyboard search
 * key, clearing the search box and the retry button. On the first creation only, the view model
 * takes its topic from the launching intent's "topic" extra. `onCreate` builds the view binding by
 * looking up each required view, wires the toolbar, search box, topic chips, grid and loading
 * skeleton, and then starts a coroutine in the lifecycle scope; `onResume` shows or hides the
 * banner ad.
 */
package com.velvirel.text2speech.ui.ebook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.AdStrategyTrackingTask;

import java.util.List;

import unnamed.EbookSource;
import androidx.viewbinding.ViewBindings;
import androidx.lifecycle.LifecycleOwnerKt;
import unnamed.EbookCatalogViewModel;
import unnamed.EbookTopic;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.di3.AppComponent;
import app.di3.AppRegistry;
import kotlin.Pair;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.banner.BannerAdBinding;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Analytics;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import unnamed.ActivityEbookCatalogBinding;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import unnamed.EbookAdapter;
import unnamed.LoadEbooksAction;
import android.content.Intent;
import android.net.Uri;
import kotlin.Unit;
import unnamed.BaseActivity;
import unnamed.ScrollListener;
import unnamed.CatalogSpanSizeLookup;
import unnamed.TextWatcherAdapter;
import unnamed.BindingErrors;

/**
 * Lets the user browse e-books by topic, with a search box, topic chips and a grid of results.
 */
public final class EbookCatalogActivity extends BaseActivity {
    public static final int DEFAULT_STATE;
    /**
     * Null until `onCreate` has found every required view. Most code here re-checks it and throws
     * `UninitializedPropertyAccessException` when it is still null; `onResume` skips its ad work
     * instead.
     */
    public ActivityEbookCatalogBinding binding;
    public EbookSource ebookSource;
    /**
     * Guards `inject()` so the dependency fields are filled only once, even if the
     * context-available callback fires again.
     */
    public boolean injected = false;
    /**
     * Resolved lazily through `getViewModel()` and kept in the activity's `ViewModelStore`, so the
     * same instance and its topic and query survive a configuration change.
     */
    public final ViewModelLazy viewModel;
    /**
     * The first callback opens a book; the second asks the view model for the next page via
     * `loadMore()`.
     */
    public final EbookAdapter adapter;

    // Topic chips: label resource paired with the search keyword ("" stands for popular books).
    public final List topics;

    static {
        DEFAULT_STATE = 0;
    }

    public EbookCatalogActivity() {
        super();
        // Context-available listeners are dispatched from `ComponentActivity`'s `onCreate`, so
        // injection happens inside `super.onCreate(bundle)`, before the rest of `onCreate` runs.
        addOnContextAvailableListener(context -> inject());
        Function0<ViewModelProvider.Factory> factoryProducer = this::getDefaultViewModelProviderFactory;
        // Nothing is created here; the view model is built on the first `getValue()`, using this
        // activity's store, default factory and default creation extras.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(EbookCatalogViewModel.class), this::getViewModelStore, factoryProducer, this::getDefaultViewModelCreationExtras);
        this.adapter = new EbookAdapter(book -> {
            // The book's link is parsed into a URI and handed to whichever app handles
            // `ACTION_VIEW` for it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(book.getLink())));
            return Unit.INSTANCE;
        }, () -> {
            getViewModel().loadMore();
            return Unit.INSTANCE;
        });
        // List order is chip order. Each pair is a label string resource and the search keyword
        // stored as that chip's tag. A label and its keyword can differ: romance searches "love
        // stories", mystery "detective". The popular entry's empty keyword equals the default
        // topic set in `onCreate` when the intent has no "topic" extra, so that chip starts
        // checked.
        this.topics = CollectionsKt.listOf(new Pair[]{
                new Pair(com.velvirel.text2speech.R.string.ebook_topic_popular, ""),
                new Pair(com.velvirel.text2speech.R.string.ebook_topic_bedtime, EbookTopic.BEDTIME.keyword),
                new Pair(com.velvirel.text2speech.R.string.ebook_topic_short_stories, EbookTopic.SHORT_STORIES.keyword),
                new Pair(com.velvirel.text2speech.R.string.ebook_topic_fiction, "fiction"),
                new Pair(com.velvirel.text2speech.R.string.ebook_topic_adventure, "adventure"),
                new Pair(com.velvirel.text2speech.R.string.ebook_topic_romance, "love stories"),
                new Pair(com.velvirel.text2speech.R.string.ebook_topic_mystery, "detective"),
                new Pair(com.velvirel.text2speech.R.string.ebook_topic_scifi, "science fiction"),
                new Pair(com.velvirel.text2speech.R.string.ebook_topic_fantasy, "fantasy"),
                new Pair(com.velvirel.text2speech.R.string.ebook_topic_horror, "horror"),
                new Pair(com.velvirel.text2speech.R.string.ebook_topic_poetry, "poetry"),
                new Pair(com.velvirel.text2speech.R.string.ebook_topic_history, "history"),
                new Pair(com.velvirel.text2speech.R.string.ebook_topic_philosophy, "philosophy")
        });
    }

    @Override
    public final void inject() {
        // The flag is set before the lookups, so a later call returns at once even if the activity
        // is set up again.
        if (!this.injected) {
            this.injected = true;
            // The two fields set below come from the base class; `onResume` reads
            // `adsTrackingTask` and throws if it was never injected.
            AppComponent activityComponent = (AppComponent) generatedComponent();
            AppRegistry appComponent = activityComponent.singletonComponent;
            this.adsTrackingTask = (AdStrategyTrackingTask) appComponent.adStrategyTrackingTaskProvider.get();
            this.analyticsLogger = (FirebaseAnalytics) appComponent.firebaseAnalyticsProvider.get();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model outlives activity recreation, so the intent's topic is applied and the
        // first `load()` started only when `initialized` is false. After a rotation, the user's
        // current topic and query are kept instead of being reset to the intent's values.
        EbookCatalogViewModel catalogViewModel = getViewModel();
        String stringExtra = getIntent().getStringExtra("topic");
        // A missing extra becomes the empty keyword, which is the popular topic.
        if (stringExtra == null) stringExtra = "";
        if (!catalogViewModel.initialized) {
            catalogViewModel.initialized = true;
            catalogViewModel.topic = stringExtra;
            catalogViewModel.load();
        }

        // Set to each view's id just before that view is looked up, so when any lookup returns
        // null, control falls out of the nested ifs to the error at the end with the id of the
        // view that was missing.
        int missingViewId;
        // Inflated without a parent; the root is cast to `LinearLayout` when the binding is built.
        View inflate = getLayoutInflater().inflate(com.velvirel.text2speech.R.layout.activity_ebook_catalog, null, false);
        MaterialCardView adContainerCardView = (MaterialCardView) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.adContainerCardView);
        if (adContainerCardView != null) {
            missingViewId = com.velvirel.text2speech.R.id.bannerAdContainer;
            View bannerAdView = ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.bannerAdContainer);
            if (bannerAdView != null) {
                BannerAdBinding bannerAdBinding = BannerAdBinding.bind(bannerAdView);
                missingViewId = com.velvirel.text2speech.R.id.ebookAppBar;
                // The app bar must be present, but it is not kept in the binding.
                if (((AppBarLayout) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.ebookAppBar)) != null) {
                    missingViewId = com.velvirel.text2speech.R.id.ebookGrid;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.ebookGrid);
                    if (recyclerView != null) {
                        missingViewId = com.velvirel.text2speech.R.id.ebookSearch;
                        EditText editText = (EditText) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.ebookSearch);
                        if (editText != null) {
                            missingViewId = com.velvirel.text2speech.R.id.ebookSearchClear;
                            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.ebookSearchClear);
                            if (imageButton != null) {
                                missingViewId = com.velvirel.text2speech.R.id.ebookSkeleton;
                                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.ebookSkeleton);
                                if (shimmerFrameLayout != null) {
                                    missingViewId = com.velvirel.text2speech.R.id.ebookSkeletonRows;
                                    LinearLayout skeletonRows = (LinearLayout) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.ebookSkeletonRows);
                                    if (skeletonRows != null) {
                                        missingViewId = com.velvirel.text2speech.R.id.ebookState;
                                        LinearLayout stateLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.ebookState);
                                        if (stateLayout != null) {
                                            missingViewId = com.velvirel.text2speech.R.id.ebookStateIcon;
                                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.ebookStateIcon);
                                            if (imageView != null) {
                                                missingViewId = com.velvirel.text2speech.R.id.ebookStateMessage;
                                                TextView stateMessage = (TextView) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.ebookStateMessage);
                                                if (stateMessage != null) {
                                                    missingViewId = com.velvirel.text2speech.R.id.ebookStateRetry;
                                                    MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.ebookStateRetry);
                                                    if (materialButton != null) {
                                                        missingViewId = com.velvirel.text2speech.R.id.ebookStateTitle;
                                                        TextView stateTitle = (TextView) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.ebookStateTitle);
                                                        if (stateTitle != null) {
                                                            missingViewId = com.velvirel.text2speech.R.id.ebookToolbar;
                                                            MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.ebookToolbar);
                                                            if (materialToolbar != null) {
                                                                missingViewId = com.velvirel.text2speech.R.id.ebookTopics;
                                                                ChipGroup chipGroup = (ChipGroup) ViewBindings.findChildViewById(inflate, com.velvirel.text2speech.R.id.ebookTopics);
                                                                if (chipGroup != null) {
                                                                    // Reached only when every lookup above found its
                                                                    // view; this is the only place `binding` is
                                                                    // assigned.
                                                                    this.binding = new ActivityEbookCatalogBinding((LinearLayout) inflate, adContainerCardView, bannerAdBinding, recyclerView, editText, imageButton, shimmerFrameLayout, skeletonRows, stateLayout, imageView, stateMessage, materialButton, stateTitle, materialToolbar, chipGroup);
                                                                    setContentView(inflate);
                                                                    // When the base class reports a pending decor-setup
                                                                    // recovery, `onCreate` returns here, before any
                                                                    // listener, chip, grid, skeleton or loading
                                                                    // coroutine is set up.
                                                                    if (getHasPendingDecorSetupRecovery()) return;
                                                                    ActivityEbookCatalogBinding toolbarBinding = this.binding;
                                                                    if (toolbarBinding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    toolbarBinding.ebookToolbar.setNavigationOnClickListener(v -> finish());

                                                                    ActivityEbookCatalogBinding searchTextBinding = this.binding;
                                                                    if (searchTextBinding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    // Restores the last submitted query after
                                                                    // recreation. The text watcher is attached only
                                                                    // further down, so this `setText` does not reach it.
                                                                    searchTextBinding.ebookSearch.setText(getViewModel().query);
                                                                    ActivityEbookCatalogBinding clearVisibilityBinding = this.binding;
                                                                    if (clearVisibilityBinding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    // Visibility 8 is `View.GONE` and 0 is
                                                                    // `View.VISIBLE`: the clear button shows only when a
                                                                    // query is active.
                                                                    clearVisibilityBinding.ebookSearchClear.setVisibility(getViewModel().query.length() == 0 ? 8 : 0);

                                                                    ActivityEbookCatalogBinding editorBinding = this.binding;
                                                                    if (editorBinding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    editorBinding.ebookSearch.setOnEditorActionListener((view, actionId, event) -> onSearchAction(actionId));
                                                                    ActivityEbookCatalogBinding watcherBinding = this.binding;
                                                                    if (watcherBinding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    // Attached after the query is restored, so the
                                                                    // watcher sees only edits made after setup.
                                                                    watcherBinding.ebookSearch.addTextChangedListener(new TextWatcherAdapter(this));
                                                                    ActivityEbookCatalogBinding clearClickBinding = this.binding;
                                                                    if (clearClickBinding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    // Empties the box; the watcher attached above sees
                                                                    // this as an ordinary text change.
                                                                    clearClickBinding.ebookSearchClear.setOnClickListener(v -> this.binding.ebookSearch.setText(""));

                                                                    LayoutInflater inflater = LayoutInflater.from(this);
                                                                    for (Pair pair : (List<Pair>) topics) {
                                                                        int intValue = ((Number) pair.getFirst()).intValue();
                                                                        String topicKeyword = (String) pair.getSecond();
                                                                        ActivityEbookCatalogBinding chipParentBinding = this.binding;
                                                                        if (chipParentBinding == null) {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        // The chip group is passed as the parent so the chip
                                                                        // gets that group's layout params, but it is not
                                                                        // attached; `addView` below does that.
                                                                        View chipView = inflater.inflate(com.velvirel.text2speech.R.layout.item_ebook_topic_chip, chipParentBinding.ebookTopics, false);
                                                                        // A null inflation result fails here with a
                                                                        // `NullPointerException` before the cast.
                                                                        chipView.getClass();
                                                                        Chip chip = (Chip) chipView;
                                                                        // `ChipGroup` reports checked chips by view id, and
                                                                        // `onTopicChecked` resolves the id back to the chip,
                                                                        // so every chip needs its own id.
                                                                        chip.setId(View.generateViewId());
                                                                        chip.setText(getString(intValue));
                                                                        // The tag carries the keyword that `onTopicChecked`
                                                                        // reads back.
                                                                        chip.setTag(topicKeyword);
                                                                        ActivityEbookCatalogBinding chipAddBinding = this.binding;
                                                                        if (chipAddBinding == null) {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        chipAddBinding.ebookTopics.addView(chip);
                                                                        // The matching chip is checked before the group's
                                                                        // listener is set below, so this initial check does
                                                                        // not trigger a second load. If the topic matches no
                                                                        // keyword, no chip starts checked.
                                                                        if (Intrinsics.areEqual(topicKeyword, getViewModel().topic)) {
                                                                            chip.setChecked(true);
                                                                        }
                                                                    }

                                                                    ActivityEbookCatalogBinding topicsBinding = this.binding;
                                                                    if (topicsBinding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    // Chip changes go to `onTopicChecked`, which only
                                                                    // loads when the keyword differs from the current
                                                                    // topic.
                                                                    topicsBinding.ebookTopics.setOnCheckedStateChangeListener((group, checkedIds) -> onTopicChecked(group, checkedIds));

                                                                    // At least three columns, more on wider screens.
                                                                    int max = Math.max(3, (getResources().getConfiguration().screenWidthDp - 20) / 124);
                                                                    // Example: a 400dp-wide screen gives (400 − 20) /
                                                                    // 124 = 3 columns; an 800dp screen gives 780 / 124 =
                                                                    // 6. Anything below 3 is raised to 3.
                                                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, max);
                                                                    // The lookup gets the same column count as the
                                                                    // manager.
                                                                    gridLayoutManager.setSpanSizeLookup(new CatalogSpanSizeLookup(this, max));

                                                                    ActivityEbookCatalogBinding layoutManagerBinding = this.binding;
                                                                    if (layoutManagerBinding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    layoutManagerBinding.ebookGrid.setLayoutManager(gridLayoutManager);
                                                                    ActivityEbookCatalogBinding adapterBinding = this.binding;
                                                                    if (adapterBinding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    adapterBinding.ebookGrid.setAdapter(this.adapter);
                                                                    ActivityEbookCatalogBinding scrollBinding = this.binding;
                                                                    if (scrollBinding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    // The scroll listener receives the grid's layout
                                                                    // manager, this activity and the column count.
                                                                    scrollBinding.ebookGrid.addOnScrollListener(new ScrollListener(gridLayoutManager, this, max));

                                                                    setupWindowInsets();

                                                                    // Fill the loading skeleton with four rows of placeholder items.
                                                                    for (int row = 0; row < 4; row++) {
                                                                        LinearLayout rowLayout = new LinearLayout(this);
                                                                        // Orientation 0 is `LinearLayout.HORIZONTAL`, so
                                                                        // each row places its placeholders side by side, one
                                                                        // per grid column.
                                                                        rowLayout.setOrientation(0);
                                                                        for (int column = 0; column < max; column++) {
                                                                            // Inflated with the row as parent for layout params,
                                                                            // then attached explicitly on the next line.
                                                                            View skeletonView = getLayoutInflater().inflate(com.velvirel.text2speech.R.layout.item_ebook_skeleton, rowLayout, false);
                                                                            rowLayout.addView(skeletonView);
                                                                            int missingSkeletonId = com.velvirel.text2speech.R.id.skeletonCover;
                                                                            // Each placeholder must contain both a cover and a
                                                                            // title view; when both exist, the loop moves on to
                                                                            // the next column.
                                                                            if (ViewBindings.findChildViewById(skeletonView, com.velvirel.text2speech.R.id.skeletonCover) != null) {
                                                                                missingSkeletonId = com.velvirel.text2speech.R.id.skeletonTitle;
                                                                                if (ViewBindings.findChildViewById(skeletonView, com.velvirel.text2speech.R.id.skeletonTitle) != null) {
                                                                                    ConstraintLayout constraintLayout = (ConstraintLayout) skeletonView;
                                                                                    continue;
                                                                                }
                                                                            }
                                                                            // A placeholder without either view stops `onCreate`
                                                                            // here. Rows already added stay, but the retry
                                                                            // button, the analytics event and the loading
                                                                            // coroutine below are never set up.
                                                                            BindingErrors.raise("Missing required view with ID: ".concat(skeletonView.getResources().getResourceName(missingSkeletonId)));
                                                                            return;
                                                                        }
                                                                        ActivityEbookCatalogBinding skeletonBinding = this.binding;
                                                                        if (skeletonBinding == null) {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        // A row is attached only after all its columns are
                                                                        // filled.
                                                                        skeletonBinding.ebookSkeletonRows.addView(rowLayout);
                                                                    }

                                                                    ActivityEbookCatalogBinding retryBinding = this.binding;
                                                                    if (retryBinding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    // Retry reloads with whatever topic and query the
                                                                    // view model holds now.
                                                                    retryBinding.ebookStateRetry.setOnClickListener(v -> getViewModel().load());
                                                                    String topic = getViewModel().topic;
                                                                    topic.getClass();
                                                                    // An empty topic is logged as "popular", the same
                                                                    // label `onTopicChecked` uses.
                                                                    String topicLabel = topic.length() == 0 ? "popular" : topic;
                                                                    Analytics.logEvent(this, "ebook_catalog_opened", new Pair("topic", topicLabel));
                                                                    // Runs in the lifecycle scope, so the coroutine is
                                                                    // cancelled when the activity is destroyed.
                                                                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadEbooksAction(this));
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The ad card is the first lookup, so its id is recorded here instead of before the
            // lookup.
            missingViewId = com.velvirel.text2speech.R.id.adContainerCardView;
        }
        // Reached from any failed lookup; `getResourceName` turns the recorded id into its
        // resource name for the message.
        BindingErrors.raise("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingViewId)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        ActivityEbookCatalogBinding currentBinding = this.binding;
        // `binding` is still null when `onCreate` stopped at a missing view; the ad setup is then
        // skipped.
        if (currentBinding != null) {
            View adContainerView = currentBinding.adContainerCardView;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ConstraintLayout bannerContainer = (ConstraintLayout) currentBinding.bannerAdContainer.getLayout();
            AdStrategyTrackingTask adsTrackingTask = this.adsTrackingTask;
            if (adsTrackingTask == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adsTrackingTask");
                throw null;
            }
            // The tracking task decides on every resume, so the banner can appear or disappear
            // between visits.
            if (adsTrackingTask.shouldShowBannerAds()) {
                // The ad config is assigned before `load`, so that load uses it.
                getBannerAdLoader().adConfig = bannerAdConfig;
                // 0 is `View.VISIBLE`, and 8 below is `View.GONE`.
                adContainerView.setVisibility(0);
                getBannerAdLoader().load(bannerContainer);
            } else {
                adContainerView.setVisibility(8);
            }
        }
        // Runs on every resume, even without a binding, and makes every bound grid item rebind.
        this.adapter.notifyDataSetChanged();
    }

    /** A checked topic chip loads that topic; its keyword is the chip's tag. */
    public final void onTopicChecked(ChipGroup group, List<Integer> checkedIds) {
        // An empty list means no chip is checked; the topic stays as it was and nothing loads.
        if (checkedIds.isEmpty()) {
            return;
        }
        // Only the first checked id is used; its chip's tag holds the keyword set in `onCreate`.
        Chip chip = group.findViewById(checkedIds.get(0));
        String keyword = (String) chip.getTag();
        // Rechecking the current topic does nothing. For example, with the topic "horror",
        // checking the horror chip again neither reloads nor logs. The query is left as it is
        // either way.
        if (!keyword.equals(getViewModel().topic)) {
            // The topic is written before `load()` so the load uses the new keyword.
            getViewModel().topic = keyword;
            getViewModel().load();
            Analytics.logEvent(this, "ebook_topic_selected", new Pair("topic", keyword.length() == 0 ? "popular" : keyword));
        }
    }

    /** The keyboard's search key searches for the typed text. */
    public final boolean onSearchAction(int actionId) {
        // Returning false for any other action lets the text field run its default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // Trimmed before storing, so "  cats " becomes "cats" and a box of only spaces becomes an
        // empty query.
        getViewModel().query = this.binding.ebookSearch.getText().toString().trim();
        getViewModel().load();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.binding.ebookSearch.getWindowToken(), 0);
        // True marks the search action as consumed.
        return true;
    }

    /** Shows the clear button for a non-empty query; emptying the box goes back to the topic's books. */
    public final void onQueryChanged(String text) {
        // Updated on every edit, so the clear button tracks the box's contents live.
        this.binding.ebookSearchClear.setVisibility(text.length() == 0 ? 8 : 0);
        // Typing alone never loads; only the search key does. Emptying the box reloads only when a
        // query was active. For example, with query "dragons", deleting all the text sets the
        // query to "" and reloads the topic's books; with the query already "", nothing happens.
        if (text.length() == 0 && getViewModel().query.length() > 0) {
            getViewModel().query = "";
            getViewModel().load();
        }
    }

    public final EbookCatalogViewModel getViewModel() {
        // The first call creates the view model; later calls, including those after recreation,
        // return the same instance.
        return (EbookCatalogViewModel) viewModel.getValue();
    }

    /**
     * Shows the state panel with the given icon, title and message resources. The retry button is
     * visible only when `showRetry` is true. The grid and skeleton are not touched here.
     */
    public final void showState(int iconRes, int titleRes, int messageRes, boolean showRetry) {
        ActivityEbookCatalogBinding stateBinding = this.binding;
        if (stateBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        stateBinding.ebookState.setVisibility(0);
        ActivityEbookCatalogBinding iconBinding = this.binding;
        if (iconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        iconBinding.ebookStateIcon.setImageResource(iconRes);
        ActivityEbookCatalogBinding titleBinding = this.binding;
        if (titleBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        titleBinding.ebookStateTitle.setText(titleRes);
        ActivityEbookCatalogBinding messageBinding = this.binding;
        if (messageBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        messageBinding.ebookStateMessage.setText(messageRes);
        ActivityEbookCatalogBinding retryBinding = this.binding;
        if (retryBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        retryBinding.ebookStateRetry.setVisibility(showRetry ? 0 : 8);
    }
}
