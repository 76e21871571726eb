/*
 * Abstract base for read-only collections whose elements are typed Any.
 */
package collect

abstract class AnyObjectCollection : Collection<Any>
