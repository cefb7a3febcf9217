/*
 * Factories fix the kind and fill in what a document lacks with Version.NONE: a missing document
 * has no version, and an invalid one has neither a version nor a read time.
 */
package model;

/**
 * A document as read: found at a version, missing, or invalid (not known yet).
 */
public final class Document {
	/**
	 * Kind codes. Only FOUND and MISSING have query methods, so an invalid document answers false
	 * to both.
	 */
	private static final int INVALID = 0, FOUND = 1, MISSING = 2;

	public final DocumentKey key;
	public final Version version;
	public final Version readTime;
	public final int kind;
	/**
	 * The one mutable field, left false by every factory; DocumentsView sets it from the overlays
	 * it knows of, and hasPendingWrites returns it.
	 */
	public boolean hasLocalMutations;

	public Document(DocumentKey key, Version version, Version readTime, int kind) {
		this.key = key;
		this.version = version;
		this.readTime = readTime;
		this.kind = kind;
	}

	public static Document newFound(DocumentKey key, Version version, Version readTime) {
		return new Document(key, version, readTime, FOUND);
	}

	public static Document newMissing(DocumentKey key, Version readTime) {
		return new Document(key, Version.NONE, readTime, MISSING);
	}

	public static Document newInvalid(DocumentKey key) {
		return new Document(key, Version.NONE, Version.NONE, INVALID);
	}

	public boolean isFound() {
		return kind == FOUND;
	}

	public boolean isMissing() {
		return kind == MISSING;
	}

	public boolean hasPendingWrites() {
		return hasLocalMutations;
	}
}
