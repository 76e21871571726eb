package app.navigation2

/**
 * The app's own homescreen module types, on top of the framework's built-in ones ("image",
 * "banners", "webview", "default"). Each has its view in app.homescreen.HomescreenModuleFactory.
 */
object HomescreenModuleType {
    const val ORDERS = "orders"
    const val STORES = "stores"
    const val BANNERS = "banners"
    const val SELDENEX = "seldeNex"

    val MODULE_TYPES: Collection<String> = listOf(ORDERS, STORES, BANNERS, SELDENEX)
}
