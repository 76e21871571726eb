/*
 * Wraps one inflated layout so callers reach its views through typed fields instead of repeated id
 * lookups. The static bind walks a fixed list of ids under the given root in order, stops at the
 * first one it cannot find and throws with that id's resource name. Only when every lookup
 * succeeds does it cast the root to ScrollView and call the constructor. The divider is passed on
 * as its own DividerBinding, and the start and end guides must be present but are not kept in any
 * field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.welrovel.android.R;
import com.welrovel.android.forms.views.ICFormTextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the add-bonus-card layout, whose root must be a ScrollView.
 */
public final class AddSeldeNexBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, which returns it typed as ScrollView so callers
   * need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView addSeldeNexLinkCta;

  @NonNull
  public final ICFormTextInputLayout addSeldeNexLinkInput;

  @NonNull
  public final TextView addSeldeNexLinkInstruction;

  @NonNull
  public final TextView addSeldeNexLinkPrefix;

  @NonNull
  public final TextView addSeldeNexLinkTitle;

  /**
   * Holds the nested binding built from the divider view, not the raw View, so the divider's own
   * children are reached through this object.
   */
  @NonNull
  public final DividerBinding addSeldeNexOptionDivider;

  @NonNull
  public final MaterialButton addSeldeNexScanCta;

  @NonNull
  public final ImageView addSeldeNexScanImage;

  @NonNull
  public final TextView addSeldeNexScanPermissionDetail;

  @NonNull
  public final TextView addSeldeNexScanTitle;

  @NonNull
  public final TextView addSeldeNexSkipCta;

  /**
   * Stores the given references as they are and performs no lookups of its own; bind is the path
   * that finds the views and checks them first.
   */
  public AddSeldeNexBinding(@NonNull ScrollView rootView, @NonNull TextView addSeldeNexLinkCta,
      @NonNull ICFormTextInputLayout addSeldeNexLinkInput,
      @NonNull TextView addSeldeNexLinkInstruction, @NonNull TextView addSeldeNexLinkPrefix,
      @NonNull TextView addSeldeNexLinkTitle,
      @NonNull DividerBinding addSeldeNexOptionDivider,
      @NonNull MaterialButton addSeldeNexScanCta, @NonNull ImageView addSeldeNexScanImage,
      @NonNull TextView addSeldeNexScanPermissionDetail,
      @NonNull TextView addSeldeNexScanTitle, @NonNull TextView addSeldeNexSkipCta) {
    this.rootView = rootView;
    this.addSeldeNexLinkCta = addSeldeNexLinkCta;
    this.addSeldeNexLinkInput = addSeldeNexLinkInput;
    this.addSeldeNexLinkInstruction = addSeldeNexLinkInstruction;
    this.addSeldeNexLinkPrefix = addSeldeNexLinkPrefix;
    this.addSeldeNexLinkTitle = addSeldeNexLinkTitle;
    this.addSeldeNexOptionDivider = addSeldeNexOptionDivider;
    this.addSeldeNexScanCta = addSeldeNexScanCta;
    this.addSeldeNexScanImage = addSeldeNexScanImage;
    this.addSeldeNexScanPermissionDetail = addSeldeNexScanPermissionDetail;
    this.addSeldeNexScanTitle = addSeldeNexScanTitle;
    this.addSeldeNexSkipCta = addSeldeNexSkipCta;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddSeldeNexBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found, and the code after the block turns that id into a resource name.
    int id;
    // Any break skips the return at the end of this block, so a binding is built only when all
    // twelve lookups succeed. For example, if both link_input and scan_cta are absent, link_input
    // is checked third and scan_cta eighth, so the error names link_input.
    missingId: {
      id = R.id.add_bonus_card_end_guide;
      // The end guide and the start guide are both looked up and must exist, though neither is
      // passed to the constructor; removing either from the layout still makes bind throw.
      Guideline addSeldeNexEndGuide = ViewBindings.findChildViewById(rootView, id);
      if (addSeldeNexEndGuide == null) {
        break missingId;
      }

      id = R.id.add_bonus_card_link_cta;
      TextView addSeldeNexLinkCta = ViewBindings.findChildViewById(rootView, id);
      if (addSeldeNexLinkCta == null) {
        break missingId;
      }

      id = R.id.add_bonus_card_link_input;
      ICFormTextInputLayout addSeldeNexLinkInput = ViewBindings.findChildViewById(rootView, id);
      if (addSeldeNexLinkInput == null) {
        break missingId;
      }

      id = R.id.add_bonus_card_link_instruction;
      TextView addSeldeNexLinkInstruction = ViewBindings.findChildViewById(rootView, id);
      if (addSeldeNexLinkInstruction == null) {
        break missingId;
      }

      id = R.id.add_bonus_card_link_prefix;
      TextView addSeldeNexLinkPrefix = ViewBindings.findChildViewById(rootView, id);
      if (addSeldeNexLinkPrefix == null) {
        break missingId;
      }

      id = R.id.add_bonus_card_link_title;
      TextView addSeldeNexLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (addSeldeNexLinkTitle == null) {
        break missingId;
      }

      id = R.id.add_bonus_card_option_divider;
      View addSeldeNexOptionDivider = ViewBindings.findChildViewById(rootView, id);
      if (addSeldeNexOptionDivider == null) {
        break missingId;
      }
      // The divider view is wrapped at once, before the scan_cta lookup, and the constructor
      // stores this wrapper in place of the raw view.
      DividerBinding binding_addSeldeNexOptionDivider = DividerBinding.bind(addSeldeNexOptionDivider);

      id = R.id.add_bonus_card_scan_cta;
      MaterialButton addSeldeNexScanCta = ViewBindings.findChildViewById(rootView, id);
      if (addSeldeNexScanCta == null) {
        break missingId;
      }

      id = R.id.add_bonus_card_scan_image;
      ImageView addSeldeNexScanImage = ViewBindings.findChildViewById(rootView, id);
      if (addSeldeNexScanImage == null) {
        break missingId;
      }

      id = R.id.add_bonus_card_scan_permission_detail;
      TextView addSeldeNexScanPermissionDetail = ViewBindings.findChildViewById(rootView, id);
      if (addSeldeNexScanPermissionDetail == null) {
        break missingId;
      }

      id = R.id.add_bonus_card_scan_title;
      TextView addSeldeNexScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (addSeldeNexScanTitle == null) {
        break missingId;
      }

      id = R.id.add_bonus_card_skip_cta;
      TextView addSeldeNexSkipCta = ViewBindings.findChildViewById(rootView, id);
      if (addSeldeNexSkipCta == null) {
        break missingId;
      }

      id = R.id.add_bonus_card_start_guide;
      Guideline addSeldeNexStartGuide = ViewBindings.findChildViewById(rootView, id);
      if (addSeldeNexStartGuide == null) {
        break missingId;
      }

      // The root view must be a ScrollView.
      ScrollView root = (ScrollView) rootView;
      return new AddSeldeNexBinding(root, addSeldeNexLinkCta,
          addSeldeNexLinkInput, addSeldeNexLinkInstruction, addSeldeNexLinkPrefix,
          addSeldeNexLinkTitle, binding_addSeldeNexOptionDivider, addSeldeNexScanCta,
          addSeldeNexScanImage, addSeldeNexScanPermissionDetail, addSeldeNexScanTitle,
          addSeldeNexSkipCta);
    }
    // Reached only through a break. getResourceName turns the int id into its full resource name
    // for the message, so the caller gets an exception and never a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
