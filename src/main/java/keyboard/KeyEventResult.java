/*
 * Reports whether a key event was handled by the receiver.
 */
package keyboard;

public interface KeyEventResult {
	void onHandled(boolean handled);
}
