/*
 * Binds the check-in layout, whose root must be a ConstraintLayout. bind finds the call-to-action
 * text, the exit image, the camera preview and the instruction subtitle and title by ID, then
 * casts the root and stores all six references. The lookups run in a fixed order, and the first
 * missing view ends the search with a NullPointerException naming that view, so later views are
 * not checked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Check-in screen with a camera PreviewView as the scanner.
 */
public final class CheckInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ctaText;

  @NonNull
  public final ImageView exitButton;

  @NonNull
  public final PreviewView scanner;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Argument order matches field order: call-to-action, exit, scanner, subtitle, title.
   */
  public CheckInBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ctaText, @NonNull ImageView exitButton,
      @NonNull PreviewView scanner, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.ctaText = ctaText;
    this.exitButton = exitButton;
    this.scanner = scanner;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckInBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup so that, on a break, the code below knows which view
    // was absent.
    missingId: {
      id = R.id.check_in_cta;
      TextView checkInCta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (checkInCta == null) {
        break missingId;
      }

      id = R.id.check_in_exit;
      ImageView checkInExit = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkInExit == null) {
        break missingId;
      }

      id = R.id.check_in_scanner;
      PreviewView checkInScanner = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (checkInScanner == null) {
        break missingId;
      }

      id = R.id.scan_instruction_subtitle;
      TextView scanInstructionSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scanInstructionSubtitle == null) {
        break missingId;
      }

      id = R.id.scan_instruction_title;
      TextView scanInstructionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scanInstructionTitle == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
      // The root is cast only after all five children were found, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-view message.
      return new CheckInBinding(constraintLayout, checkInCta, checkInExit, checkInScanner,
          scanInstructionSubtitle, scanInstructionTitle);
    }
    // For example, with the scanner absent the search stops at check_in_scanner, the subtitle and
    // title lookups never run, and the message names check_in_scanner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
