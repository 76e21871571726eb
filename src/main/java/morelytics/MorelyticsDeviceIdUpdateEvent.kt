package morelytics

/**
 * Posted on the EventBus by the analytics SDK when the server assigns a different device id (it
 * is then stored as NN_DEVICE_ID). The application passes it on to the trackers and renews the
 * push registration, which carries the device id.
 */
class MorelyticsDeviceIdUpdateEvent
