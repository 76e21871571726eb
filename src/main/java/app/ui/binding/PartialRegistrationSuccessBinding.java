/*
 * Binds the partial_registration_success layout, a ConstraintLayout whose binding keeps a terms
 * text, a subtitle and a title. bind requires nine ids, among them four guidelines, a divider and
 * an included call-to-action block, and throws at the first missing one with its resource name.
 * The included block is handed to SeldeNexLandingCtasBinding.bind as soon as it is found, so that
 * nested binding runs before the terms and later ids are checked. inflate only creates the
 * hierarchy and leaves all of this to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PartialRegistrationSuccessBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView seldeNexTerms;

  @NonNull
  public final TextView registerSuccessSubtitle;

  @NonNull
  public final TextView registerSuccessTitle;

  public PartialRegistrationSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView seldeNexTerms, @NonNull TextView registerSuccessSubtitle,
      @NonNull TextView registerSuccessTitle) {
    this.rootView = rootView;
    this.seldeNexTerms = seldeNexTerms;
    this.registerSuccessSubtitle = registerSuccessSubtitle;
    this.registerSuccessTitle = registerSuccessTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached so the parent supplies layout parameters only; a true attachToParent with a
   * null parent throws NullPointerException at addView.
   */
  @NonNull
  public static PartialRegistrationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_registration_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialRegistrationSuccessBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bonus_card_cta_guide_end;
      Guideline seldeNexCtaGuideEnd = ViewBindings.findChildViewById(rootView, id);
      if (seldeNexCtaGuideEnd == null) {
        break missingId;
      }

      id = R.id.bonus_card_cta_guide_start;
      Guideline seldeNexCtaGuideStart = ViewBindings.findChildViewById(rootView, id);
      if (seldeNexCtaGuideStart == null) {
        break missingId;
      }

      // The include is fetched as a plain View because its own children are resolved by the nested
      // binding, not here.
      id = R.id.bonus_card_ctas;
      View seldeNexCtas = ViewBindings.findChildViewById(rootView, id);
      if (seldeNexCtas == null) {
        break missingId;
      }
      // The nested binding is held only in this local and is not stored in the returned object;
      // any exception thrown from that call leaves bind before the terms lookup.
      SeldeNexLandingCtasBinding binding_seldeNexCtas = SeldeNexLandingCtasBinding.bind(seldeNexCtas);

      id = R.id.bonus_card_terms;
      TextView seldeNexTerms = ViewBindings.findChildViewById(rootView, id);
      if (seldeNexTerms == null) {
        break missingId;
      }

      id = R.id.register_guide_text_end;
      Guideline registerGuideTextEnd = ViewBindings.findChildViewById(rootView, id);
      if (registerGuideTextEnd == null) {
        break missingId;
      }

      id = R.id.register_guide_text_start;
      Guideline registerGuideTextStart = ViewBindings.findChildViewById(rootView, id);
      if (registerGuideTextStart == null) {
        break missingId;
      }

      id = R.id.register_success_subtitle;
      TextView registerSuccessSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccessSubtitle == null) {
        break missingId;
      }

      id = R.id.register_success_title;
      TextView registerSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccessTitle == null) {
        break missingId;
      }

      // The divider is looked up as a plain View; like the guidelines, it must exist but no field
      // keeps it.
      id = R.id.register_success_title_divider;
      View registerSuccessTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccessTitleDivider == null) {
        break missingId;
      }

      return new PartialRegistrationSuccessBinding((ConstraintLayout) rootView, seldeNexTerms,
          registerSuccessSubtitle, registerSuccessTitle);
    }
    // Only reached through a break; a layout missing register_guide_text_start, for instance, has
    // already passed the nested binding and reports that guideline's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
