/*
 * Binds the stores pager layout: a search field, tabs and a ViewPager on a ConstraintLayout root.
 * bind checks five views in order: a MaterialCardView tab container, the search edit text, the
 * search TextInputLayout, the tab layout and the pager. The card and the layout are required but
 * not stored. The first missing view ends the search with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StoresPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText searchEdit;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only the edit text, tabs and pager are kept; the search layout wrapping the edit text must be
   * found again if needed.
   */
  public StoresPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText searchEdit, @NonNull TabLayout tabs,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.searchEdit = searchEdit;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoresPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scan_and_go_tab_container;
      // Looked up under scan_and_go_tab_container only to check that it exists; the reference is
      // discarded.
      MaterialCardView fendeMexTabContainer = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (fendeMexTabContainer == null) {
        break missingId;
      }

      // This cast comes after the first lookup, so a missing tab container is reported before a
      // wrong root type, while any other root type fails here before the search views are checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.stores_search_edit;
      TextInputEditText searchEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.stores_search_layout;
      TextInputLayout storesSearchLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (storesSearchLayout == null) {
        break missingId;
      }

      id = R.id.stores_tabs;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.stores_view_pager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new StoresPagerBinding((ConstraintLayout) rootView, searchEdit, tabs, viewPager);
    }
    // For example, if the tabs are absent, the pager is not looked up and the message names
    // stores_tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
