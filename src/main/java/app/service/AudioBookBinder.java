/*
 * Binder exposing, through a public final field, the AudioBookService given to its constructor.
 */
package app.service;

import android.os.Binder;

import com.velvirel.text2speech.services.AudioBookService;

public final class AudioBookBinder extends Binder{
    public final AudioBookService service;
    public AudioBookBinder(AudioBookService service) {
        this.service = service;
    }
}
