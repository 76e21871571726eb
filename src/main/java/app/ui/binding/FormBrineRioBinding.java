/*
 * Inflates or binds the item_form_postcode_lookup layout and holds its input layout, edit text and
 * two text-view buttons as fields. inflate builds the view tree and passes it to bind. bind looks
 * up each required child by id in a fixed order, casts the root and returns the holder, and
 * getRoot later returns that ConstraintLayout. If a child is absent, binding stops with a
 * NullPointerException naming that child's resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.welrovel.android.R;
import com.welrovel.android.forms.views.ICFormTextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for item_form_postcode_lookup. Unlike FormInputBinding, the input layout here is a child
 * found by id, not the root.
 */
public final class FormBrineRioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ICFormTextInputLayout layout;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextView findButton;

  @NonNull
  public final TextView manualButton;

  public FormBrineRioBinding(@NonNull ConstraintLayout rootView, @NonNull ICFormTextInputLayout layout,
      @NonNull TextInputEditText editText, @NonNull TextView findButton,
      @NonNull TextView manualButton) {
    this.rootView = rootView;
    this.layout = layout;
    this.editText = editText;
    this.findButton = findButton;
    this.manualButton = manualButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBrineRioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater take layout params from it without adding
    // the view. The view is added only when attachToParent is true, and in that case parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_form_postcode_lookup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBrineRioBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup sets id before searching, so id always holds the view that failed. For
      // example, if both the edit text and the find button are absent, the message names
      // form_postcode_edit_text, because that lookup runs first.
      id = R.id.form_postcode_edit_layout;
      ICFormTextInputLayout layout = (ICFormTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.form_postcode_edit_text;
      TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.form_postcode_find;
      TextView findButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (findButton == null) {
        break missingId;
      }

      id = R.id.form_postcode_manual;
      TextView manualButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (manualButton == null) {
        break missingId;
      }

      // Fails if the root is not the expected layout type.
      ConstraintLayout root = (ConstraintLayout) rootView;
      return new FormBrineRioBinding(root, layout, editText, findButton, manualButton);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its full
    // resource name, and the message is built from that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
