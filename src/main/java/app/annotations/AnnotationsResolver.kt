/*
 * Wraps an annotation owner in LazyJavaAnnotations bound to this receiver.
 */
package app.annotations

import ph.Annotations
import ei.JavaAnnotationOwner

fun ClassData.resolveAnnotations(
    annotationsOwner: JavaAnnotationOwner
): Annotations = LazyJavaAnnotations(this, annotationsOwner)
