/*
 * Binds an existing ConstraintLayout section view, exposing a heading, an icon, a sub-heading and
 * a third heading. bind checks five ids in order, one of which is a Guideline that must exist but
 * is not stored. A missing guideline fails the bind the same way as a missing text view. Once all
 * are found, the root is cast to ConstraintLayout, which throws ClassCastException for any other
 * root type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OcSectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView ocSectionHeading;

  @NonNull
  public final ImageView ocSectionIcon;

  @NonNull
  public final TextView ocSectionSubHeading;

  @NonNull
  public final TextView ocSectionThirdHeading;

  /**
   * Parameter order is heading, icon, sub-heading, third heading; the three TextView parameters
   * share a type, so swapping them compiles.
   */
  public OcSectionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ocSectionHeading,
      @NonNull ImageView ocSectionIcon, @NonNull TextView ocSectionSubHeading,
      @NonNull TextView ocSectionThirdHeading) {
    this.rootView = rootView;
    this.ocSectionHeading = ocSectionHeading;
    this.ocSectionIcon = ocSectionIcon;
    this.ocSectionSubHeading = ocSectionSubHeading;
    this.ocSectionThirdHeading = ocSectionThirdHeading;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OcSectionBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.oc_section_heading;
      TextView ocSectionHeading = ViewBindings.findChildViewById(rootView, id);
      if (ocSectionHeading == null) {
        break missingId;
      }

      id = R.id.oc_section_icon;
      ImageView ocSectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ocSectionIcon == null) {
        break missingId;
      }

      id = R.id.oc_section_sub_heading;
      TextView ocSectionSubHeading = ViewBindings.findChildViewById(rootView, id);
      if (ocSectionSubHeading == null) {
        break missingId;
      }

      // Guidelines are ordinary child views for findChildViewById, so this lookup succeeds only if
      // a descendant carries this id.
      id = R.id.oc_section_text_guide;
      Guideline ocSectionTextGuide = ViewBindings.findChildViewById(rootView, id);
      if (ocSectionTextGuide == null) {
        break missingId;
      }

      id = R.id.oc_section_third_heading;
      TextView ocSectionThirdHeading = ViewBindings.findChildViewById(rootView, id);
      if (ocSectionThirdHeading == null) {
        break missingId;
      }

      return new OcSectionBinding((ConstraintLayout) rootView, ocSectionHeading, ocSectionIcon,
          ocSectionSubHeading, ocSectionThirdHeading);
    }
    // id holds the failed lookup; a layout with no guideline, for example, throws naming
    // oc_section_text_guide, and the third heading is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
