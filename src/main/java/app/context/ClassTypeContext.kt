/*
 * Context node for one class descriptor: its type is that descriptor's default type, and equality
 * and hashing depend only on the descriptor.
 */
package app.context

import fj.o0_2
import scope.e_2

// prev is accepted but not kept
class ClassTypeContext(
   override val classDescriptor: e_2,
   prev: ClassTypeContext?
) : ContextNode, ClassDescriptorContext {
    /**
     * Holds the same reference as classDescriptor, not a separate copy.
     */
    val classDescriptorCopy: e_2 = this.classDescriptor

    override fun getType(): o0_2 {
        return this.classDescriptor.getDefaultType()
    }

    /**
     * A non-ClassTypeContext argument makes e null, so the comparison is against null; hashCode
     * uses the same descriptor, so equal nodes hash alike.
     */
    override fun equals(other: Any?): Boolean {
        val e = other as? ClassTypeContext
        return this.classDescriptor == e?.classDescriptor
    }

    override fun hashCode(): Int {
        return this.classDescriptor.hashCode()
    }

    override fun toString(): String {
        val sb = StringBuilder().append("Class{")
        return sb.append(this.getType()).append('}').toString()
    }
}
