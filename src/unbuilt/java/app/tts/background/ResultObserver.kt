// Kind 2 cut unchanged out of src/unbuilt/java/app/tts/background/ResultObserver.kt: it drives
// media3 ExoPlayer's internals (playlist holders, timeline, internal player messages) under their
// minified names; no caller in the tree builds ResultObserver(2, ...). Not compiled.

            2 -> {
                // On Success the saved models become one playlist that the player then takes as
                // its items; on Failure only a stack trace is printed and the player is left as it
                // was.
                val b = owner as AudioPlayerActivity
                val result = value as Result
                if (result is Success) {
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
                        // localConfiguration is built only for a non-null fileUri; otherwise the
                        // media item gets null.
                        val localConfiguration = if (fileUri != null) u_2(fileUri, extras) else null
                        val mediaItem = x_2("", w1.s_2(clipping), localConfiguration, t_2(), z_2.B, requestMetadata)
                        // A model without a file uri cannot be played.
                        localConfiguration!!
                        val mediaSource = k2.m0_2(mediaItem, dataSourceProvider, extractorProvider, loadPolicy)
                        // Sources are added while holding the playlist's monitor, each at the
                        // index taken from its current k.size.
                        synchronized(playlist) {
                            playlist.x(playlist.k.size, mediaSource)
                        }
                    }
                    // The listener receives the whole list, and the null-safe player lookup skips
                    // this step when there is no player.
                    b.player?.let { it.L.a(TrackChangeListener(b, list)) }
                    // The list must not be empty: list[0] throws otherwise, after the loop has
                    // already run.
                    b.showAudioInfo(list[0])
                    val player = b.player
                    if (player != null) {
                        // Replace the player's current items with the new playlist.
                        player.A0()
                        // sources holds only the playlist, so one holder is built and the count
                        // handed to the shuffle order below is 1.
                        val sources = Collections.singletonList(playlist)
                        player.A0()
                        player.A0()
                        player.b0(player.X0)
                        player.X()
                        player.s0++
                        val holders = player.O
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
                        if (!timeline.p() && -1 >= windowCount) {
                            throw ao1()
                        }
                        val firstIndex = timeline.a(player.r0)
                        val info = player.k0(player.X0, timeline, player.l0(timeline, firstIndex, -9223372036854775807L))
                        // The state starts from info.e and is then chosen by the timeline: with
                        // info.e 3, firstIndex 0 and windowCount 1 it becomes 2; firstIndex 1
                        // gives 4; firstIndex -1 keeps 3; it is 4 whenever timeline.p() holds; an
                        // info.e of 1 is kept.
                        var state = info.e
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
                        // Holders, shuffle order, first index and start position reach the
                        // internal player in one call with code 17.
                        internalPlayer.D.a(17, d2.e0_2(newHolders, order, firstIndex, startPositionUs)).b()
                        player.y0(updatedInfo, 0, !player.X0.b.a.equals(updatedInfo.b.a) && !player.X0.a.p(), 4, player.Y(updatedInfo), -1, false)
                    }
                    // The player is read again, so this start step is skipped when there is no
                    // player.
                    val playingPlayer = b.player
                    if (playingPlayer != null) {
                        playingPlayer.A0()
                        playingPlayer.x0(1, true)
                    }
                    b.player?.n0()
                } else if (result is Failure) {
                    // No error is shown to the user; the activity keeps whatever it displayed
                    // before.
                    result.exception.printStackTrace()
                }
            }
