/*
 * Exception raised when Scan&Go is started for a disabled store.
 */
package fendemex

import com.welrovel.android.fendemex.models.StoreConfig

class FendeMexDisabledStoreException(store: StoreConfig): IllegalStateException(
    "Attempted to init Scan&Go with disabled store - ${store.storeId}")
