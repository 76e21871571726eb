package homescreen

/**
 * Posted when a module hides itself because it has nothing to show. As a [ModulesEvent] it
 * reaches the homescreen's module check.
 */
class ModuleHiddenEvent : ModulesEvent()
