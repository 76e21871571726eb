/*
 * Binds one item_recent_activity row, a ConstraintLayout with amount, days-ago and reason text
 * views. inflate creates the row from that layout, adds it to the parent only when asked, and then
 * calls bind; bind can also be applied directly to a row that already exists. bind looks the three
 * ids up in order and throws at the first missing one, so a returned binding always has all three
 * fields set.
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

public final class RecentActivityItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final TextView daysAgoTextView;

  @NonNull
  public final TextView reasonTextView;

  /**
   * The three TextView parameters go in amount, days-ago, reason order; the compiler cannot detect
   * a swap.
   */
  public RecentActivityItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amountTextView, @NonNull TextView daysAgoTextView,
      @NonNull TextView reasonTextView) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
    this.daysAgoTextView = daysAgoTextView;
    this.reasonTextView = reasonTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the row layout parameters from that
    // parent, while attachment is left to the check below.
    View root = inflater.inflate(R.layout.item_recent_activity, parent, false);
    // When true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentActivityItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.amount_text_view;
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.days_ago_text_view;
      TextView daysAgoTextView = ViewBindings.findChildViewById(rootView, id);
      if (daysAgoTextView == null) {
        break missingId;
      }

      id = R.id.reason_text_view;
      TextView reasonTextView = ViewBindings.findChildViewById(rootView, id);
      if (reasonTextView == null) {
        break missingId;
      }

      return new RecentActivityItemBinding((ConstraintLayout) rootView, amountTextView,
          daysAgoTextView, reasonTextView);
    }
    // Reached only via break; a row without the reason view throws with the resource name of
    // reason_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
