/*
 * Binds a FrameLayout root that holds two ViewStubs. There is no inflate method here. bind looks
 * up the onboarding stub and then the list stub, and throws NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShoppingListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * A ViewStub is replaced in the hierarchy once it is inflated, so after that this field still
   * refers to the stub object and not to the inflated content.
   */
  @NonNull
  public final ViewStub onboardStub;

  @NonNull
  public final ViewStub listStub;

  public ShoppingListBinding(@NonNull FrameLayout rootView, @NonNull ViewStub onboardStub,
      @NonNull ViewStub listStub) {
    this.rootView = rootView;
    this.onboardStub = onboardStub;
    this.listStub = listStub;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.shopping_list_onboard;
      ViewStub onboardStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (onboardStub == null) {
        break missingId;
      }

      id = R.id.shopping_list_stub;
      ViewStub listStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (listStub == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only once both stubs are found.
      return new ShoppingListBinding((FrameLayout) rootView, onboardStub, listStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
