package lazy;

/**
 * Asks the supplier once, on the first get, and keeps the value.
 */
public final class LazyValue {
	public final functions.Supplier supplier;
	private Object value;

	public LazyValue(functions.Supplier supplier) {
		this.supplier = supplier;
	}

	/**
	 * A null result is not kept, so the supplier is asked again on each get until it returns
	 * non-null. Not synchronized: concurrent first gets may each call the supplier.
	 */
	public Object get() {
		if (value == null) {
			value = supplier.get();
		}
		return value;
	}
}
