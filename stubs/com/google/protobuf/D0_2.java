package com.google.protobuf;

/**
 * Stand-in for the time stamp message of a batch get answer (not a class of protobuf-java).
 */
public final class D0_2 {
	public final long seconds;
	public final int nanos;

	public D0_2(long seconds, int nanos) {
		this.seconds = seconds;
		this.nanos = nanos;
	}
}
