/*
 * Inflates or binds partial_bonus_card and holds the card view, the recent-activity list and
 * label, the top-up button and view-all text. It also holds a nested OfflineMessageBinding.
 * inflate hands the new tree to bind. bind looks up each id in order and wraps the offline-message
 * view by calling OfflineMessageBinding.bind before it continues. A missing id raises a
 * NullPointerException naming it, and any failure from the nested bind propagates out unchanged.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.welrovel.android.R;
import com.welrovel.android.views.SeldeNexView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SeldeNexBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SeldeNexView seldeNex;

  @NonNull
  public final RecyclerView recentActivityRecycler;

  @NonNull
  public final TextView recentActivityText;

  @NonNull
  public final OfflineMessageBinding recentOfflineMessage;

  @NonNull
  public final MaterialButton topUpButton;

  @NonNull
  public final TextView viewAllText;

  public SeldeNexBinding(@NonNull ConstraintLayout rootView, @NonNull SeldeNexView seldeNex,
      @NonNull RecyclerView recentActivityRecycler, @NonNull TextView recentActivityText,
      @NonNull OfflineMessageBinding recentOfflineMessage, @NonNull MaterialButton topUpButton,
      @NonNull TextView viewAllText) {
    this.rootView = rootView;
    this.seldeNex = seldeNex;
    this.recentActivityRecycler = recentActivityRecycler;
    this.recentActivityText = recentActivityText;
    this.recentOfflineMessage = recentOfflineMessage;
    this.topUpButton = topUpButton;
    this.viewAllText = viewAllText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeldeNexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.partial_bonus_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeldeNexBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The order sets which id is named. If the recycler and the top-up button are both missing,
      // the error names bonus_card_recent_activity_recycler_view.
      id = R.id.bonus_card_card;
      SeldeNexView seldeNex = (SeldeNexView) ViewBindings.findChildViewById(rootView, id);
      if (seldeNex == null) {
        break missingId;
      }

      id = R.id.bonus_card_recent_activity_recycler_view;
      RecyclerView recentActivityRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recentActivityRecycler == null) {
        break missingId;
      }

      id = R.id.bonus_card_recent_activity_text_view;
      TextView recentActivityText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recentActivityText == null) {
        break missingId;
      }

      id = R.id.bonus_card_recent_offline_message;
      // This is found as a plain View because it is not used directly. It only needs to exist
      // before it is handed to the nested binding.
      View recentOfflineMessage = ViewBindings.findChildViewById(rootView, id);
      if (recentOfflineMessage == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method at once, so the top-up button and
      // view-all text are not searched in that case.
      OfflineMessageBinding binding_recentOfflineMessage = OfflineMessageBinding.bind(recentOfflineMessage);

      id = R.id.bonus_card_top_up_button;
      MaterialButton topUpButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (topUpButton == null) {
        break missingId;
      }

      id = R.id.bonus_card_view_all_text_view;
      TextView viewAllText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewAllText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup and the nested bind succeed.
      // Otherwise ClassCastException is thrown.
      return new SeldeNexBinding((ConstraintLayout) rootView, seldeNex, recentActivityRecycler,
          recentActivityText, binding_recentOfflineMessage, topUpButton, viewAllText);
    }
    // This is reached only through a break, and id then names the child that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
