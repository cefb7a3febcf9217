/*
 * Receives a reply message as a ByteBuffer, which may be null or empty.
 */
package messaging;

import java.nio.ByteBuffer;

public interface BinaryReply {
	void reply(ByteBuffer reply);
}
