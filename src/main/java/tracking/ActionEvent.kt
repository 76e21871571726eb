package tracking

/**
 * Posted on the event bus when a view runs an action, so trackers can record it.
 *
 * @param source the class of the view that ran the action
 */
class ActionEvent(val source: Class<*>) {
    /** The action string that was run; null when the view had none. */
    var action: String? = null

    /** The kind of tracking event this is, e.g. "HomeScreenModuleAction". */
    var trackingEventType: String = ""
}
