/*
 * Inflates or binds view_order_progress and holds its eight step views as fields. inflate creates
 * the tree and delegates to bind. bind finds the left step's image, text and plain view, then the
 * middle step's image and text, then the right step's image, text and plain view, in that order.
 * It casts the root last. The first absent id ends binding with a NullPointerException naming it,
 * so the left step's problems are always reported before the middle or right step's.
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

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for view_order_progress, which has left, middle and right steps. Each step has an image
 * and text, and the left and right steps also have a plain view.
 */
public final class OrderProgressBinding implements ViewBinding {
  /**
   * This is kept private and exposed only through getRoot, whereas the step views are public
   * fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView orderProgressLeftImage;

  @NonNull
  public final TextView orderProgressLeftText;

  /**
   * This is held as a plain View, so the layout may use any view class under this id.
   */
  @NonNull
  public final View orderProgressLeftView;

  @NonNull
  public final ImageView orderProgressMiddleImage;

  @NonNull
  public final TextView orderProgressMiddleText;

  @NonNull
  public final ImageView orderProgressRightImage;

  @NonNull
  public final TextView orderProgressRightText;

  @NonNull
  public final View orderProgressRightView;

  public OrderProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView orderProgressLeftImage,
      @NonNull TextView orderProgressLeftText, @NonNull View orderProgressLeftView,
      @NonNull ImageView orderProgressMiddleImage, @NonNull TextView orderProgressMiddleText,
      @NonNull ImageView orderProgressRightImage, @NonNull TextView orderProgressRightText,
      @NonNull View orderProgressRightView) {
    this.rootView = rootView;
    this.orderProgressLeftImage = orderProgressLeftImage;
    this.orderProgressLeftText = orderProgressLeftText;
    this.orderProgressLeftView = orderProgressLeftView;
    this.orderProgressMiddleImage = orderProgressMiddleImage;
    this.orderProgressMiddleText = orderProgressMiddleText;
    this.orderProgressRightImage = orderProgressRightImage;
    this.orderProgressRightText = orderProgressRightText;
    this.orderProgressRightView = orderProgressRightView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent only supplies layout params. Adding happens only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_order_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderProgressBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow the left, middle, right sequence. For example, if the middle text and the
      // right image are both absent, the middle text lookup runs first, so
      // order_progress_middle_text_view is named.
      id = R.id.order_progress_left_image_view;
      ImageView orderProgressLeftImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (orderProgressLeftImage == null) {
        break missingId;
      }

      id = R.id.order_progress_left_text_view;
      TextView orderProgressLeftText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderProgressLeftText == null) {
        break missingId;
      }

      id = R.id.order_progress_left_view;
      // No cast is applied to the plain views, so their presence is the only requirement.
      View orderProgressLeftView = ViewBindings.findChildViewById(rootView, id);
      if (orderProgressLeftView == null) {
        break missingId;
      }

      id = R.id.order_progress_middle_image_view;
      ImageView orderProgressMiddleImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (orderProgressMiddleImage == null) {
        break missingId;
      }

      id = R.id.order_progress_middle_text_view;
      TextView orderProgressMiddleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderProgressMiddleText == null) {
        break missingId;
      }

      id = R.id.order_progress_right_image_view;
      ImageView orderProgressRightImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (orderProgressRightImage == null) {
        break missingId;
      }

      id = R.id.order_progress_right_text_view;
      TextView orderProgressRightText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderProgressRightText == null) {
        break missingId;
      }

      id = R.id.order_progress_right_view;
      View orderProgressRightView = ViewBindings.findChildViewById(rootView, id);
      if (orderProgressRightView == null) {
        break missingId;
      }

      // Fails if the root is not the expected layout type.
      ConstraintLayout root = (ConstraintLayout) rootView;
      // The constructor takes the views in the same left, middle, right order as the lookups, and
      // swapping two arguments of the same type would still compile.
      return new OrderProgressBinding(root, orderProgressLeftImage, orderProgressLeftText,
          orderProgressLeftView, orderProgressMiddleImage, orderProgressMiddleText,
          orderProgressRightImage, orderProgressRightText, orderProgressRightView);
    }
    // id still holds the last lookup attempted, which is the missing one, and getResourceName
    // turns it into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
