/*
 * Mutable holder of retry count, timing, error, byte count and completion.
 */
package app.keyevents;

public final class Record {
	public int retryCount;
	public long startTime;
	public long endTime;
	public int errorCode;
	public String  message;
	public long    byteCount;
	public boolean complete;
}
