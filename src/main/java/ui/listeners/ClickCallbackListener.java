/*
 * Adapts a no-argument callback to a view click listener; the clicked view is ignored, and kind is
 * stored but does not change what onClick does.
 */
package ui.listeners;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ClickCallbackListener implements View.OnClickListener {
    // Tells which screen's click handler this instance stands for.
    public final int kind;
    public final Function0 callback;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every kind simply runs its callback.
        switch (this.kind) {
            case 0:
                this.callback.invoke();
                return;
            case 1:
                this.callback.invoke();
                return;
            case 2:
                this.callback.invoke();
                return;
            default:
                this.callback.invoke();
                return;
        }
    }

    /**
     * The callback comes first and the kind second, the reverse of MultiCallbackListener's
     * constructor.
     */
    public ClickCallbackListener(Function0 onDone, int i) {
        this.kind = i;
        this.callback = onDone;
    }

}
