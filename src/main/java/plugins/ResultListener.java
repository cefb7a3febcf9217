/*
 * Reports an operation finishing with no value, with a result, or failing.
 */
package plugins;

public interface ResultListener {
	void onDone();
	void onResult(Object result);
	void onFailed(Exception e);
}
