/*
 * Marker interface that adds no members of its own beyond ClassElement.
 */
package app.descriptors;

import scope.ClassElement;

public interface EnhancementSupport extends ClassElement {
}
