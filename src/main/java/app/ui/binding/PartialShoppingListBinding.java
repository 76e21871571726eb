/*
 * Gives typed access to a layout whose root is a ViewSwitcher and which holds two lists, an add
 * button, its container, an input field and two text views. bind checks nine ids in a fixed order
 * and throws with the name of the first one missing. A checkbox and a container layout must exist
 * but are not kept. After all lookups pass, bind casts the root once for each of two fields, so
 * root and rootSwitcher end up as the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welrovel.android.R;
import com.welrovel.android.views.BackPressedEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PartialShoppingListBinding implements ViewBinding {
  /**
   * Same instance as rootSwitcher when built through bind, since both come from the one rootView
   * passed in.
   */
  @NonNull
  public final ViewSwitcher root;

  @NonNull
  public final RecyclerView shoppingList;

  @NonNull
  public final FloatingActionButton shoppingListAdd;

  @NonNull
  public final FrameLayout shoppingListAddContainer;

  @NonNull
  public final BackPressedEditText shoppingListAddField;

  @NonNull
  public final TextView shoppingListDone;

  @NonNull
  public final TextView shoppingListFirstInstruction;

  @NonNull
  public final RecyclerView shoppingListRecommendations;

  /**
   * Alias of root under another name: bind passes the same cast view for both, so a change made
   * through either field shows through the other.
   */
  @NonNull
  public final ViewSwitcher rootSwitcher;

  /**
   * Takes rootView and rootSwitcher as separate arguments and does not check that they match; only
   * bind guarantees they are the same view.
   */
  public PartialShoppingListBinding(@NonNull ViewSwitcher rootView, @NonNull RecyclerView shoppingList,
      @NonNull FloatingActionButton shoppingListAdd,
      @NonNull FrameLayout shoppingListAddContainer,
      @NonNull BackPressedEditText shoppingListAddField, @NonNull TextView shoppingListDone,
      @NonNull TextView shoppingListFirstInstruction,
      @NonNull RecyclerView shoppingListRecommendations, @NonNull ViewSwitcher rootSwitcher) {
    this.root = rootView;
    this.shoppingList = shoppingList;
    this.shoppingListAdd = shoppingListAdd;
    this.shoppingListAddContainer = shoppingListAddContainer;
    this.shoppingListAddField = shoppingListAddField;
    this.shoppingListDone = shoppingListDone;
    this.shoppingListFirstInstruction = shoppingListFirstInstruction;
    this.shoppingListRecommendations = shoppingListRecommendations;
    this.rootSwitcher = rootSwitcher;
  }

  @NonNull
  public ViewSwitcher getRoot() {
    return root;
  }

  @NonNull
  public static PartialShoppingListBinding bind(@NonNull View rootView) {
    // Holds the id being tried, so a break leaves the missing view's id here. For example, if
    // shopping_list_add_checkbox is absent, the container, field, done, instruction and
    // recommendation lookups never run.
    int id;
    missingId: {
      id = R.id.shopping_list;
      RecyclerView shoppingList = ViewBindings.findChildViewById(rootView, id);
      if (shoppingList == null) {
        break missingId;
      }

      id = R.id.shopping_list_add;
      FloatingActionButton shoppingListAdd = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListAdd == null) {
        break missingId;
      }

      id = R.id.shopping_list_add_checkbox;
      // Required like the others, and its absence makes bind throw, but the checkbox is not passed
      // to the constructor.
      AppCompatCheckBox shoppingListAddCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListAddCheckbox == null) {
        break missingId;
      }

      id = R.id.shopping_list_add_container;
      FrameLayout shoppingListAddContainer = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListAddContainer == null) {
        break missingId;
      }

      id = R.id.shopping_list_add_field;
      BackPressedEditText shoppingListAddField = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListAddField == null) {
        break missingId;
      }

      id = R.id.shopping_list_container;
      // The container must be found for bind to succeed, yet it is not stored in any field.
      ConstraintLayout shoppingListContainer = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListContainer == null) {
        break missingId;
      }

      id = R.id.shopping_list_done;
      TextView shoppingListDone = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListDone == null) {
        break missingId;
      }

      id = R.id.shopping_list_first_instruction;
      TextView shoppingListFirstInstruction = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListFirstInstruction == null) {
        break missingId;
      }

      id = R.id.shopping_list_recommendations;
      RecyclerView shoppingListRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListRecommendations == null) {
        break missingId;
      }

      // This cast and the one in the constructor call below apply to the same rootView, and either
      // throws ClassCastException if the root is not a ViewSwitcher.
      ViewSwitcher rootSwitcher = (ViewSwitcher) rootView;

      return new PartialShoppingListBinding((ViewSwitcher) rootView, shoppingList, shoppingListAdd,
          shoppingListAddContainer, shoppingListAddField, shoppingListDone,
          shoppingListFirstInstruction, shoppingListRecommendations, rootSwitcher);
    }
    // Resolves the id left by the failing check into its resource name and throws, so no binding
    // with a null field is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
