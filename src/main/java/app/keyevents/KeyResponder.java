/*
 * Receives a synthesized key event: direction, key code, request id and timestamp.
 */
package app.keyevents;

public interface KeyResponder {
	void synthesizeEvent(boolean isDown, long code, long requestId, long timestamp);
}
