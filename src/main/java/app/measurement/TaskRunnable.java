package app.measurement;

import app.rating.RatingDialog;

/**
 * A Runnable whose kind picks the branch in run(). The target must be the type that branch casts
 * to, or run() throws ClassCastException. Only kind 9 (hide the rating hint) does anything.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The target type must match what run() expects for this kind.
     */
    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9:
                {
                    RatingDialog dialog = (RatingDialog) this.target;
                    if (dialog.isShowing()) {
                        // 8 is View.GONE. The content is hidden only while the dialog is still
                        // showing.
                        dialog.getFeedbackView().setVisibility(8);
                    }
                    return;
                }
        }
    }
}
