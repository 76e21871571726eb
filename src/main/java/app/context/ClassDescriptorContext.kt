/*
 * Context node that exposes the class descriptor it was built for.
 */
package app.context

import scope.e_2

interface ClassDescriptorContext : ContextNode {
    val classDescriptor: e_2
}
