/*
 * Binds the times status layout: a ConstraintLayout root with two LinearLayout placeholders, a
 * status sign image, and a status title and subtext. bind checks eight children in order,
 * including two divider lines and a clock icon that are required but not stored, and throws a
 * NullPointerException naming the first one absent. Only the six stored references are reachable
 * from callers.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the root and the status views of the times layout.
 */
public final class TimesStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout allTimesPlaceholder;

  @NonNull
  public final LinearLayout currentPlaceholder;

  @NonNull
  public final ImageView statusSign;

  @NonNull
  public final TextView statusSubtext;

  @NonNull
  public final TextView statusTitle;

  /**
   * Parameter order matches field order; no divider or clock icon reference is kept.
   */
  public TimesStatusBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout allTimesPlaceholder,
      @NonNull LinearLayout currentPlaceholder, @NonNull ImageView statusSign,
      @NonNull TextView statusSubtext, @NonNull TextView statusTitle) {
    this.rootView = rootView;
    this.allTimesPlaceholder = allTimesPlaceholder;
    this.currentPlaceholder = currentPlaceholder;
    this.statusSign = statusSign;
    this.statusSubtext = statusSubtext;
    this.statusTitle = statusTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimesStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_divider_line;
      // Typed as plain View because only its presence matters; any view class with this ID passes.
      View bottomDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerLine == null) {
        break missingId;
      }

      id = R.id.times_all_times_placeholder;
      LinearLayout allTimesPlaceholder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (allTimesPlaceholder == null) {
        break missingId;
      }

      // The clock icon is required, but its reference is dropped after this check.
      id = R.id.times_clock_icon;
      ImageView timesClockIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (timesClockIcon == null) {
        break missingId;
      }

      id = R.id.times_current_placeholder;
      LinearLayout currentPlaceholder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (currentPlaceholder == null) {
        break missingId;
      }

      id = R.id.times_status_sign;
      ImageView statusSign = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusSign == null) {
        break missingId;
      }

      id = R.id.times_status_subtext;
      TextView statusSubtext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusSubtext == null) {
        break missingId;
      }

      id = R.id.times_status_title;
      TextView statusTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.top_divider_line;
      // Last of the eight lookups; once it succeeds, every required child exists.
      View topDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (topDividerLine == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
      // The cast runs only after all eight lookups succeed, so a missing child is reported before
      // a wrong root type.
      return new TimesStatusBinding(constraintLayout, allTimesPlaceholder, currentPlaceholder,
          statusSign, statusSubtext, statusTitle);
    }
    // For example, with only the top divider missing, seven lookups succeed and the message names
    // top_divider_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
