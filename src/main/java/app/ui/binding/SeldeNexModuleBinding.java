/*
 * Binds the bonus card module layout, whose LinearLayout root holds a SeldeNexView, a
 * call-to-action text, a title and a not-linked container with a ViewPager2 and NNPagerIndicators.
 * inflate builds the view from the module layout, optionally attaches it, and hands it to bind.
 * bind checks every child in a fixed order and throws a NullPointerException naming the first
 * absent one. All six children are stored, so callers can reach the pager and indicators directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.welrovel.android.R;
import com.welrovel.android.views.SeldeNexView;
import com.cyrolor.framework.nnviews.imaging.NNPagerIndicators;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SeldeNexModuleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SeldeNexView seldeNex;

  @NonNull
  public final TextView cta;

  @NonNull
  public final LinearLayout notLinkedContainer;

  @NonNull
  public final NNPagerIndicators indicators;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView title;

  public SeldeNexModuleBinding(@NonNull LinearLayout rootView,
      @NonNull SeldeNexView seldeNex, @NonNull TextView cta,
      @NonNull LinearLayout notLinkedContainer, @NonNull NNPagerIndicators indicators,
      @NonNull ViewPager2 pager, @NonNull TextView title) {
    this.rootView = rootView;
    this.seldeNex = seldeNex;
    this.cta = cta;
    this.notLinkedContainer = notLinkedContainer;
    this.indicators = indicators;
    this.pager = pager;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the view is inflated without a parent's layout params and is
   * not attached.
   */
  @NonNull
  public static SeldeNexModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeldeNexModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the module root rather than
    // the parent and bind receives that root; addView attaches it when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.module_bonus_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeldeNexModuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so that after a break it names the view that was not
      // found.
      id = R.id.module_bonus_card;
      SeldeNexView moduleSeldeNex = (SeldeNexView) ViewBindings.findChildViewById(rootView, id);
      if (moduleSeldeNex == null) {
        break missingId;
      }

      id = R.id.module_bonus_cta;
      TextView moduleBonusCta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moduleBonusCta == null) {
        break missingId;
      }

      id = R.id.module_bonus_not_linked;
      LinearLayout notLinkedContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (notLinkedContainer == null) {
        break missingId;
      }

      id = R.id.module_bonus_not_linked_indicators;
      NNPagerIndicators indicators = (NNPagerIndicators) ViewBindings.findChildViewById(rootView, id);
      if (indicators == null) {
        break missingId;
      }

      id = R.id.module_bonus_not_linked_pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.module_bonus_title;
      TextView moduleBonusTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moduleBonusTitle == null) {
        break missingId;
      }

      // The root cast runs last, after all six children are found; a root that is not a
      // LinearLayout fails here with ClassCastException.
      return new SeldeNexModuleBinding((LinearLayout) rootView, moduleSeldeNex, moduleBonusCta,
          notLinkedContainer, indicators, pager, moduleBonusTitle);
    }
    // For example, if the pager is missing, id is module_bonus_not_linked_pager, the title lookup
    // is skipped, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
