/*
 * Inflates view_registration_form_footer straight into a caller's parent and binds from that
 * parent, which becomes the root. bind requires the call-to-action text and the page indicators.
 * If either is absent, binding fails with a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welrovel.android.R;
import com.cyrolor.framework.nnviews.imaging.NNPagerIndicators;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RegistrationFormFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cta;

  @NonNull
  public final NNPagerIndicators indicators;

  public RegistrationFormFooterBinding(@NonNull View rootView, @NonNull TextView cta, @NonNull NNPagerIndicators indicators) {
    this.rootView = rootView;
    this.cta = cta;
    this.indicators = indicators;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationFormFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with the message "parent", because the layout has to be
    // attached to an existing group.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The content is attached to parent and then bound from parent, so getRoot returns the
    // caller's group and not a new view.
    inflater.inflate(R.layout.view_registration_form_footer, parent);
    return bind(parent);
  }

  @NonNull
  public static RegistrationFormFooterBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The cta is checked before the indicators, so if both are absent, registration_footer_cta
      // is reported.
      id = R.id.registration_footer_cta;
      TextView cta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.registration_footer_indicators;
      NNPagerIndicators indicators = (NNPagerIndicators) ViewBindings.findChildViewById(rootView, id);
      if (indicators == null) {
        break missingId;
      }

      // No root cast is done, so any View containing both ids can be bound.
      return new RegistrationFormFooterBinding(rootView, cta, indicators);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
