package collections;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * Documents by key, in key order.
 */
public final class DocumentMap extends TreeMap {
	/**
	 * Iterates entries, not keys; all keys must be mutually comparable or TreeMap throws
	 * ClassCastException.
	 */
	public Iterator iterator() {
		return entrySet().iterator();
	}
}
