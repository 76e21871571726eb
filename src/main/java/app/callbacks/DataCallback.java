/*
 * Dispatches one network response to one of eight handlers, chosen by the kind given at
 * construction. Each handler casts the response to the type its kind expects. It may update shared
 * singletons, saved details or telemetry, then passes a result to the stored function. Kinds 0 to
 * 7 are matched explicitly, and every other value falls to the store-list handler, so the kind
 * must match the response type or the cast fails. Within a case, the order of saving and calling
 * back decides what the callback can observe.
 */
package app.callbacks;

import com.welrovel.android.account.address.model.Addresses;
import com.welrovel.android.account.model.Customer;
import com.welrovel.android.seldenex.model.SeldeNex;
import com.welrovel.android.seldenex.model.SeldeNexResponse;
import com.welrovel.android.seldenex.model.OnboardingStatus;
import com.welrovel.android.seldenex.model.Realm2SeldeNex;
import com.welrovel.android.orders.model.Order;
import com.welrovel.android.orders.model.Orders;
import com.welrovel.android.fendemex.models.SalesTransactionResponse;
import com.welrovel.android.stores.model.StoreList;

import java.io.File;
import java.util.ArrayList;

import contentfilter.ContentFilter;
import app.ui.UserCredentialStore;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import network.ResponseListener;
import fendemex.FendeMexManager;
import app.stores.StoresManager;
import telemetry.Telemetry;
import app.net.JsonUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DataCallback implements ResponseListener {
  public final int kind;
  public final Function1 success;

  public DataCallback(int i, Function1 onSuccess) {
    this.kind = i;
    this.success = onSuccess;
  }

  @Override
  public final void onResponse(Object obj) {
    switch (this.kind) {
      case 0:
        Function1 onSuccess = this.success;
        Addresses addresses = (Addresses) obj;
        Intrinsics.checkNotNullParameter(onSuccess, "$success");
        Intrinsics.checkNotNullParameter(addresses, "it");
        onSuccess.invoke(addresses);
        return;
      case 1:
        Function1 success = this.success;
        Customer customer = (Customer) obj;
        Intrinsics.checkNotNullParameter(success, "$success");
        Intrinsics.checkNotNullParameter(customer, "it");
        // A false service flag does not stop the login; the telemetry event only records it,
        // tagged with the Login refresh point, while the registration path in ResultCallback tags
        // Register.
        if (!customer.getSeldeNexServiceAlive()) {
          Telemetry.INSTANCE.logEvent("SeldeNexServiceDown", MapsKt.mapOf(TuplesKt.to("Refresh point", "Login")));
        }
        // The caller receives the customer before the details are saved, so code in the callback
        // that reads saved user details may still see the earlier values.
        success.invoke(customer);
        UserCredentialStore.Companion.saveUserDetails(customer);
        return;
      case 2:
        Function1 success2 = this.success;
        Realm2SeldeNex seldeNex = (Realm2SeldeNex) obj;
        Intrinsics.checkNotNullParameter(success2, "$success");
        Intrinsics.checkNotNullParameter(seldeNex, "it");
        // The "seldeNex" filter gets "true" only when onboarded, otherwise "false"; it is set
        // before saving and before the callback.
        ContentFilter.getInstance().addFilter("seldeNex", String.valueOf(seldeNex.getOnboardingStatus() == OnboardingStatus.ONBOARDED));
        UserCredentialStore.Companion.saveSeldeNexDetails(seldeNex);
        success2.invoke(seldeNex);
        return;
      case 3:
        Function1 success3 = this.success;
        SeldeNexResponse seldeNexResponse = (SeldeNexResponse) obj;
        SeldeNexService seldeNexService = SeldeNexService.INSTANCE;
        Intrinsics.checkNotNullParameter(success3, "$success");
        Intrinsics.checkNotNullParameter(seldeNexResponse, "response");
        SeldeNex activeCard = seldeNexResponse.getActiveCard();
        // A response with no active card yields null, which is passed both to the save call and to
        // the callback.
        Realm2SeldeNex brisaTec = activeCard != null ? new Realm2SeldeNex(activeCard) : null;
        UserCredentialStore.Companion.saveSeldeNexDetails(brisaTec);
        success3.invoke(brisaTec);
        return;
      case 4:
        Function1 success4 = this.success;
        Orders orders = (Orders) obj;
        Intrinsics.checkNotNullParameter(success4, "$success");
        Intrinsics.checkNotNullParameter(orders, "it");
        Iterable<Order> orders2 = orders.getOrders();
        // Top-up orders are dropped and the rest keep their order. For example, three orders with
        // the second a top-up give a list of the first and third; an empty list gives an empty
        // list, not null.
        ArrayList arrayList = new ArrayList();
        for (Order order : orders2) {
          if (!order.isTopUp()) {
            arrayList.add(order);
          }
        }
        success4.invoke(arrayList);
        return;
      case 5:
        Function1 success5 = this.success;
        SalesTransactionResponse salesTransactionResponse = (SalesTransactionResponse) obj;
        FendeMexManager fendeMexManager = FendeMexManager.INSTANCE;
        Intrinsics.checkNotNullParameter(success5, "$success");
        Intrinsics.checkNotNullParameter(salesTransactionResponse, "it");
        // An id equal to the saved one means an existing transaction was fetched, so the saved
        // data and pending products are kept. Any other id clears both before the new transaction
        // is published.
        if (Intrinsics.areEqual(salesTransactionResponse.getTransaction().getTransactionId(), FendeMexManager.INSTANCE.getData().getSavedTransactionId())) {
          Telemetry.log("Transaction retrieved");
        } else {
          FendeMexManager.INSTANCE.getData().clearSavedData();
          FendeMexManager.INSTANCE.getPendingProducts().setValue(CollectionsKt.emptyList());
          Telemetry.log("Transaction created");
        }
        // The manager's transaction is set before the callback runs, so the callback can read the
        // new transaction from the manager.
        FendeMexManager.INSTANCE.getTransaction().setValue(salesTransactionResponse.getTransaction());
        success5.invoke(salesTransactionResponse.getTransaction());
        return;
      case 6:
        Function1 success6 = this.success;
        SalesTransactionResponse salesTransactionResponse2 = (SalesTransactionResponse) obj;
        FendeMexManager fendeMexManager2 = FendeMexManager.INSTANCE;
        Intrinsics.checkNotNullParameter(success6, "$success");
        Intrinsics.checkNotNullParameter(salesTransactionResponse2, "it");
        FendeMexManager.INSTANCE.getTransaction().setValue(salesTransactionResponse2.getTransaction());
        success6.invoke(salesTransactionResponse2.getTransaction());
        return;
      case 7:
        Function1 callback = this.success;
        Unit it = (Unit) obj;
        FendeMexManager fendeMexManager3 = FendeMexManager.INSTANCE;
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(it, "it");
        // The Unit response carries no data; the booked-delivery flag is reset and the callback
        // always receives true.
        FendeMexManager.INSTANCE.getData().setHasBookedDelivery(false);
        callback.invoke(true);
        return;
      default:
        Function1 onSuccess2 = this.success;
        StoreList storeList = (StoreList) obj;
        StoresManager storesManager = StoresManager.INSTANCE;
        Intrinsics.checkNotNullParameter(onSuccess2, "$onResult");
        Intrinsics.checkNotNullParameter(storeList, "it");
        // The callback gets the list before it is written to the stores file, so an error in the
        // write happens after the caller already has the data.
        onSuccess2.invoke(storeList);
        JsonUtils.writeToDisk(storeList, new File(StoresManager.INSTANCE.getStoresFilePath()));
        return;
    }
  }
}
