/*
 * A point in time in seconds and nanoseconds, with value ordering and equality.
 */
package platform;

/**
 * A point in time: seconds, then nanos, order it.
 */
public final class Timestamp implements Comparable {
	public final long seconds;
	public final int nanos;

	public Timestamp(long seconds, int nanos) {
		this.seconds = seconds;
		this.nanos = nanos;
	}

	@Override public int compareTo(Object o) {
		Timestamp other = (Timestamp)o;
		int c = Long.compare(seconds, other.seconds);
		return c != 0 ? c : Integer.compare(nanos, other.nanos);
	}

	/**
	 * Goes through compareTo, so two timestamps are equal exactly when both seconds and nanos
	 * match, consistent with the hash.
	 */
	@Override public boolean equals(Object o) {
		return o instanceof Timestamp && compareTo(o) == 0;
	}

	/**
	 * Example: 2 seconds and 5 nanos hash to Long.hashCode(2) * 31 + 5 = 2 * 31 + 5 = 67.
	 */
	@Override public int hashCode() {
		return Long.hashCode(seconds) * 31 + nanos;
	}
}
