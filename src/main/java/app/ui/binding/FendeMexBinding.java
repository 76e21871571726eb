/*
 * Wraps the scan-and-go screen. bind looks up eleven views under a ConstraintLayout root, plus two
 * included sub-layouts whose own bindings come from FendeMexInitialOverlayBinding.bind and
 * FendeMexScannerKeepOnBinding.bind. The lookups run in a fixed order and stop at the first
 * missing view, whose ID goes into a NullPointerException. The result exposes the camera preview,
 * the viewfinder overlay, the tab strip with its pager, and the text and image controls as final
 * fields, and it holds no other state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.welrovel.android.R;
import com.welrovel.android.fendemex.checkin.view.ICViewfinderView;

/**
 * View binding for the scan and go screen, including the bindings of its
 * {@link FendeMexInitialOverlayBinding initial overlay} and
 * {@link FendeMexScannerKeepOnBinding keep-on setting}.
 */
public final class FendeMexBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ImageView close;
    public final TextView countdown;
    public final TextView hud;
    public final TextView manual;
    public final ViewPager2 pager;
    public final TextView proceed;
    public final PreviewView scanner;
    /**
     * Nested binding for the included initial overlay layout; it holds that layout's own children
     * rather than a raw View.
     */
    public final FendeMexInitialOverlayBinding initialOverlay;
    /**
     * Nested binding for the included keep-on setting layout, built the same way from its include
     * view.
     */
    public final FendeMexScannerKeepOnBinding keepOnSetting;
    public final ICViewfinderView overlay;
    public final MaterialCardView tabContainer;
    public final TabLayout tabs;
    public final ImageView tutorial;

    /**
     * Arguments follow the field order. Four are TextViews and two are ImageViews, so swapping
     * neighbours of the same type compiles but binds the wrong views.
     */
    public FendeMexBinding(ConstraintLayout root, ImageView close, TextView countdown, TextView hud,
            TextView manual, ViewPager2 pager, TextView proceed, PreviewView scanner,
            FendeMexInitialOverlayBinding initialOverlay, FendeMexScannerKeepOnBinding keepOnSetting,
            ICViewfinderView overlay, MaterialCardView tabContainer, TabLayout tabs, ImageView tutorial) {
        this.root = root;
        this.close = close;
        this.countdown = countdown;
        this.hud = hud;
        this.manual = manual;
        this.pager = pager;
        this.proceed = proceed;
        this.scanner = scanner;
        this.initialOverlay = initialOverlay;
        this.keepOnSetting = keepOnSetting;
        this.overlay = overlay;
        this.tabContainer = tabContainer;
        this.tabs = tabs;
        this.tutorial = tutorial;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() { return root; }

    public static FendeMexBinding bind(@NonNull View view) {
        // Each step stores the ID about to be looked up in id, so the throw after the nested ifs
        // names the first view that was not found; for example, with every view present except the
        // tabs, id ends as scan_and_go_tabs.
        int id = R.id.scan_and_go_close;
        ImageView close = ViewBindings.findChildViewById(view, id);
        if (close != null) {
            id = R.id.scan_and_go_countdown;
            TextView countdown = ViewBindings.findChildViewById(view, id);
            if (countdown != null) {
                id = R.id.scan_and_go_hud;
                TextView hud = ViewBindings.findChildViewById(view, id);
                if (hud != null) {
                    id = R.id.scan_and_go_manual;
                    TextView manual = ViewBindings.findChildViewById(view, id);
                    if (manual != null) {
                        id = R.id.scan_and_go_pager;
                        ViewPager2 pager = ViewBindings.findChildViewById(view, id);
                        if (pager != null) {
                            id = R.id.scan_and_go_proceed;
                            TextView proceed = ViewBindings.findChildViewById(view, id);
                            if (proceed != null) {
                                id = R.id.scan_and_go_scanner;
                                PreviewView scanner = ViewBindings.findChildViewById(view, id);
                                if (scanner != null) {
                                    id = R.id.scan_and_go_scanner_initial_overlay;
                                    // The include is found as a plain View and then passed to the
                                    // nested bind, which checks that layout's own children.
                                    View initialOverlay = ViewBindings.findChildViewById(view, id);
                                    if (initialOverlay != null) {
                                        // If a child of the overlay is missing, the nested bind
                                        // throws its own exception here, before the keep-on
                                        // setting and the later views are examined.
                                        FendeMexInitialOverlayBinding initialBinding = FendeMexInitialOverlayBinding.bind(initialOverlay);
                                        id = R.id.scan_and_go_scanner_keep_on_setting;
                                        View keepOn = ViewBindings.findChildViewById(view, id);
                                        if (keepOn != null) {
                                            // A failure inside this nested bind likewise ends the
                                            // whole bind before the viewfinder, tab container,
                                            // tabs and tutorial are looked up.
                                            FendeMexScannerKeepOnBinding keepBinding = FendeMexScannerKeepOnBinding.bind(keepOn);
                                            id = R.id.scan_and_go_scanner_overlay;
                                            ICViewfinderView overlay = ViewBindings.findChildViewById(view, id);
                                            if (overlay != null) {
                                                id = R.id.scan_and_go_tab_container;
                                                MaterialCardView tabContainer = ViewBindings.findChildViewById(view, id);
                                                if (tabContainer != null) {
                                                    id = R.id.scan_and_go_tabs;
                                                    TabLayout tabs = ViewBindings.findChildViewById(view, id);
                                                    if (tabs != null) {
                                                        id = R.id.scan_and_go_tutorial;
                                                        ImageView tutorial = ViewBindings.findChildViewById(view, id);
                                                        if (tutorial != null) {
                                                            // The root cast throws ClassCastException if the
                                                            // layout root is not a ConstraintLayout, even when
                                                            // every child was found.
                                                            return new FendeMexBinding((ConstraintLayout) view, close, countdown, hud,
                                                                manual, pager, proceed, scanner, initialBinding, keepBinding, overlay,
                                                                tabContainer, tabs, tutorial);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
            "Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
