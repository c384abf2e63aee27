// Stand-in for the store's in-app billing, which is not rebuilt. Every purchase is answered
// unpaid; only a test may hand in a store that pays.
package standin.billing;

public class BillingStandIn {
	public interface Store {
		boolean purchase(int sku);
	}

	private static Store store = new Store() {
		public boolean purchase(int sku) {
			return false;
		}
	};

	public static void setStore(Store s) {
		store = s;
	}

	public static boolean purchase(int sku) {
		return store.purchase(sku);
	}
}
