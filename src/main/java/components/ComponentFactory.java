/*
 * Builds one component, pulling its dependencies from the given container.
 */
package components;

public interface ComponentFactory {
	Object create(container.ComponentContainer container);
}
