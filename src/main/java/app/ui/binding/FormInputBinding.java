/*
 * Inflates or binds item_form_input, whose root is itself the input layout and whose only required
 * child is the edit text. bind casts the root first and then looks up the edit text, so a wrong
 * root type raises ClassCastException before any missing-id error can occur.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.welrovel.android.R;
import com.welrovel.android.forms.views.ICFormTextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormInputBinding implements ViewBinding {
  @NonNull
  public final ICFormTextInputLayout layout;

  @NonNull
  public final TextInputEditText editText;

  public FormInputBinding(@NonNull ICFormTextInputLayout layout,
      @NonNull TextInputEditText editText) {
    this.layout = layout;
    this.editText = editText;
  }

  @Override
  @NonNull
  public ICFormTextInputLayout getRoot() {
    // The layout field doubles as the root because the inflated root view is that layout.
    return layout;
  }

  @NonNull
  public static FormInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and is added to parent only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_form_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormInputBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before id is set, so a root of another type fails with ClassCastException
      // and never reaches the missing-id message.
      ICFormTextInputLayout layout = (ICFormTextInputLayout) rootView;

      id = R.id.form_edit_text;
      TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      return new FormInputBinding(layout, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
