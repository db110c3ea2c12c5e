/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace.object;

/**
 * A sensor device.
 */
public interface Sensor extends CospaceObject {

	//-------------------------------------------------------------------
	public String getDescription();

	//-------------------------------------------------------------------
	public String getHardwareAddress();

	//-------------------------------------------------------------------
	public String getModel();

}
