/*
 * Sends every click from the account, bonus card, order, inbox, store, banner and policy screens
 * through one listener, choosing its behaviour by an integer kind. Each kind fixes which types
 * `target` and `payload` must be: the branch casts them, then calls back into the adapter,
 * fragment, holder or module that created the listener. Most branches only forward a field to a
 * callback. A few keep the logic here: the top-up decrement with its minimum, the favourite
 * toggle, the phone-number check before dialing, and the policy checkbox gate.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.banner.BannerAdapter
import app.brisatec.AddSeldeNexPresenter
import app.homedelivery.slots.DeliverySelectionAdapter
import app.brinerio.PostcodeResultAdapter
import app.stores2.StoresListAdapter
import app.ui.SecurityPrefs
import app.ui.binding.AddSeldeNexBinding
import app.ui.binding.TopUpBinding
import app.ui.snackbar
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.account.avatar.AvatarBottomSheetFragment
import com.welrovel.android.seldenex.addcard.AddSeldeNexFragment
import com.welrovel.android.seldenex.topup.TopUpFragment
import com.welrovel.android.homescreen.modules.seldenex.SeldeNexModule
import com.welrovel.android.orders.model.Order
import com.welrovel.android.registration.brinerio.model.BrineRioContainer
import com.welrovel.android.fendemex.models.DeliverySelection
import com.welrovel.android.settings.model.Section
import com.welrovel.android.stores.model.Store
import com.welrovel.android.stores.model.StoreDetails
import com.welrovel.android.stores.storedetails.StoreDetailsFeaturesFragment
import com.welrovel.android.stores.storedetails.StoreDetailsFragment
import com.welrovel.android.views.AvatarHeaderView
import com.cyrolor.framework.nnhomescreens.banners.model.Banner
import com.cyrolor.framework.nnhomescreens.model.Action
import com.cyrolor.framework.nnhomescreens.modules.HotspotModule
import com.cyrolor.framework.nnnotifications.notifications.database.model.NotificationButton
import com.cyrolor.framework.nnviews.activity.NNGooglePolicyActivity
import app.ui.show
import app.ui.ToastUtils.toast
import googlepolicy.GooglePolicyBinding
import inbox.InboxAdapter
import kotlin.jvm.internal.Ref
import orders.OrderListAdapter
import settings.adapter.IconViewHolder
import views.AvatarRefresher

/**
 * `kind` selects the branch in onClick, and `target` and `payload` are cast without a check to the
 * types that branch expects. Whoever creates the listener must pair them correctly, because a
 * mismatch only fails, with ClassCastException, when the view is clicked.
 */
