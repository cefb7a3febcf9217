package model;

/**
 * How far a collection group is indexed: read time, then key, then batch id.
 */
public final class Offset {
	public final Version readTime;
	public final DocumentKey documentKey;
	public final int largestBatchId;

	public Offset(Version readTime, DocumentKey documentKey, int largestBatchId) {
		this.readTime = readTime;
		this.documentKey = documentKey;
		this.largestBatchId = largestBatchId;
	}

	public static Offset fromDocument(Document document) {
		// A batch id of -1 places a document's offset before any batch id of 0 or more at the same
		// read time and key.
		return new Offset(document.readTime, document.key, -1);
	}

	/**
	 * Example: (5, "c/0", 7) against (5, "c/1", -1) is below zero; batch ids only break ties when
	 * time and key are equal.
	 */
	public int compareWith(Offset other) {
		int c = readTime.compareTo(other.readTime);
		if (c == 0) c = documentKey.compareTo(other.documentKey);
		return c != 0 ? c : Integer.compare(largestBatchId, other.largestBatchId);
	}
}
