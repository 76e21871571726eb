/*
 * Builds a property descriptor for the owner from a getter and an optional setter: the getter
 * supplies modality, visibility and source, overriddenProperty supplies the name, and a flag
 * records whether a setter exists.
 */
package app.descriptors

import scope.a1_2
import scope.b_2
import scope.e_2
import scope.u0
import ph.g_2

internal class PropertyAccessorDescriptor(
    ownerDescriptor: e_2,
    val getterMethod: a1_2,
    val setterMethod: a1_2?,
    val overriddenProperty: u0
) :
    PropertyDescriptorBase(
        ownerDescriptor, g_2.EMPTY,
        getterMethod.modality,
        getterMethod.visibility, setterMethod != null,
        overriddenProperty.name,
        getterMethod.source,
        null,
        b_2.a_2.DECLARATION,
        false,
        null
    )
