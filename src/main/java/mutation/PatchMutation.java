/*
 * Mutation subtype adding nothing beyond the key.
 */
package mutation;

public final class PatchMutation extends Mutation {
	public PatchMutation(model.DocumentKey key) {
		super(key);
	}
}
