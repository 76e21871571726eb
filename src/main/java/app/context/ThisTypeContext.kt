/*
 * Context node that also exposes a thisType value.
 */
package app.context

import fj.h0_2

interface ThisTypeContext : ContextNode {
    val thisType: h0_2
}
