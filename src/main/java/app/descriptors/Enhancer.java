/*
 * Declares a callable member that builds an Enhancer from a type, argument types, result type and
 * keyed data.
 */
package app.descriptors;

import java.util.List;

import scope.Callable;
import scope.CallableMember;

import tuples.Tuple;

import types.TypeRef;

public interface Enhancer extends CallableMember {
    Enhancer enhance(TypeRef type, List<TypeRef> types, TypeRef resultType, Tuple<Callable.DataKey<?>, ?> data);
}
