/*
 * Declares an empty abstract base type for slot values, parameterised by F.
 */
package slots

abstract class SlotValue<F>
