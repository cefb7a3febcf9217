/*
 * Takes its ordering, equality and hash from the wrapped Timestamp.
 */
package model;

public final class Version implements Comparable {
	/**
	 * Zero seconds and nanos. Missing documents use it as their version, and invalid ones use it
	 * for both their version and their read time.
	 */
	public static final Version NONE = new Version(new platform.Timestamp(0, 0));

	public final platform.Timestamp timestamp;

	public Version(platform.Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	@Override public int compareTo(Object o) {
		return timestamp.compareTo(((Version)o).timestamp);
	}

	@Override public boolean equals(Object o) {
		return o instanceof Version && timestamp.equals(((Version)o).timestamp);
	}

	@Override public int hashCode() {
		return timestamp.hashCode();
	}
}
