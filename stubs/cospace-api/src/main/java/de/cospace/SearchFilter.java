/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

/**
 * Paging, order and type of an object search.
 */
public class SearchFilter {

	/** Order of the results. */
	public enum ResultOrder {
		ASCENDING,
		DESCENDING
	}

	private int count = 50;
	private ResultOrder order = ResultOrder.ASCENDING;
	private CospaceType type;

	//-------------------------------------------------------------------
	/** Sets the number of objects per page. */
	public SearchFilter setCount(int count) {
		this.count = count;
		return this;
	}

	//-------------------------------------------------------------------
	public SearchFilter setOrder(ResultOrder order) {
		this.order = order;
		return this;
	}

	//-------------------------------------------------------------------
	/** Limits the search to one type; null for all types. */
	public SearchFilter setType(CospaceType type) {
		this.type = type;
		return this;
	}

	//-------------------------------------------------------------------
	public int getCount() {
		return count;
	}

	//-------------------------------------------------------------------
	public ResultOrder getOrder() {
		return order;
	}

	//-------------------------------------------------------------------
	public CospaceType getType() {
		return type;
	}

	//-------------------------------------------------------------------
	public String toString() {
		return "SearchFilter(count="+count+", order="+order+", type="+type+")";
	}

}
