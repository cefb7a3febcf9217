/*
 * Receives a decoded reply object, such as a JSONObject, or null.
 */
package messaging;

public interface ReplyHandler {
	void onReply(Object reply);
}
