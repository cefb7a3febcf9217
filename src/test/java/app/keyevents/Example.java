package app.keyevents;

import java.nio.ByteBuffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The caller's side of a key event: the framework answers on a JSON channel or with a binary
 * reply, and each handler tells the caller whether the key was handled.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test public void main() throws Exception {
		keyboard.KeyEventResult json = handled -> System.out.println("JSON reply: handled = " + handled);
		// The printing handler sits two DispatchCallback layers deep, and the JSON reply sets
		// handled to true.
		new DispatchCallback(0, new DispatchCallback(0, json)).onReply(new JSONObject("{\"handled\": true}"));

		keyboard.KeyEventResult binary = handled -> System.out.println("Binary reply: handled = " + handled);
		// The binary reply is a one-byte buffer.
		new KeyEmbedderReplyHandler(binary).reply(ByteBuffer.wrap(new byte[] {0}));
	}
}
