/*
 * Memberless view result, carried unchanged by a QuerySnapshot.
 */
package engine;

public final class ViewResult {
}
