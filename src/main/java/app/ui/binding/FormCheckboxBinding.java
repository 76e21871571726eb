package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.welrovel.android.R;

import v2.a_2;
import v2.b_2;

/**
 * Holds the checkbox and its error label from item_form_checkbox. The root view is not stored, and
 * the cast in bind only checks its type.
 */
public final class FormCheckboxBinding implements a_2 {
  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final TextView errorText;

  public FormCheckboxBinding(@NonNull AppCompatCheckBox checkbox, @NonNull TextView errorText) {
    this.checkbox = checkbox;
    this.errorText = errorText;
  }

  @NonNull
  public static FormCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply the layout params without attaching, and the view is added
    // just below instead. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_form_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in order, and the first null result ends binding with a NullPointerException
   * naming that id. Only one missing view is reported per call.
   */
  @NonNull
  public static FormCheckboxBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.form_checkbox;
      AppCompatCheckBox checkbox = (AppCompatCheckBox) b_2.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.form_checkbox_error;
      TextView errorText = (TextView) b_2.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // Fails if the root is not the expected layout type.
      LinearLayout root = (LinearLayout) rootView;
      return new FormCheckboxBinding(checkbox, errorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
