/*
 * Inflates or binds partial_bonus_card_landing_no_card and holds its LinearLayout root, title,
 * terms, offline-message container and two nested bindings. inflate delegates to bind. bind looks
 * up each id in order, and for the call-to-action block and the offline message it calls the
 * nested bind right after finding the view. A failure in a nested bind propagates immediately, so
 * later ids are not searched. A missing id of its own raises a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SeldeNexLandingNoCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SeldeNexLandingCtasBinding ctas;

  @NonNull
  public final TextView landingTitle;

  @NonNull
  public final OfflineMessageBinding offlineMessage;

  @NonNull
  public final CardView offlineMessageContainer;

  @NonNull
  public final TextView terms;

  public SeldeNexLandingNoCardBinding(@NonNull LinearLayout rootView,
      @NonNull SeldeNexLandingCtasBinding ctas, @NonNull TextView landingTitle,
      @NonNull OfflineMessageBinding offlineMessage, @NonNull CardView offlineMessageContainer,
      @NonNull TextView terms) {
    this.rootView = rootView;
    this.ctas = ctas;
    this.landingTitle = landingTitle;
    this.offlineMessage = offlineMessage;
    this.offlineMessageContainer = offlineMessageContainer;
    this.terms = terms;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeldeNexLandingNoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent supplies only layout params. The view is added when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.partial_bonus_card_landing_no_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeldeNexLandingNoCardBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bonus_card_landing_ctas;
      // Found as a plain View, then bound by SeldeNexLandingCtasBinding.bind. That call can throw
      // naming one of its own ids, such as a guideline, and requires the nested root to be a
      // ConstraintLayout.
      View seldeNexLandingCtas = ViewBindings.findChildViewById(rootView, id);
      if (seldeNexLandingCtas == null) {
        break missingId;
      }
      SeldeNexLandingCtasBinding binding_ctas = SeldeNexLandingCtasBinding.bind(seldeNexLandingCtas);

      // This is searched only after the call-to-action block has bound successfully.
      id = R.id.bonus_card_landing_title;
      TextView landingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (landingTitle == null) {
        break missingId;
      }

      id = R.id.bonus_card_offline_message;
      // This is held as a plain View and passed straight to OfflineMessageBinding.bind. An
      // exception from that call exits here, before the container and terms are looked up.
      View offlineMessage = ViewBindings.findChildViewById(rootView, id);
      if (offlineMessage == null) {
        break missingId;
      }
      OfflineMessageBinding binding_offlineMessage = OfflineMessageBinding.bind(offlineMessage);

      // The container is a separate id from the message it surrounds, and both must exist for
      // binding to finish.
      id = R.id.bonus_card_offline_message_container;
      CardView offlineMessageContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (offlineMessageContainer == null) {
        break missingId;
      }

      id = R.id.bonus_card_terms;
      TextView terms = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      // The root cast runs last, so a non-LinearLayout root throws ClassCastException only once
      // both nested bindings and all lookups have succeeded.
      return new SeldeNexLandingNoCardBinding((LinearLayout) rootView, binding_ctas, landingTitle,
          binding_offlineMessage, offlineMessageContainer, terms);
    }
    // This is reached only through a break. id names the top-level view that was not found, never
    // an id from a nested binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
