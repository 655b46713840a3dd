/*
 * Layout parameters that add an anchor view id and a gravity value to margin-aware params; they
 * can be built from any other params, from another instance (copying gravity), from width and
 * height, or from XML attributes.
 */
package app.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class CustomLayoutParams extends ViewGroup.MarginLayoutParams {
    public int anchorId;
    public int gravity = 0;

    public CustomLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public CustomLayoutParams(CustomLayoutParams customLayoutParams) {
        super(customLayoutParams);
        this.gravity = customLayoutParams.gravity;
    }

    public CustomLayoutParams(int width, int height) {
        super(width, height);
    }

    public CustomLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
