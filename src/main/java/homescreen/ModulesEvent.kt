package homescreen

/**
 * Posted when the state of the homescreen's modules changes. The homescreen then checks whether
 * any module is still valid and falls back to the default layout when none is.
 */
open class ModulesEvent
