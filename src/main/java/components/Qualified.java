/*
 * Memberless qualifier object passed to a container's getQualified lookup.
 */
package components;

public final class Qualified {
}
