/*
 * Produces a Scope on each call by applying the source's scopeFactory to its factoryInput.
 */
package scope

import scopes.Scope

class ScopeProvider(private val provider: ScopeSource<Scope>) : () -> Scope {
    override fun invoke() = provider.scopeFactory(provider.factoryInput)
}
