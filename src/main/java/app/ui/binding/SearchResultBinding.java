/*
 * Binds the search result screen. inflate expands the layout detached, appends it to the parent
 * only when asked, and passes the root to bind. bind checks eight child ids in a fixed order: two
 * images that only need to exist, the no-results group and text, the fast-scroll list, the search
 * edit field and its layout, and the search term text. It throws NullPointerException naming the
 * first missing id. The returned binding exposes six of these children plus the ConstraintLayout
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welrovel.android.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is a ConstraintLayout Group, so changing its visibility affects every view it references
   * in the layout rather than acting as a container.
   */
  @NonNull
  public final Group noResultsGroup;

  @NonNull
  public final TextView noResultsText;

  @NonNull
  public final FastScrollRecyclerView searchRecyclerView;

  @NonNull
  public final TextInputEditText searchEdit;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final TextView searchTermText;

  public SearchResultBinding(@NonNull ConstraintLayout rootView, @NonNull Group noResultsGroup,
      @NonNull TextView noResultsText, @NonNull FastScrollRecyclerView searchRecyclerView,
      @NonNull TextInputEditText searchEdit, @NonNull TextInputLayout searchLayout,
      @NonNull TextView searchTermText) {
    this.rootView = rootView;
    this.noResultsGroup = noResultsGroup;
    this.noResultsText = noResultsText;
    this.searchRecyclerView = searchRecyclerView;
    this.searchEdit = searchEdit;
    this.searchLayout = searchLayout;
    this.searchTermText = searchTermText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Both images must exist for bind to succeed even though no field keeps them; because they
      // are checked first, their ids are reported ahead of any bound view's.
      id = R.id.imageView2;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.no_results_group;
      Group noResultsGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (noResultsGroup == null) {
        break missingId;
      }

      id = R.id.no_results_text_view;
      TextView noResultsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noResultsText == null) {
        break missingId;
      }

      id = R.id.search_recycler_view;
      FastScrollRecyclerView searchRecyclerView =
          (FastScrollRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      // The root cast sits between the lookups: a root of the wrong type throws ClassCastException
      // once the first five views are found, before the edit field, its layout and the term text
      // are checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.search_search_edit;
      // The edit field is checked before its TextInputLayout, so a layout missing both reports the
      // edit field's id.
      TextInputEditText searchEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_search_layout;
      TextInputLayout searchLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_term_text_view;
      TextView searchTermText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (searchTermText == null) {
        break missingId;
      }

      return new SearchResultBinding(constraintLayout, noResultsGroup, noResultsText,
          searchRecyclerView, searchEdit, searchLayout, searchTermText);
    }
    // Reached through any break; id is whichever lookup ran last, which is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
