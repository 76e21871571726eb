/*
 * Wraps an order summary row. inflate builds the layout without attaching it, optionally adds it
 * to the parent, then calls bind, which looks up seventeen children under the ConstraintLayout
 * root in a fixed order. Sixteen of them are kept in final fields alongside the root; the divider
 * is required but not kept. If any lookup returns null, checking stops and a NullPointerException
 * names that child's ID, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.welrovel.android.R;
import com.welrovel.android.views.OrderProgressView;

/**
 * View binding for <code>item_order_summary</code>.
 */
public final class OrderSummaryBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final TextView addressText;
    public final TextView deliveryDateText;
    public final TextView deliveryDateTitle;
    public final TextView orderNumberText;
    public final TextView orderingDateText;
    public final TextView orderingDateTitle;
    /**
     * bind fails with ClassCastException if the view under order_progress_view is not an
     * OrderProgressView.
     */
    public final OrderProgressView progressView;
    public final TextView quantityText;
    public final TextView quantityTitle;
    public final TextView statusBodyText;
    public final TextView statusHeaderText;
    public final TextView temporalStatusText;
    public final TextView totalText;
    public final TextView totalTitle;
    /**
     * Typed as MaterialButton, so the view under order_track_my_order_btn must be one;
     * viewMoreButton below is typed only as TextView.
     */
    public final MaterialButton trackMyOrderButton;
    public final TextView viewMoreButton;

    /**
     * Sixteen view parameters follow the root, fourteen of them TextViews, and they are bound
     * purely by position; they must follow the field order or text lands in the wrong view.
     */
    public OrderSummaryBinding(ConstraintLayout root, TextView addressText,
            TextView deliveryDateText, TextView deliveryDateTitle, TextView orderNumberText,
            TextView orderingDateText, TextView orderingDateTitle, OrderProgressView progressView,
            TextView quantityText, TextView quantityTitle, TextView statusBodyText,
            TextView statusHeaderText, TextView temporalStatusText, TextView totalText,
            TextView totalTitle, MaterialButton trackMyOrderButton, TextView viewMoreButton) {
        this.root = root;
        this.addressText = addressText;
        this.deliveryDateText = deliveryDateText;
        this.deliveryDateTitle = deliveryDateTitle;
        this.orderNumberText = orderNumberText;
        this.orderingDateText = orderingDateText;
        this.orderingDateTitle = orderingDateTitle;
        this.progressView = progressView;
        this.quantityText = quantityText;
        this.quantityTitle = quantityTitle;
        this.statusBodyText = statusBodyText;
        this.statusHeaderText = statusHeaderText;
        this.temporalStatusText = temporalStatusText;
        this.totalText = totalText;
        this.totalTitle = totalTitle;
        this.trackMyOrderButton = trackMyOrderButton;
        this.viewMoreButton = viewMoreButton;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() { return root; }

    public static OrderSummaryBinding bind(@NonNull View view) {
        // id is overwritten before each lookup, so when the chain stops the throw below names the
        // missing view. For example, if everything up to the quantity title is present but
        // order_status_body_text_view is absent, the message names that ID and the remaining six
        // lookups never run.
        int id = R.id.order_address_text_view;
        TextView addressText = ViewBindings.findChildViewById(view, id);
        if (addressText != null) {
            id = R.id.order_delivery_date_text_view;
            TextView deliveryDateText = ViewBindings.findChildViewById(view, id);
            if (deliveryDateText != null) {
                id = R.id.order_delivery_date_title_text_view;
                TextView deliveryDateTitle = ViewBindings.findChildViewById(view, id);
                if (deliveryDateTitle != null) {
                    id = R.id.order_divider_view;
                    // The divider is looked up only to require it; the result is not passed to the
                    // constructor.
                    View orderDivider = ViewBindings.findChildViewById(view, id);
                    if (orderDivider != null) {
                        id = R.id.order_number_text_view;
                        TextView orderNumberText = ViewBindings.findChildViewById(view, id);
                        if (orderNumberText != null) {
                            id = R.id.order_ordering_date_text_view;
                            TextView orderingDateText = ViewBindings.findChildViewById(view, id);
                            if (orderingDateText != null) {
                                id = R.id.order_ordering_date_title_text_view;
                                TextView orderingDateTitle = ViewBindings.findChildViewById(view, id);
                                if (orderingDateTitle != null) {
                                    id = R.id.order_progress_view;
                                    OrderProgressView progressView = ViewBindings.findChildViewById(view, id);
                                    if (progressView != null) {
                                        id = R.id.order_quantity_text_view;
                                        TextView quantityText = ViewBindings.findChildViewById(view, id);
                                        if (quantityText != null) {
                                            id = R.id.order_quantity_title_text_view;
                                            TextView quantityTitle = ViewBindings.findChildViewById(view, id);
                                            if (quantityTitle != null) {
                                                id = R.id.order_status_body_text_view;
                                                // The local names statusBody, statusHeader,
                                                // temporal, track and viewMore are shortened forms;
                                                // in that order they map to the fields
                                                // statusBodyText, statusHeaderText,
                                                // temporalStatusText, trackMyOrderButton and
                                                // viewMoreButton.
                                                TextView statusBody = ViewBindings.findChildViewById(view, id);
                                                if (statusBody != null) {
                                                    id = R.id.order_status_header_text_view;
                                                    TextView statusHeader = ViewBindings.findChildViewById(view, id);
                                                    if (statusHeader != null) {
                                                        id = R.id.order_temporal_status_text_view;
                                                        TextView temporal = ViewBindings.findChildViewById(view, id);
                                                        if (temporal != null) {
                                                            id = R.id.order_total_text_view;
                                                            TextView totalText = ViewBindings.findChildViewById(view, id);
                                                            if (totalText != null) {
                                                                id = R.id.order_total_title_text_view;
                                                                TextView totalTitle = ViewBindings.findChildViewById(view, id);
                                                                if (totalTitle != null) {
                                                                    id = R.id.order_track_my_order_btn;
                                                                    MaterialButton track = ViewBindings.findChildViewById(view, id);
                                                                    if (track != null) {
                                                                        id = R.id.order_view_more_button;
                                                                        TextView viewMore = ViewBindings.findChildViewById(view, id);
                                                                        if (viewMore != null) {
                                                                            // The root cast is the last check; a root of another
                                                                            // type throws ClassCastException even when every
                                                                            // child was found.
                                                                            return new OrderSummaryBinding(
                                                                                (ConstraintLayout) view,
                                                                                addressText, deliveryDateText, deliveryDateTitle,
                                                                                orderNumberText, orderingDateText, orderingDateTitle,
                                                                                progressView, quantityText, quantityTitle,
                                                                                statusBody, statusHeader, temporal, totalText,
                                                                                totalTitle, track, viewMore);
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
                    }
                }
            }
        }
        // getResourceName turns the integer ID into its package:type/name form for the message,
        // and it throws Resources.NotFoundException if the ID is not a known resource.
        throw new NullPointerException(
            "Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @NonNull
    @SuppressWarnings("unused")
    public static OrderSummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which is what bind needs, while parent still supplies layout params; the view is added
        // by hand below when asked.
        View root = inflater.inflate(R.layout.item_order_summary, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it.
        if (attachToParent) parent.addView(root);
        // bind runs after any addView, so a missing child is reported only after the view has
        // already joined the parent.
        return bind(root);
    }
}
