/*
 * Outcome of an operation: a success flag, the result, and the exception on failure.
 */
package tasks;

public interface Task {
	boolean isSuccessful();
	Object getResult();
	Exception getException();
}
