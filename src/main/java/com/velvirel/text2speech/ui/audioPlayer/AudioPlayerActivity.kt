/*
 * Plays one saved audio file picked by the launching intent. onCreate builds an ExoPlayer and
 * attaches it to the player view; then a coroutine on the loader's scope reads the intent and
 * posts the result into a local LiveData. The observer shows the file's path and title and starts
 * playback, and onDestroy releases the player.
 */
package com.velvirel.text2speech.ui.audioPlayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window

import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

import app.audio.SavedAudioIntentLoader

import app.base.HiltComponentActivity

import com.velvirel.text2speech.databinding.ActivityAudioPlayerBinding
import com.velvirel.text2speech.models.SavedAudioModel

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

/**
 * An activity which plays the saved Audio files.
 */
@AndroidEntryPoint
class AudioPlayerActivity : HiltComponentActivity() {

    lateinit var viewBinding: ActivityAudioPlayerBinding
    /**
     * This is null until onCreate builds it, so the safe calls in showAudioInfo do nothing without
     * a player.
     */
    var player: ExoPlayer? = null
    val viewModel: SavedAudioIntentLoader by viewModels()
    val observer =
        Observer<SavedAudioModel?> { model ->
            showAudioInfo(model)
        }

    companion object{
        const val DEFAULT_FLAG = 0
    }

    fun showAudioInfo(model: SavedAudioModel?) {
        viewBinding.apply {
            // A null model leaves the texts and the player untouched.
            model?.let{
                audioPathText.text = it.relativePath
                audioTitleText.text = it.fileName
                // The file itself goes to the player, which starts at once.
                player?.setMediaItem(MediaItem.fromUri(it.uriString))
                player?.prepare()
                player?.play()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        viewBinding = ActivityAudioPlayerBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
        player = ExoPlayer.Builder(this).build()
        viewBinding.audioPlayerView.player = player
        // Loads the saved audio described by the intent and publishes it to the observer
        val viewModel = viewModel
        val intent = intent
        val savedAudio = MutableLiveData<SavedAudioModel?>()
        viewModel.coroutineScope.launch {
            // postValue is used because the coroutine may not run on the main thread.
            savedAudio.postValue(viewModel.readSavedAudio(intent))
        }
        // LiveData keeps the latest value, so a model posted before this line still reaches the
        // observer once the activity is started.
        savedAudio.observe(this,observer)
        viewBinding.backIcon.setOnClickListener  {
            finish()
        }
    }

    override fun onDestroy() {
        player?.release()
        super.onDestroy()
    }

}
