/*
 * For kind 3, each received broadcast re-applies the shared ProTtsGeneration.state to the
 * AudioGenerationActivity passed in as owner. Any other kind does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvirel.text2speech.ui.audioGeneration.AudioGenerationActivity;

/** Receiver of the Pro generation progress broadcast; kind 3 re-renders AudioGenerationActivity. */
public final class ActivityBroadcastReceiver extends BroadcastReceiver {
    private final Object owner;
    private final int kind;

    public ActivityBroadcastReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent itself is never read, and a screen that is finishing is skipped so no state
        // is applied to it.
        if (kind == 3 && !((AudioGenerationActivity) owner).isFinishing()) {
            ((AudioGenerationActivity) owner).applyGenerationState(ProTtsGeneration.state);
        }
    }
}