class AccountClickListener(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any
) : View.OnClickListener {

    /**
     * The casts run on every click, not at construction, so this listener keeps references to both
     * objects for as long as the view holds it.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val adapter = target as MyAccountAdapter
                val viewHolder = payload as MyAccountRowViewHolder
                // The holder's position is read at click time and shifted by one because
                // MyAccountAdapter puts its header at position 0. For example, row position 3 maps
                // to items[2]. getOrNull turns the header's -1, or a holder with no position, into
                // a silent no-op.
                adapter.items.getOrNull(viewHolder.adapterPosition - 1)?.let { adapter.actionCallback(it.action) }
            }
            1 -> {
                val addSeldeNexFragment = target as AddSeldeNexFragment
                val binding = payload as AddSeldeNexBinding
                val presenter = addSeldeNexFragment.presenter.value as AddSeldeNexPresenter

                // A missing editText or null text is passed to linkCard as an empty string rather
                // than skipping the call.
                presenter.linkCard(binding.addSeldeNexLinkInput.editText?.text?.toString().orEmpty())
            }
            2 -> {
                val fragment = target as TopUpFragment
                val binding = payload as TopUpBinding

                // The amount goes down by one increment, but only while it stays at or above the
                // minimum. With amount 20, increment 5 and minimum 10, a click sets 15. At amount
                // 10 the result 5 is too low, so the amount is left unchanged and the minimum
                // notice is shown instead.
                val newAmount = fragment.topUpAmount - fragment.increment

                if (newAmount < fragment.minimumAmount) {
                    binding.minimumTopUpAmountTextView.show()
                } else {
                    fragment.topUpAmount = newAmount
                }
            }
            3 -> {
                val seldeNexModule = target as SeldeNexModule
                val cardData = payload as SeldeNexModule.CardData
                seldeNexModule.performAction(cardData.action)
            }
            4 -> {
                val orderListAdapter = target as OrderListAdapter
                orderListAdapter.listener.trackMyOrder(payload as String)
            }
            5 -> {
                val adapter = target as OrderListAdapter
                adapter.listener.getOrderDetails(
                        (payload as Order).orderNo,
                        (payload as Order).orderToken
                )
            }
            6 -> {
                // This kind reverses the usual roles: the adapter arrives as payload and the
                // button as target. A null button or a null action does nothing.
                val adapter = payload as InboxAdapter
                (target as NotificationButton?)?.action?.let { adapter.callback(it) }
            }
            7 -> {
                val adapter = target as PostcodeResultAdapter
                adapter.callback(payload as BrineRioContainer)
            }
            8 -> {
                val holder = target as DeliverySelectionAdapter.DeliverySlotViewHolder

                // Only the slot id is passed on, not the slot itself.
                holder.selectedCallback((payload as DeliverySelection.DeliverySlot).id)
            }
            9 -> {
                val holder = target as IconViewHolder
                holder.callback((payload as Section).action)
            }
            10 -> {
                val adapter = target as StoresListAdapter
                adapter.onItemClicked(payload as Store)
            }
            11 -> {
                // The BooleanRef is the favourite state held by this listener instance, so each
                // click flips the value left by the previous click rather than reading it from the
                // fragment.
                val isFavourite = target as Ref.BooleanRef
                val fragment = payload as StoreDetailsFragment

                isFavourite.element = !isFavourite.element
                fragment.updateFavoriteIcon(isFavourite.element)
                // The preference keeps the store id only while the store is a favourite.
                // Unfavouriting, or a null storeId, sets it to an empty string.
                SecurityPrefs.favouriteStore = (if (isFavourite.element) fragment.storeId else null) ?: ""

                // A snackbar confirms adding a favourite; removing one is silent.
                if (isFavourite.element) {
                    fragment.snackbar(NNSettingsString("FavouriteAddedStoreMessage"))
                }
            }
            12 -> {
                val fragment = target as StoreDetailsFragment
                val phoneNumberStr = payload as String

                // The number must be longer than 8 characters: "123456789" continues to the
                // dialer, "12345678" falls through to the toast.
                if (phoneNumberStr.isNotEmpty() && phoneNumberStr.length > 8) {
                    // Only devices that report no telephony at all are refused the dialer
                    fun isPhone(context: Context?): Boolean {
                        val telephonyService = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                        // A null context or a missing TelephonyManager gives null here, which is
                        // not PHONE_TYPE_NONE, so those cases still count as a phone.
                        return telephonyService?.phoneType != TelephonyManager.PHONE_TYPE_NONE
                    }

                    val phoneDevice = isPhone(fragment.context)
                    if (phoneDevice) {
                        val dialIntent = Intent(Intent.ACTION_DIAL)
                        dialIntent.data = Uri.parse("tel:$phoneNumberStr")
                        fragment.startActivity(dialIntent)
                        // Returning here is the only way to skip the error toast below. Short
                        // numbers and devices without telephony both reach it.
                        return
                    }
                }
                // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                // placed without the user's action.
                toast(NNSettingsString("NoValidNumberError"), Toast.LENGTH_LONG)

            }
            13 -> {
                val fragment = target as StoreDetailsFragment
                val store = payload as StoreDetails
                // The features screen is opened only while the fragment has both a context and an
                // activity; when it is detached, the click does nothing.
                fragment.context?.let { context ->
                    fragment.activity?.let {
                        it.startActivity(
                                StoreDetailsFeaturesFragment.createIntent(context, store.featureList)
                        )
                    }
                }
            }
            14 -> {
                val manager = target as FragmentManager
                manager.let {
                    // The header view is handed to the bottom sheet wrapped in AvatarRefresher as
                    // its refreshCallback, and the sheet is shown under a fixed tag.
                    AvatarBottomSheetFragment(
                            refreshCallback = AvatarRefresher(payload as AvatarHeaderView)
                    ).show(manager, "avatar_bottom_sheet_fragment")
                }
            }
            15 -> {
                val hotspot = target as HotspotModule
                hotspot.performAction((payload as Action).action)
            }
            16 -> {
                val adapter = target as BannerAdapter
                val holder = payload as BannerAdapter.BannerViewHolder
                // The holder position is mapped through getActualPosition before indexing. An
                // index with no item, or a banner whose action is null or empty, produces no
                // callback.
                val banner = adapter.items.getOrNull(adapter.getActualPosition(holder.adapterPosition)) as Banner.Image?
                banner?.action?.takeIf { it.isNotEmpty() }?.let { adapter.actionCallback(it) }
            }
            else -> {
                // Every kind not matched above, not only one value, lands here as the policy
                // acceptance. The activity returns RESULT_OK and closes only when the checkbox is
                // ticked; otherwise it shows a toast and stays open.
                val binding = target as GooglePolicyBinding
                val activity = payload as NNGooglePolicyActivity
                if (!binding.checkBox.isChecked) {
                    toast(NNSettingsString("GooglePolicyToastText"), Toast.LENGTH_LONG)
                } else {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
        }
    }
}
