/*
 * Gives the activity typed, non-null handles on its shell views in one step. inflate builds the
 * activity_base tree and passes its root to bind. bind looks up seven ids one after another and
 * wraps the toolbar view in a ToolbarBinding. It then either returns a binding holding them all or
 * throws NullPointerException naming the first id it could not find. Nothing is looked up again
 * after construction, so each field keeps the view found at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the main shell (activity_base): the app bar with the toolbar and its tabs, the fragment
 * container the tab hosts live in, the bottom navigation and the two loading overlays (one over
 * the content only, one over the whole screen). The toolbar is held as a nested ToolbarBinding.
 */
public final class BaseActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FragmentContainerView baseFragmentContainer;

  @NonNull
  public final BottomNavigationView baseBottomNav;

  @NonNull
  public final ProgressBar baseContentSpinner;

  @NonNull
  public final ProgressBar baseFullSpinner;

  /**
   * A ToolbarBinding built from the view with id toolbar_binding, not the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbarBinding;

  /**
   * Found through the shell's root like the others, so it may sit anywhere beneath it, not only
   * among its direct children.
   */
  @NonNull
  public final TabLayout toolbarTabs;

  private BaseActivityBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FragmentContainerView baseFragmentContainer,
      @NonNull BottomNavigationView baseBottomNav, @NonNull ProgressBar baseContentSpinner,
      @NonNull ProgressBar baseFullSpinner, @NonNull ToolbarBinding toolbarBinding,
      @NonNull TabLayout toolbarTabs) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.baseFragmentContainer = baseFragmentContainer;
    this.baseBottomNav = baseBottomNav;
    this.baseContentSpinner = baseContentSpinner;
    this.baseFullSpinner = baseFullSpinner;
    this.toolbarBinding = toolbarBinding;
    this.toolbarTabs = toolbarTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root is left unattached and its layout parameters are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root rather than the parent.
    // Attaching is done by hand just below, so bind gets the same root either way.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivityBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id that failed and the
    // message below can name it.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.base_fragment_container;
      FragmentContainerView baseFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (baseFragmentContainer == null) {
        break missingId;
      }

      id = R.id.base_bottom_nav;
      BottomNavigationView baseBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (baseBottomNav == null) {
        break missingId;
      }

      id = R.id.base_content_spinner;
      ProgressBar baseContentSpinner = ViewBindings.findChildViewById(rootView, id);
      if (baseContentSpinner == null) {
        break missingId;
      }

      id = R.id.base_full_spinner;
      ProgressBar baseFullSpinner = ViewBindings.findChildViewById(rootView, id);
      if (baseFullSpinner == null) {
        break missingId;
      }

      // The toolbar sits inside the app bar; its own children are bound by ToolbarBinding.
      id = R.id.toolbar_binding;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // Runs before the tabs are looked up, so anything ToolbarBinding.bind throws surfaces ahead
      // of a missing toolbar_tabs.
      ToolbarBinding binding_toolbarBinding = ToolbarBinding.bind(toolbarBinding);

      id = R.id.toolbar_tabs;
      TabLayout toolbarTabs = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTabs == null) {
        break missingId;
      }

      // Reached only when all seven ids resolved. The argument order must match the constructor's,
      // since the two ProgressBars share a type and swapping them would still compile.
      return new BaseActivityBinding((ConstraintLayout) rootView, appBar, baseFragmentContainer,
          baseBottomNav, baseContentSpinner, baseFullSpinner, binding_toolbarBinding, toolbarTabs);
    }
    // Turns the numeric id into its resource name so the error says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
