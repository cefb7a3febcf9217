/*
 * Base mutation, naming only the key of the document it targets.
 */
package mutation;

public class Mutation {
	public final model.DocumentKey key;

	public Mutation(model.DocumentKey key) {
		this.key = key;
	}
}
