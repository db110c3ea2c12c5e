/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

import java.util.List;
import java.util.Map;

/**
 * Packs, quotas and features of an account.
 */
public interface FeatureConfig {

	//-------------------------------------------------------------------
	public List<String> getAssignedPacks();

	//-------------------------------------------------------------------
	/** Quotas keyed by name, e.g. "volume". */
	public Map<String, Long> getQuotas();

	//-------------------------------------------------------------------
	/** Used amounts keyed like the quotas. */
	public Map<String, Long> getUsed();

	//-------------------------------------------------------------------
	public Map<String, Boolean> getFeatures();

}
