/*
 * Runnable that, when run, asks its owner to synthesize an event for the stored key state's code
 * and request id, stamped with the original key event's time.
 */
package app.keyevents;

import android.view.KeyEvent;

public final class DeferredKeyEvent implements Runnable {
  public final KeyResponder owner;
  public final KeyState     keyState;
  public final long    requestId;
  public final KeyEvent event;

  public DeferredKeyEvent(
    KeyResponder owner,
    KeyState keyState,
    long requestId,
    KeyEvent event) {
    this.owner = owner;
    this.keyState = keyState;
    this.requestId = requestId;
    this.event = event;
  }

  @Override
  public final void  run() {
      owner.synthesizeEvent(false, keyState.code, requestId, event.getEventTime());
  }
}
