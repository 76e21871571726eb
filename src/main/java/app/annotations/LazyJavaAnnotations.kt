/*
 * Presents a Java annotation owner's annotations as descriptors, converting each one through
 * JavaAnnotationMapper on first request and caching the result per annotation. Lookups by name and
 * iteration share that cache, and both can add mapper-derived descriptors that the owner does not
 * list directly.
 */
package app.annotations

import ei.JavaAnnotation
import ei.JavaAnnotationOwner
import ej.MemoizedFunction
import lh.StandardNames
import ni.FqName
import ph.AnnotationDescriptor
import ph.Annotations
import yh.JavaAnnotationMapper

class LazyJavaAnnotations(
    private val context: ClassData,
    private val annotationOwner: JavaAnnotationOwner,
    private val skipMapping: Boolean = false
): Annotations {
    /**
     * Null results are memoized as well, so an annotation that maps to nothing is not converted
     * again.
     */
    private val annotationCache: MemoizedFunction<JavaAnnotation, AnnotationDescriptor?> =
        context.components.storageManager.createMemoizedFunctionWithNullableValues { annotation ->
            JavaAnnotationMapper.mapOrResolveJavaAnnotation(
                annotation, context, skipMapping
            )
        }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        val annotation = annotationOwner.findAnnotation(fqName)
        return annotation?.let { annotationCache.invoke(it) }
            ?: JavaAnnotationMapper.findMappedJavaAnnotation(fqName, annotationOwner, context)
    }

    /**
     * Reports non-empty when the owner is deprecated in JavaDoc, even with no annotations listed.
     */
    override fun isEmpty(): Boolean = annotationOwner.annotations.isEmpty() && !annotationOwner.isDeprecatedInJavaDoc
    override fun iterator(): Iterator<AnnotationDescriptor> {
        return annotationOwner.annotations.asSequence().map(annotationCache).plus(
            JavaAnnotationMapper.findMappedJavaAnnotation(StandardNames.FqNames.m, annotationOwner, context)
        ).filterNotNull().iterator()
    }
}
