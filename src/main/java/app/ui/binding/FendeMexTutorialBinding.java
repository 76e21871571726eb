/*
 * Wraps the tutorial screen's existing ConstraintLayout view so its image and five text views are
 * reached through final fields. bind looks the six ids up in a fixed order: faqs, get-started,
 * image, primary label, secondary label, tutorial button. It then casts the root and calls the
 * constructor; if any lookup returns null it jumps to the throw with that id. The constructor's
 * parameter order differs from both the field order and the lookup order, and bind reorders its
 * arguments to match.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the tutorial screen's root, image, two labels and three text views used as buttons.
 */
public final class FendeMexTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView scangoFaqs;

  @NonNull
  public final TextView scangoGetStartedButton;

  @NonNull
  public final ImageView scangoImage;

  @NonNull
  public final TextView scangoPrimaryLabelText;

  @NonNull
  public final TextView scangoSecondaryLabelText;

  @NonNull
  public final TextView scangoTutorialButton;

  /**
   * Parameter order is image first, then faqs, get-started, primary label, secondary label and
   * tutorial button; because the five TextView parameters share a type, a misordered call still
   * compiles and points fields at the wrong views.
   */
  public FendeMexTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView scangoImage,
      @NonNull TextView scangoFaqs, @NonNull TextView scangoGetStartedButton,
      @NonNull TextView scangoPrimaryLabelText, @NonNull TextView scangoSecondaryLabelText,
      @NonNull TextView scangoTutorialButton) {
    this.rootView = rootView;
    this.scangoFaqs = scangoFaqs;
    this.scangoGetStartedButton = scangoGetStartedButton;
    this.scangoImage = scangoImage;
    this.scangoPrimaryLabelText = scangoPrimaryLabelText;
    this.scangoSecondaryLabelText = scangoSecondaryLabelText;
    this.scangoTutorialButton = scangoTutorialButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Every lookup must succeed before the cast runs, so a missing view is reported even when the
   * root type is also wrong.
   */
  @NonNull
  public static FendeMexTutorialBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.scango_faqs;
      TextView scangoFaqs = ViewBindings.findChildViewById(rootView, id);
      if (scangoFaqs == null) {
        break missingId;
      }

      id = R.id.scango_get_started_button;
      TextView scangoGetStartedButton = ViewBindings.findChildViewById(rootView, id);
      if (scangoGetStartedButton == null) {
        break missingId;
      }

      id = R.id.scango_image;
      ImageView scangoImage = ViewBindings.findChildViewById(rootView, id);
      if (scangoImage == null) {
        break missingId;
      }

      id = R.id.scango_primary_label_text;
      TextView scangoPrimaryLabelText = ViewBindings.findChildViewById(rootView, id);
      if (scangoPrimaryLabelText == null) {
        break missingId;
      }

      id = R.id.scango_secondary_label_text;
      TextView scangoSecondaryLabelText = ViewBindings.findChildViewById(rootView, id);
      if (scangoSecondaryLabelText == null) {
        break missingId;
      }

      id = R.id.scango_tutorial_button;
      TextView scangoTutorialButton = ViewBindings.findChildViewById(rootView, id);
      if (scangoTutorialButton == null) {
        break missingId;
      }

      // Fails fast if the root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;
      // Arguments are reordered here to match the constructor, with scangoImage moved ahead of
      // scangoFaqs.
      return new FendeMexTutorialBinding(root, scangoImage, scangoFaqs, scangoGetStartedButton,
          scangoPrimaryLabelText, scangoSecondaryLabelText, scangoTutorialButton);
    }
    // Only reached by a break; with id left at the failed lookup, a layout missing the tutorial
    // button throws with the resource name of scango_tutorial_button after the five earlier
    // lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
