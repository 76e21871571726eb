/*
 * Extends c with a single isIdeExternalAnnotation flag for implementers to report.
 */
package app.descriptors

import ph.c

interface ExternalAnnotationAware : c {
    val isIdeExternalAnnotation: Boolean
}
