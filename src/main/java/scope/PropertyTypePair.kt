/*
 * Underlying representation of exactly one property, whose name and type are returned as a
 * single-pair list built on each read.
 */
package scope

import names.Name
import types.KotlinType

class PropertyTypePair<out Type: KotlinType>(val underlyingPropertyName : Name, val underlyingType : Type) : UnderlyingRepresentation<Type>() {
    override val underlyingPropertyNamesToTypes: List<Pair<Name, Type>>
        get() = listOf(Pair(underlyingPropertyName,underlyingType))
}
