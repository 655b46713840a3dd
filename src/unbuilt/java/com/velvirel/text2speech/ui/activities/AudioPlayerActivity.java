/*
 * Full-screen player for saved audio. onCreate builds a single-use PlayerFacade and attaches it to
 * the PlayerView, then plays one saved file from the intent or hands a folder to a background
 * scan. playUris turns each URI into a StreamSource and chains them into one ChainedSource. It
 * then replaces the player core's playlist with that chain directly: it masks the timeline and
 * posts the update to the internal player before preparing and starting playback. onStop stops
 * playback and clears cues, and onDestroy releases the player.
 */
package com.velvirel.text2speech.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.m_2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.velvirel.text2speech.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import base.BaseActivity;
import base.PlaylistListener;

import callbacks.CallbackWrapper;

import controllers.BackIconClickListener;

import core.ContextProvider;

import datasource.RetryPolicy;
import datasource.UriSourceFactory;

import drm.DrmManager;
import drm.DrmManagerProvider;

import extractor.ExtractorSet;

import immutables.ArrayFrozenList;
import immutables.FrozenList;

import listeners.AudioFolderListener;

import mediasource.ChainedSource;
import mediasource.MaskingSource;
import mediasource.PlaybackSource;
import mediasource.SourceOrder;
import mediasource.StreamSource;

import playback.InvalidSeekException;
import playback.ItemMetadata;
import playback.PlayableItem;
import playback.PlaybackState;
import playback.PlayerBuilder;
import playback.PlayerCore;
import playback.PlayerFacade;
import playback.PlayerInternals;
import playback.SourceRegistry;
import playback.SourceTimeline;

import playerutil.Checks;
import playerutil.MessageHandler;
import playerutil.PlatformUtil;
import playerutil.SystemMessageHandler;

import presenters.AudioPlayerPresenter;

import subtitles.CueList;

import tasks.FolderScanTask;

import utils.StorageUtils;

public class AudioPlayerActivity extends BaseActivity implements AudioPlayerPresenter.Listener {

    public static final int REQUEST_CODE_NONE;
    public ImageView backIcon;
    public PlayerFacade exoPlayer;
    public AudioPlayerPresenter audioPlayerPresenter;
    public PlayerView playerView;
    public TextView audioTitleText;
    public TextView audioPathText;

    static {
        REQUEST_CODE_NONE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create audioPlayer presenter
        m_2 presenterFactory = getCompositionRoot().getPresenterFactory();
        audioPlayerPresenter = new AudioPlayerPresenter((ContextProvider) presenterFactory.v);

        // requestWindowFeature must come before setContentView, or the framework throws; the
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_audio_player);
        playerView = findViewById(R.id.playerView);
        backIcon = findViewById(R.id.backIcon);
        audioTitleText = findViewById(R.id.audioTitleText);
        audioPathText = findViewById(R.id.audioPathText);

        // a builder may only be used once
        PlayerBuilder playerBuilder = new PlayerBuilder(this);
        // checkState fails if this builder was already used, and marking it built right away stops
        // a second build from going ahead.
        Checks.checkState(!playerBuilder.built);
        playerBuilder.built = true;
        exoPlayer = new PlayerFacade(playerBuilder);
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerHideDuringAds(false);
        // With hide-on-touch off and a show timeout of 0, the playback controls stay on screen
        // instead of fading out.
        playerView.setControllerShowTimeoutMs(0);
        playerView.setPlayer(exoPlayer);

        Intent intent = getIntent();
        // A single file path takes priority, and the folder extra is checked only when there is
        // none. With neither extra, nothing is queued.
        if (intent.hasExtra("savedAudioPath")) {
            ArrayList<Uri> uris = new ArrayList<>();
            // The raw path is also stored on the presenter. Under scoped storage it is used as a
            // parsed URI; otherwise it is wrapped as a file URI built from the path.
            Uri uri = Uri.parse(audioPlayerPresenter.audioPath = intent.getStringExtra("savedAudioPath"));
            uris.add(!StorageUtils.isScopedStorage() ? Uri.fromFile(new File(audioPlayerPresenter.audioPath)) : uri);
            playUris(uris);
        } else if (intent.hasExtra("saved_audio_folder_path")) {
            String folderPath = intent.getStringExtra("saved_audio_folder_path");
            FolderScanTask folderScanTask = audioPlayerPresenter.folderScanTask;
            // The folder case starts no playback here; scan results go to an AudioFolderListener
            // that holds both the presenter and this activity.
            folderScanTask.listener = new AudioFolderListener(audioPlayerPresenter, this);
            folderScanTask.execute(new String[]{folderPath});
        }

