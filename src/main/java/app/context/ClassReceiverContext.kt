/*
 * Receiver context that also carries a class descriptor, printed after the receiver's type in its
 * text form.
 */
package app.context

import fj.h0_2
import scope.e_2

class ClassReceiverContext(
        val classDescriptor: e_2,
        receiverType: h0_2,
        prev: ContextNode?
) : ReceiverContext(receiverType, prev) {

    override fun toString(): String {
        return getType().toString() + ": Ctx { " + classDescriptor + " }"
    }
}
