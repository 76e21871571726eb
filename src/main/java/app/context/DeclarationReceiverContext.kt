/*
 * Receiver context that carries a declaration descriptor; its text form shows only that
 * descriptor, not the type.
 */
package app.context

import fj.h0_2
import scope.a_2

class DeclarationReceiverContext(
        val declarationDescriptor: a_2,
        receiverType: h0_2,
        prev: ContextNode?
) : ReceiverContext(receiverType, prev) {

    override fun toString(): String {
        return "Cxt { " + declarationDescriptor + " }"
    }
}
