/*
 * Turns a binary reply into a handled flag: a non-zero first byte means handled, a null or empty
 * buffer counts as unhandled, and the callback is called in every case.
 */
package app.keyevents;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class KeyEmbedderReplyHandler
implements messaging.BinaryReply {
  private static final String TAG = "KeyEmbedderResponder";

  public final keyboard.KeyEventResult callback;

  public KeyEmbedderReplyHandler(keyboard.KeyEventResult callback) {
    this.callback = callback;
  }

  @Override
  public final void reply(final ByteBuffer reply) {
    Boolean handled = false;
    if (reply != null) {
      ((Buffer) reply).rewind();
      if (reply.capacity() != 0) {
        handled = reply.get() != 0;
      }
    } else {
      Log.w(TAG, "A null reply was received when sending a key event to the framework.");
    }
    callback.onHandled(handled);
  }
}
