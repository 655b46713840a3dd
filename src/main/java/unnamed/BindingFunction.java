package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Shows the zoom-reset button while the scan image is zoomed in. */
public final class BindingFunction implements Function1<Object, Unit> {
    private final ActivityScanTextBinding binding;

    public BindingFunction(ActivityScanTextBinding binding, int kind) {
        this.binding = binding;
    }

    @Override
    public Unit invoke(Object zoomedIn) {
        binding.scanZoomReset.setVisibility(Boolean.TRUE.equals(zoomedIn) ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }
}
