/*
 * Binds the call-to-action block from an existing view and holds its add and new text views and
 * the divider text between them. bind requires five ids in order: three text views and then two
 * guidelines. It casts the root last, so a missing id is reported as a NullPointerException before
 * any root-type mismatch. Only the three text views end up in fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the call-to-action block that SeldeNexLandingNoCardBinding binds from its nested
 * layout. It has no inflate and only binds an existing view, whose root must be a
 * ConstraintLayout.
 */
public final class SeldeNexLandingCtasBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addCta;

  @NonNull
  public final TextView ctaDividerText;

  @NonNull
  public final TextView newCta;

  public SeldeNexLandingCtasBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addCta,
      @NonNull TextView ctaDividerText, @NonNull TextView newCta) {
    this.rootView = rootView;
    this.addCta = addCta;
    this.ctaDividerText = ctaDividerText;
    this.newCta = newCta;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeldeNexLandingCtasBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is set before its search, so the error message always names the view currently
      // sought. With both the divider and a guideline missing, the divider is reported.
      id = R.id.bonus_card_add_cta;
      TextView addCta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addCta == null) {
        break missingId;
      }

      id = R.id.bonus_card_cta_divider_text;
      TextView ctaDividerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ctaDividerText == null) {
        break missingId;
      }

      id = R.id.bonus_card_new_cta;
      TextView newCta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (newCta == null) {
        break missingId;
      }

      // The two guidelines are checked for presence only. Lacking either one aborts binding even
      // though neither is stored.
      id = R.id.get_bonus_card_cta_guide_end;
      Guideline getSeldeNexCtaGuideEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (getSeldeNexCtaGuideEnd == null) {
        break missingId;
      }

      id = R.id.get_bonus_card_cta_guide_start;
      Guideline getSeldeNexCtaGuideStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (getSeldeNexCtaGuideStart == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all five
      // lookups have passed.
      return new SeldeNexLandingCtasBinding((ConstraintLayout) rootView, addCta, ctaDividerText,
          newCta);
    }
    // getResourceName resolves the id of the view whose search failed, and that name becomes the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
