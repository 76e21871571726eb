/*
 * Copies the text shown in the owning row's appInfo view to the clipboard when the view is
 * long-pressed.
 */
package settings.adapter;

import android.content.Context;
import android.view.View;

import app.ui.UiExtensionsKtKt;

import kotlin.jvm.internal.Intrinsics;

public final class ClipboardLongClickListener implements View.OnLongClickListener {
    public final InfoViewHolder owner;

    public ClipboardLongClickListener(InfoViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        InfoViewHolder infoViewHolder = this.owner;
        Intrinsics.checkNotNullParameter(infoViewHolder, "this$0");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        CharSequence text = infoViewHolder.getBinding().appInfo.getText();
        // A missing text becomes an empty string, so copyToClipboard is always given a non-null
        // value.
        String value = text != null ? text.toString() : null;
        UiExtensionsKtKt.copyToClipboard(context, value == null ? "" : value);
        // Returning true reports the long click as consumed.
        return true;
    }
}