        // back icon listener
        backIcon.setOnClickListener(new BackIconClickListener(this));
    }

    /**
     * The list must not be empty: the first URI is read for the title, so an empty list throws.
     * Each URI becomes its own source in one chain, so playback order follows list order.
     */
    public void playUris(List<Uri> uris){
        // create factory for creating media sources
        int sdkInt = PlatformUtil.SDK_INT;
        String versionName = "?";
        try {
            String packageName = getPackageName();
            // If the package lookup fails, the version stays "?" and only the user agent text is
            // affected.
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {}
        String userAgent = "com.velvirel.text2speech/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/2.18.1";
        // One data source factory and user agent string are shared by every source built below.
        UriSourceFactory factory = new UriSourceFactory(this, userAgent);

        // one source chaining all the given files
        ChainedSource concatenatedSource = new ChainedSource();

        for (Uri uri : uris) {
            ExtractorSet extractorSet = new ExtractorSet();
            CallbackWrapper extractorFactory = new CallbackWrapper(extractorSet);
            DrmManagerProvider drmManagerProvider = new DrmManagerProvider();
            RetryPolicy retryPolicy = new RetryPolicy();
            PlayableItem.ClipSettings.Builder clipBuilder = new PlayableItem.ClipSettings.Builder();
            PlayableItem.DrmSettings.Builder drmBuilder = new PlayableItem.DrmSettings.Builder(null);
            List streamKeys = Collections.emptyList();
            FrozenList<Object> subtitles = ArrayFrozenList.EMPTY;
            PlayableItem.LiveSettings.Builder liveBuilder = new PlayableItem.LiveSettings.Builder();
            PlayableItem.RequestInfo requestInfo = PlayableItem.RequestInfo.EMPTY;
            // A license URI is only allowed together with a scheme id. The builder here is fresh,
            // so both are null and the check passes.
            Checks.checkState(drmBuilder.licenseUri == null || drmBuilder.schemeId != null);
            PlayableItem.LocalSettings localSettings;
            // A null URI leaves localSettings null, and requireNonNull below then throws, so a
            // null entry stops the loop.
            if (uri != null) {
                PlayableItem.DrmSettings drmSettings = drmBuilder.schemeId != null ? new PlayableItem.DrmSettings(drmBuilder, null) : null;
                localSettings = new PlayableItem.LocalSettings(uri, null, drmSettings, null, streamKeys, null, subtitles, null, null);
            } else {
                localSettings = null;
            }
            PlayableItem mediaItem = new PlayableItem("", clipBuilder.build(), localSettings, new PlayableItem.LiveSettings(liveBuilder, null), ItemMetadata.EMPTY, requestInfo, null);
            Objects.requireNonNull(localSettings);
            PlayableItem.DrmSettings itemDrmSettings = localSettings.drmSettings;
            DrmManager drmManager;
            // A DRM manager is built only on SDK 18 or later and only when the item has DRM
            // settings. The provider caches the last manager and rebuilds it only when the
            // settings differ. These items carry no scheme id, so drmSettings is null and
            // DrmManager.NONE is used.
            if (itemDrmSettings != null && PlatformUtil.SDK_INT >= 18) {
                synchronized (drmManagerProvider.lock) {
                    if (!PlatformUtil.areEqual(itemDrmSettings, drmManagerProvider.cachedSettings)) {
                        drmManagerProvider.cachedSettings = itemDrmSettings;
                        drmManagerProvider.cachedManager = drmManagerProvider.createManager(itemDrmSettings);
                    }
                    drmManager = drmManagerProvider.cachedManager;
                    Objects.requireNonNull(drmManager);
                }
            } else {
                drmManager = DrmManager.NONE;
            }
            // Each item gets its own extractor set, retry policy and DRM provider, but shares the
            // data source factory.
            StreamSource source = new StreamSource(mediaItem, factory, extractorFactory, drmManager, retryPolicy, 1048576, null);
            synchronized (concatenatedSource) {
                // Appending at the current size keeps sources in list order; three URIs land at
                // indices 0, 1 and 2.
                int size = concatenatedSource.sourceHolders.size();
                synchronized (concatenatedSource) {
                    concatenatedSource.addSources(size, Collections.singletonList(source), null, null);
                }
            }
        }

        // The listener gets the same URI list the sources were built from, in the same order.
        PlaylistListener playlistListener = new PlaylistListener(this, uris);
        // readyCondition.block() is called before each access to the facade's core, so every
        // access waits on the same condition.
        exoPlayer.readyCondition.block();
        exoPlayer.core.addListener(playlistListener);
        // set info/title of current playing file
        showFileInfo(uris.get(0));

        // replace the player's playlist with the chained source
        exoPlayer.readyCondition.block();
        PlayerCore core = exoPlayer.core;
        core.checkThread();
        List sources = Collections.singletonList(concatenatedSource);
        core.checkThread();
        core.checkThread();
        core.currentWindowIndex();
        core.currentPosition();
        core.pendingOperations++;
        // Existing entries are removed first, so the chained source replaces the old playlist
        // rather than being added to it.
        if (!core.sourceEntries.isEmpty()) {
            core.removeSourceEntries(0, core.sourceEntries.size());
        }
        ArrayList holders = new ArrayList<>();
        // sources holds exactly one item, the chained source, so one holder and one entry at index
        // 0 are created. The entry pairs the holder's uid with its source's PlaceholderTimeline.
        for (int i = 0; i < sources.size(); i++) {
            PlaybackSource mediaSource = (PlaybackSource) sources.get(i);
            boolean useLazyPreparation = core.useLazyPreparation;
            SourceRegistry.Holder holder = new SourceRegistry.Holder(mediaSource, useLazyPreparation);
            holders.add(holder);
            List<PlayerCore.SourceEntry> sourceEntries = core.sourceEntries;
            Object uid = holder.uid;
            MaskingSource.PlaceholderTimeline timeline = holder.source.timeline;
            sourceEntries.add(i + 0, new PlayerCore.SourceEntry(uid, timeline));
        }
        // holders.size() slots, here one, are inserted at position 0 of the shuffle order, and the
        // result is stored on the core before the timeline is built from it.
        SourceOrder shuffleOrder = core.shuffleOrder = core.shuffleOrder.cloneAndInsert(0, holders.size());
        SourceTimeline sourceTimeline = new SourceTimeline(core.sourceEntries, shuffleOrder);
        // Throws only when the timeline is non-empty and its window count is -1 or less.
        if (!sourceTimeline.isEmpty() && -1 >= sourceTimeline.windowCount) {
            throw new InvalidSeekException(sourceTimeline, -1, -9223372036854775807L);
        }
        // The first window depends on shuffle mode; a result of -1 skips the state change below.
        int firstWindowIndex = sourceTimeline.firstWindowIndex(core.shuffleModeEnabled);
        PlaybackState playbackState = core.maskTimeline(core.playbackInfo, sourceTimeline, core.resolvePeriodPosition(sourceTimeline, firstWindowIndex, -9223372036854775807L));
        int state = playbackState.playbackState;
        // The state changes only when a first window exists and the state is not 1. It becomes 2
        // if that index lies inside a non-empty timeline, else 4. Example: one chained source
        // gives index 0 below count 1, so the state is 2.
        if (firstWindowIndex != -1 && state != 1) {
            if (!sourceTimeline.isEmpty() && firstWindowIndex < sourceTimeline.windowCount) {
                state = 2;
            } else {
                state = 4;
            }
        }
        PlaybackState maskedState = playbackState.withPlaybackState(state);
        PlayerInternals internalPlayer = core.internalPlayer;
        long startPositionUs = PlatformUtil.msToUs(-9223372036854775807L);
        SourceOrder currentShuffleOrder = core.shuffleOrder;
        MessageHandler handler = internalPlayer.handler;
        // The holders, shuffle order, first window and start position travel to the internal
        // player through its handler with message code 17. The core's own playback info is updated
        // separately on the next line.
        PlayerInternals.SourceListUpdate update = new PlayerInternals.SourceListUpdate(holders, currentShuffleOrder, firstWindowIndex, startPositionUs, null);
        ((SystemMessageHandler.HandlerMessage) ((SystemMessageHandler) handler).obtainMessage(17, update)).sendToTarget();
        // The fifth argument is true only when the period uid changed and the previous timeline
        // was non-empty, so a first load into an empty player passes false.
        core.updatePlaybackInfo(maskedState, 0, 1, false, !core.playbackInfo.periodId.periodUid.equals(maskedState.periodId.periodUid) && !core.playbackInfo.timeline.isEmpty(), 4, core.getCurrentPositionUs(maskedState), -1);
        exoPlayer.readyCondition.block();
        // prepare runs only after the new playlist has been posted, and play-when-ready then
        // starts playback once the player is ready.
        exoPlayer.core.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * A null URI leaves both labels unchanged. Otherwise the full path and its last segment are
     * shown; for example, /music/a/song.mp3 gives the title song.mp3.
     */
    public final void showFileInfo(Uri uri){
        if(uri != null){
            String audioPath = uri.getPath();
            String audioName = new File(audioPath).getName();
            audioPathText.setText(audioPath);
            audioTitleText.setText(audioName);
        }
    }

    @Override
    public void onStop() {
        exoPlayer.readyCondition.block();
        PlayerCore core = exoPlayer.core;
        core.checkThread();
        // Audio focus is updated with the current play-when-ready flag before the core stops and
        // the cue list is cleared.
        core.audioFocusManager.update(core.getPlayWhenReady(), 1);
        core.stopInternal(true, null);
        core.currentCues = CueList.EMPTY;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The player's playback thread and decoders are freed when the activity goes away.
        exoPlayer.release();
        super.onDestroy();
    }
}
