/*
 * Memberless class whose instances carry no state, only their own identity.
 */
package holders;

public final class SyncLock {
}
