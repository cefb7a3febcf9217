/*
 * Compares, equates and hashes keys by path string alone, so TreeMap and HashMap lookups agree;
 * compareTo throws ClassCastException for any other type.
 */
package model;

/**
 * A document's path, e.g. "rooms/a".
 */
public final class DocumentKey implements Comparable {
	public final String path;

	public DocumentKey(String path) {
		this.path = path;
	}

	@Override public int compareTo(Object o) {
		return path.compareTo(((DocumentKey)o).path);
	}

	@Override public boolean equals(Object o) {
		return o instanceof DocumentKey && path.equals(((DocumentKey)o).path);
	}

	@Override public int hashCode() {
		return path.hashCode();
	}
}
