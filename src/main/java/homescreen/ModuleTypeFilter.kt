/*
 * Holds one or more module type strings passed as varargs.
 */
package homescreen

class ModuleTypeFilter(vararg val type: String)
