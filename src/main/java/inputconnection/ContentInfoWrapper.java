/*
 * Holds an untyped implementation object, such as an InputContentImpl, by reference.
 */
package inputconnection;

public final class ContentInfoWrapper {
	public final Object impl;

	public ContentInfoWrapper(Object impl) {
		this.impl = impl;
	}
}
