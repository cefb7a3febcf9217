/*
 * Memberless interface; a container hands out sets of these by class.
 */
package usage;

public interface UsageConsumer {
}
