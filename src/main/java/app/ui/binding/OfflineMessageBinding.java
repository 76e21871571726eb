package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welrovel.android.R;

/**
 * View binding for the offline message placed in the card layouts: a background, a title and
 * a subtitle telling that the card is shown without a connection.
 */
public final class OfflineMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View offlineBackground;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  private OfflineMessageBinding(@NonNull ConstraintLayout rootView, @NonNull View offlineBackground, @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.offlineBackground = offlineBackground;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineMessageBinding bind(@NonNull View rootView) {
    // The first view not found stops the lookups; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.offline_message_background;
      View offlineBackground = ViewBindings.findChildViewById(rootView, id);
      if (offlineBackground == null) {
        break missingId;
      }

      id = R.id.offline_message_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.offline_message_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new OfflineMessageBinding((ConstraintLayout) rootView, offlineBackground, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
