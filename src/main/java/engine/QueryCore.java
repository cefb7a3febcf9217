/*
 * Memberless class; a Query carries one, and equality is Object identity.
 */
package engine;

public final class QueryCore {
}
