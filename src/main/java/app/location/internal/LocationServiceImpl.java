/*
 * Concrete LocationServiceStub that adds no behaviour of its own.
 */
package app.location.internal;

import location.LocationServiceStub;

public final class LocationServiceImpl extends LocationServiceStub {}
