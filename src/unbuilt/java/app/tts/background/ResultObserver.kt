package app.tts.background

import adapters.AudioBookAdapter
import android.util.Log
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.ViewUtils
import audiobooks.AudioBookListFragment
import com.google.android.gms.internal.ads.ao1
import com.velvirel.text2speech.models.SavedAudioModel
import com.velvirel.text2speech.ui.audioPlayer.AudioPlayerActivity
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import d2.a0_2
import d2.c1
import d2.v0_2
import db.m0_2
import extractors.ExtractorProvider
import j1.y_2
import java.util.Collections
import playback.TrackChangeListener
import app.di3.Failure
import results.Result
import app.di3.Success
import sources.DataSourceProvider
import w1.t_2
import w1.u_2
import w1.v_2
import w1.w0_2
import w1.x_2
import w1.z_2

/**
 * One observer class serves several screens. `kind` picks the branch and decides what `owner` and
 * the emitted value are cast to, so a kind paired with the wrong owner or value type throws
 * ClassCastException.
 */
class ResultObserver(val kind: Int, val owner: Any) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val b = owner as TtsScreenFragment
                val result = value as Result
                // The dialog is hidden before the result is checked, so it closes on both success
                // and failure.
                b.getLoadingDialog().hide()
                if (result is Success) {
                    val d = result.data
                    Log.e("TTSScreenFragment", "textFileProcessObserver : called with data : $d")
                    // Success data must be Iterable, and its pieces are joined with single spaces:
                    // ["Hello", "world"] becomes "Hello world".
                    val text = (d as Iterable<*>).joinToString(" ")
                    b.uiHelper.R(text)
                } else if (result is Failure) {
                    ViewUtils.showToast(b.S(), "Could not read text file! ")
                }
            }
            1 -> {
                val b = owner as PremiumAppActivity
                val list = value as List<*>
                b.viewModel.updateProducts(list)
                b.loadPacks()
            }
            2 -> {
                val b = owner as AudioPlayerActivity
                val result = value as Result
                if (result is Success) {
                    // One media source is built per saved model, in list order, so playlist
                    // position i matches list[i], the same list given to TrackChangeListener.
                    val list = result.data as List<SavedAudioModel>
                    val dataSourceProvider = DataSourceProvider(b, 6)
                    val playlist = k2.n_2()
                    for (model in list) {
                        val extractorsFactory = r2.i_2()
                        val extractorProvider = ExtractorProvider(16, extractorsFactory)
                        val loadPolicy = y_2(14)
                        val fileUri = model.fileUri
                        val clipping = w0_2()
                        val extras = m0_2.A
                        val requestMetadata = v_2.a
                        val localConfiguration = if (fileUri != null) u_2(fileUri, extras) else null
                        val mediaItem = x_2("", w1.s_2(clipping), localConfiguration, t_2(), z_2.B, requestMetadata)
                        // A model without a file uri cannot be played.
                        localConfiguration!!
                        val mediaSource = k2.m0_2(mediaItem, dataSourceProvider, extractorProvider, loadPolicy)
                        synchronized(playlist) {
                            // Inserting at the current size appends, which keeps the list order.
                            // The insert runs under the playlist's own lock.
                            playlist.x(playlist.k.size, mediaSource)
                        }
                    }
                    b.player?.let { it.L.a(TrackChangeListener(b, list)) }
                    // The list must hold at least one model, because list[0] throws on an empty
                    // list.
                    b.showAudioInfo(list[0])
                    val player = b.player
                    if (player != null) {
                        // Replace the player's current items with the new playlist.
                        player.A0()
                        val sources = Collections.singletonList(playlist)
                        player.A0()
                        player.A0()
                        player.b0(player.X0)
                        player.X()
                        player.s0++
                        val holders = player.O
                        // The holders are cleared and rebuilt, so the new timeline holds only this
                        // playlist. `sources` has one entry, so exactly one holder is created.
                        holders.clear()
                        val newHolders = ArrayList<v0_2>()
                        for (index in 0 until sources.size) {
                            val holder = v0_2(sources[index], player.P)
                            newHolders.add(holder)
                            holders.add(index, d2.x_2(holder.b, holder.a))
                        }
                        val shuffleOrder = player.z0
                        val count = newHolders.size
                        player.z0 = shuffleOrder.a().b(0, count)
                        val timeline = c1(holders, player.z0)
                        val windowCount = timeline.e
                        // -9223372036854775807L is Long.MIN_VALUE + 1.
                        if (!timeline.p() && -1 >= windowCount) {
                            throw ao1()
                        }
                        val firstIndex = timeline.a(player.r0)
                        val info = player.k0(player.X0, timeline, player.l0(timeline, firstIndex, -9223372036854775807L))
                        var state = info.e
                        // State 1 is kept. A non-empty timeline gives 2 when firstIndex <
                        // windowCount and 4 otherwise. If firstIndex is -1, info.e stays
                        // unchanged. An empty timeline gives 4. With 3 windows, index 1 gives 2
                        // and index 3 gives 4.
                        if (state == 1) {
                            state = 1
                        } else if (!timeline.p()) {
                            if (firstIndex != -1) {
                                if (firstIndex < windowCount) {
                                    state = 2
                                } else {
                                    state = 4
                                }
                            }
                        } else {
                            state = 4
                        }
                        val updatedInfo = a0_2.j0(info, state)
                        val internalPlayer = player.K
                        val startPositionUs = z1.z_2.C(-9223372036854775807L)
                        val order = player.z0
                        internalPlayer.D.a(17, d2.e0_2(newHolders, order, firstIndex, startPositionUs)).b()
                        player.y0(updatedInfo, 0, !player.X0.b.a.equals(updatedInfo.b.a) && !player.X0.a.p(), 4, player.Y(updatedInfo), -1, false)
                    }
                    val playingPlayer = b.player
                    if (playingPlayer != null) {
                        playingPlayer.A0()
                        playingPlayer.x0(1, true)
                    }
                    b.player?.n0()
                } else if (result is Failure) {
                    // A failed load is only printed, and nothing is shown to the user.
                    result.exception.printStackTrace()
                }
            }
            else -> {
                // This branch serves every kind other than 0, 1 and 2.
                val b = owner as AudioBookListFragment
                val result = value as Result
                if (result is Success) {
                    val audioBookOutputs = result.data as List<*>
                    // For an empty result the adapter is not rebuilt, and the empty state is shown
                    // instead.
                    if (!audioBookOutputs.isEmpty()) {
                        val recyclerView = b.viewBinding.recyclerView as RecyclerView
                        val context = b.S()
                        b.adapter = AudioBookAdapter(context, b.itemListener)
                        b.l()
                        recyclerView.setLayoutManager(LinearLayoutManager(1))
                        recyclerView.setAdapter(b.adapter)
                        val adapter = b.adapter
                        if (adapter != null) {
                            // Each ArrayList is a separate copy, so changing one list changes
                            // neither the other nor the emitted list.
                            adapter.allItems = ArrayList(audioBookOutputs)
                            adapter.displayedItems = ArrayList(audioBookOutputs)
                            adapter.d()
                        }
                        b.hideProgress()
                        b.hideEmptyView()
                        b.updateMenu()
                        ViewUtils.show(b.viewBinding.recyclerView as RecyclerView)
                        b.hideProgress()
                        b.hideEmptyView()
                        b.updateMenu()
                    } else {
                        ViewUtils.show((b.viewBinding.emptyState as p4.d_2).n as LinearLayout)
                        b.showEmptyView()
                        b.hideProgress()
                        b.updateMenu()
                    }
                }
            }
        }
    }
}
