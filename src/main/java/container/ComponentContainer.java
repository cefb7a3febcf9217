/*
 * Resolves dependencies by class, as sets, as providers, or by qualifier.
 */
package container;

import java.util.Set;

public interface ComponentContainer {
	Object get(Class type);
	Set setOf(Class type);
	deferred.Provider getProvider(Class type);
	Object getQualified(components.Qualified qualified);
}
