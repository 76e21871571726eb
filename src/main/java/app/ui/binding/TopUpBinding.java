/*
 * Binds a top-up form whose root is a ScrollView. The form has an amount field, plus and minus
 * icons, balance and minimum-amount texts, a header, a body, a button and a button row. inflate
 * creates the layout, optionally attaches it and hands it to bind, which checks eleven IDs and
 * throws on the first one that is missing. Ten of the found views become public fields; the inner
 * ConstraintLayout is required but not kept. The ScrollView cast happens last, after every lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TopUpBinding implements ViewBinding {
  /**
   * Public root field, also returned by getRoot with the narrower ScrollView type.
   */
  public final ScrollView root;

  public final TextView minimumTopUpAmountTextView;

  /**
   * Looked up under the ID top_up_amount_text_view. The view there must be an EditText or a
   * subclass, otherwise the assignment in bind throws ClassCastException.
   */
  public final EditText topUpAmountEditText;

  public final TextView topUpBodyTextView;

  public final TextView topUpButton;

  public final LinearLayout topUpButtonsLayout;

  public final TextView topUpCurrentBalanceTextView;

  public final TextView topUpHeaderTextView;

  public final ImageView topUpMinusButton;

  public final TextView topUpNewBalanceTextView;

  public final ImageView topUpPlusButton;

  public TopUpBinding(ScrollView root, TextView minimumTopUpAmountTextView,
      EditText topUpAmountEditText, TextView topUpBodyTextView, TextView topUpButton,
      LinearLayout topUpButtonsLayout, TextView topUpCurrentBalanceTextView,
      TextView topUpHeaderTextView, ImageView topUpMinusButton, TextView topUpNewBalanceTextView,
      ImageView topUpPlusButton) {
    this.root = root;
    this.minimumTopUpAmountTextView = minimumTopUpAmountTextView;
    this.topUpAmountEditText = topUpAmountEditText;
    this.topUpBodyTextView = topUpBodyTextView;
    this.topUpButton = topUpButton;
    this.topUpButtonsLayout = topUpButtonsLayout;
    this.topUpCurrentBalanceTextView = topUpCurrentBalanceTextView;
    this.topUpHeaderTextView = topUpHeaderTextView;
    this.topUpMinusButton = topUpMinusButton;
    this.topUpNewBalanceTextView = topUpNewBalanceTextView;
    this.topUpPlusButton = topUpPlusButton;
  }

  public ScrollView getRoot() {
    return root;
  }

  /**
   * There is no one-argument overload here, so callers supply parent and attachToParent. A null
   * parent with false is allowed; a null parent with true fails in addView.
   */
  public static TopUpBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_top_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TopUpBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.minimum_top_up_amount_text_view;
      final TextView minimumTopUpAmountTextView = ViewBindings.findChildViewById(root, R.id.minimum_top_up_amount_text_view);
      if (minimumTopUpAmountTextView == null) {
        break missingId;
      }

      id = R.id.top_up_amount_text_view;
      final EditText topUpAmountEditText = ViewBindings.findChildViewById(root, R.id.top_up_amount_text_view);
      if (topUpAmountEditText == null) {
        break missingId;
      }

      id = R.id.top_up_body_text_view;
      final TextView topUpBodyTextView = ViewBindings.findChildViewById(root, R.id.top_up_body_text_view);
      if (topUpBodyTextView == null) {
        break missingId;
      }

      id = R.id.top_up_button;
      final TextView topUpButton = ViewBindings.findChildViewById(root, R.id.top_up_button);
      if (topUpButton == null) {
        break missingId;
      }

      id = R.id.top_up_buttons_layout;
      final LinearLayout topUpButtonsLayout = ViewBindings.findChildViewById(root, R.id.top_up_buttons_layout);
      if (topUpButtonsLayout == null) {
        break missingId;
      }

      id = R.id.top_up_current_balance_text_view;
      final TextView topUpCurrentBalanceTextView = ViewBindings.findChildViewById(root, R.id.top_up_current_balance_text_view);
      if (topUpCurrentBalanceTextView == null) {
        break missingId;
      }

      // The header is found under the ID top_up_header_text while the field is named
      // topUpHeaderTextView, so renaming either side means editing this lookup.
      id = R.id.top_up_header_text;
      final TextView topUpHeaderTextView = ViewBindings.findChildViewById(root, R.id.top_up_header_text);
      if (topUpHeaderTextView == null) {
        break missingId;
      }

      // The result is assigned to a ConstraintLayout variable, so the view with this ID must be
      // one; it is checked for presence and then dropped.
      id = R.id.top_up_linear_layout;
      final ConstraintLayout topUpLinearLayout = ViewBindings.findChildViewById(root, R.id.top_up_linear_layout);
      if (topUpLinearLayout == null) {
        break missingId;
      }

      id = R.id.top_up_minus_button;
      final ImageView topUpMinusButton = ViewBindings.findChildViewById(root, R.id.top_up_minus_button);
      if (topUpMinusButton == null) {
        break missingId;
      }

      id = R.id.top_up_new_balance_text_view;
      final TextView topUpNewBalanceTextView = ViewBindings.findChildViewById(root, R.id.top_up_new_balance_text_view);
      if (topUpNewBalanceTextView == null) {
        break missingId;
      }

      id = R.id.top_up_plus_button;
      final ImageView topUpPlusButton = ViewBindings.findChildViewById(root, R.id.top_up_plus_button);
      if (topUpPlusButton == null) {
        break missingId;
      }

      // Arguments follow the constructor order, which matches the field order. Two TextView
      // arguments swapped by mistake would still compile, so keep them aligned.
      return new TopUpBinding((ScrollView) root, minimumTopUpAmountTextView, topUpAmountEditText,
          topUpBodyTextView, topUpButton, topUpButtonsLayout, topUpCurrentBalanceTextView,
          topUpHeaderTextView, topUpMinusButton, topUpNewBalanceTextView, topUpPlusButton);
    }
    // Example: if the minus and plus icons are both absent, the minus lookup runs first, so the
    // message names top_up_minus_button.
    final String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
