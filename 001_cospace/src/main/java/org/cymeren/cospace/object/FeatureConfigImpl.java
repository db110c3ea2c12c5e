/*
 * Holds a feature setup as read by Gson: the names of assigned packs, quota and used amounts per
 * key, and on/off flags per feature. The getters hand out the stored list and maps directly, not
 * copies. Only the pack list starts non-null; the three maps stay null unless the JSON supplies
 * them.
 */
package org.cymeren.cospace.object;

import de.cospace.FeatureConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

//-------------------------------------------------------------------
public class FeatureConfigImpl implements FeatureConfig {
    
	private final static Logger logger = Logger.getLogger("cospace.user");
   
    private List<String> pack;
	/**
	 * No field has a SerializedName, so the JSON keys must equal the field names, such as "pack",
	 * "quota", "used" and "feature".
	 */
	private Map<String,Long> quota;
	private Map<String,Long> used;
	private Map<String,Boolean> feature;

	//-------------------------------------------------------------------
	public FeatureConfigImpl() {
		pack = new ArrayList<String>();
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// A map that is null prints as "null".
		return "Packs="+pack+"  Quota="+quota+"  Used="+used+"  Features="+feature;
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.FeatureConfig#getAssignedPacks()
	 */
	@Override
	public List<String> getAssignedPacks() {
		return pack;
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.FeatureConfig#getQuotas()
	 */
	@Override
	public Map<String, Long> getQuotas() {
		return quota;
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.FeatureConfig#getUsed()
	 */
	@Override
	public Map<String, Long> getUsed() {
		return used;
	}
	
	//-------------------------------------------------------------------
	/**
	 * @see de.cospace.FeatureConfig#getFeatures()
	 */
	@Override
	public Map<String, Boolean> getFeatures() {
		return feature;
	}

}
