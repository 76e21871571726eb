/*
 * Checks that an inflated inbox layout contains five required child views and wraps its root with
 * three of them. bind looks the IDs up in a fixed order and stops at the first one that is
 * missing, recording that ID so the thrown NullPointerException can name its resource. There is no
 * inflate helper here, so the caller inflates the layout and passes the resulting view in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Only the root, group, text and recycler are kept. The counter and icon are still required for bind to
 * succeed.
 */
public final class EmptyInboxBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, unlike the public view fields.
   */
  private final ConstraintLayout rootView;

  public final Group emptyInboxGroup;

  public final TextView emptyInboxText;

  public final RecyclerView inboxRecycler;

  public EmptyInboxBinding(ConstraintLayout rootView, Group emptyInboxGroup, TextView emptyInboxText,
      RecyclerView inboxRecycler) {
    this.rootView = rootView;
    this.emptyInboxGroup = emptyInboxGroup;
    this.emptyInboxText = emptyInboxText;
    this.inboxRecycler = inboxRecycler;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EmptyInboxBinding bind(View root) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it. Because
    // id is set just before each lookup, it holds the ID that was being searched when the break
    // happened.
    missingId: {
      id = R.id.empty_inbox_counter;
      final ImageView emptyInboxCounter = ViewBindings.findChildViewById(root, R.id.empty_inbox_counter);
      if (emptyInboxCounter == null) {
        break missingId;
      }

      id = R.id.empty_inbox_group;
      final Group emptyInboxGroup = ViewBindings.findChildViewById(root, R.id.empty_inbox_group);
      if (emptyInboxGroup == null) {
        break missingId;
      }

      id = R.id.empty_inbox_icon;
      final ImageView emptyInboxIcon = ViewBindings.findChildViewById(root, R.id.empty_inbox_icon);
      if (emptyInboxIcon == null) {
        break missingId;
      }

      id = R.id.empty_inbox_text;
      final TextView emptyInboxText = ViewBindings.findChildViewById(root, R.id.empty_inbox_text);
      if (emptyInboxText == null) {
        break missingId;
      }

      id = R.id.inbox_recycler;
      final RecyclerView inboxRecycler = ViewBindings.findChildViewById(root, R.id.inbox_recycler);
      if (inboxRecycler == null) {
        break missingId;
      }

      // The root view is required to be a ConstraintLayout.
      final ConstraintLayout rootLayout = (ConstraintLayout) root;
      return new EmptyInboxBinding(rootLayout, emptyInboxGroup, emptyInboxText, inboxRecycler);
    }
    // Example: if the counter is found but the group is not, id equals R.id.empty_inbox_group and
    // the message ends with that ID's resource name. getResourceName throws
    // Resources.NotFoundException if the ID has no name.
    final String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
