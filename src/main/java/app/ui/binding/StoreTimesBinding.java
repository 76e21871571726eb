/*
 * Binds one opening-times row: a ConstraintLayout root with a day text and a time text. inflate
 * builds it from the partial store times layout and optionally attaches it to a parent. bind then
 * checks the day text before the time text and throws a NullPointerException naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StoreTimesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView timeText;

  public StoreTimesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dayText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.dayText = dayText;
    this.timeText = timeText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreTimesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation means bind always receives the row root, not the parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.partial_store_times, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreTimesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.store_time_day;
      TextView storeTimeDay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storeTimeDay == null) {
        break missingId;
      }

      id = R.id.store_time_text;
      TextView storeTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storeTimeText == null) {
        break missingId;
      }

      // The root is cast only after both texts are found; a root of another type fails here with
      // ClassCastException.
      return new StoreTimesBinding((ConstraintLayout) rootView, storeTimeDay, storeTimeText);
    }
    // For example, with the day text absent the time text is never looked up and the message names
    // store_time_day.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
