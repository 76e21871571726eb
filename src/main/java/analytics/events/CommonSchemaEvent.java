/*
 * Names a BaseEvent subtype whose getType returns the fixed key commonSchemaEvent.
 */
package analytics.events;

import events.BaseEvent;

public final class CommonSchemaEvent extends BaseEvent {
    @Override // events.BaseEvent
    public String getType() {
        return "commonSchemaEvent";
    }
}
