/*
 * Holds the MethodResult that will answer an outstanding call.
 */
package pending;

public final class PendingCall {
	public final messaging.MethodResult methodResult;

	public PendingCall(messaging.MethodResult methodResult) {
		this.methodResult = methodResult;
	}
}
