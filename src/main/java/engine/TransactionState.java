package engine;

import java.util.HashMap;

/**
 * The version first read for each document key in a transaction.
 */
public final class TransactionState {
	/**
	 * Keys are DocumentKey and values Version; not synchronized.
	 */
	public final HashMap readVersions = new HashMap();
}
