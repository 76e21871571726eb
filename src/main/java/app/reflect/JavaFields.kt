/*
 * Adds a check for whether a property descriptor has no getter.
 */
package app.reflect

import scope.PropertyDescriptor

val PropertyDescriptor.isJavaField get() =getter==null
