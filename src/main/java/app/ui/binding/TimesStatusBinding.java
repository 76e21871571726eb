package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import v2.a_2;
import v2.b_2;

/**
 * Holds the status views of the times layout. The root view is not stored, so this binding gives
 * no way back to it.
 */
public final class TimesStatusBinding implements a_2 {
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

  public TimesStatusBinding(@NonNull LinearLayout allTimesPlaceholder,
      @NonNull LinearLayout currentPlaceholder, @NonNull ImageView statusSign,
      @NonNull TextView statusSubtext, @NonNull TextView statusTitle) {
    this.allTimesPlaceholder = allTimesPlaceholder;
    this.currentPlaceholder = currentPlaceholder;
    this.statusSign = statusSign;
    this.statusSubtext = statusSubtext;
    this.statusTitle = statusTitle;
  }

  @NonNull
  public static TimesStatusBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was missing.
    int id;
    // Lookups run in order and stop at the first null. Only that id is reported, even if later
    // ones are missing too.
    missingId: {
      id = R.id.bottom_divider_line;
      // The divider lines and the clock icon must exist, although the binding does not store them.
      View bottomDividerLine = b_2.findChildViewById(rootView, id);
      if (bottomDividerLine == null) {
        break missingId;
      }

      id = R.id.times_all_times_placeholder;
      LinearLayout allTimesPlaceholder = (LinearLayout) b_2.findChildViewById(rootView, id);
      if (allTimesPlaceholder == null) {
        break missingId;
      }

      id = R.id.times_clock_icon;
      ImageView timesClockIcon = (ImageView) b_2.findChildViewById(rootView, id);
      if (timesClockIcon == null) {
        break missingId;
      }

      id = R.id.times_current_placeholder;
      LinearLayout currentPlaceholder = (LinearLayout) b_2.findChildViewById(rootView, id);
      if (currentPlaceholder == null) {
        break missingId;
      }

      id = R.id.times_status_sign;
      ImageView statusSign = (ImageView) b_2.findChildViewById(rootView, id);
      if (statusSign == null) {
        break missingId;
      }

      id = R.id.times_status_subtext;
      TextView statusSubtext = (TextView) b_2.findChildViewById(rootView, id);
      if (statusSubtext == null) {
        break missingId;
      }

      id = R.id.times_status_title;
      TextView statusTitle = (TextView) b_2.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.top_divider_line;
      View topDividerLine = b_2.findChildViewById(rootView, id);
      if (topDividerLine == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout, although it is not kept.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
      return new TimesStatusBinding(allTimesPlaceholder, currentPlaceholder,
          statusSign, statusSubtext, statusTitle);
    }
    // getResourceName throws Resources.NotFoundException if the id has no name in this view's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
