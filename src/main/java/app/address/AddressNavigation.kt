package app.address

import app.navigation2.NavActions

/*
 * The address-list action (R.id.action_address, argument "mode") is built by NavActions; the
 * screens name its factory by these names.
 */

/** The factory of the address-list action: `AddressNavigation.actionAddress(mode)`. */
internal typealias AddressNavigation = NavActions.ActionFactory

/** The same factory, as the basket and payment screens name it. */
internal typealias AddressNavigationActions = NavActions.ActionFactory

/** The same factory, as the scanner screen names it. */
internal typealias NavGraphDirections = NavActions.ActionFactory
