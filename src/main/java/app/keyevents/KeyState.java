package app.keyevents;

/**
 * The current key code; DeferredKeyEvent reads it when it runs.
 */
public final class KeyState {
	/**
	 * Not synchronized, and it can change after an event is built, so the code seen is whatever is
	 * set when the event runs.
	 */
	public long code;
}
