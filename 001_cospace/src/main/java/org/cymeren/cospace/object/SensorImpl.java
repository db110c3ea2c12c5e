/*
 * Read-only sensor object exposing its description, model and hardware address.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

import de.cospace.object.Sensor;

public class SensorImpl extends CospaceObjectImpl implements Sensor {
	
	private String description;
	/**
	 * Only this field carries a SerializedName: the hardware address is read from the JSON key
	 * sdevice, while description and model use their own field names.
	 */
	@SerializedName("sdevice")
	private String hardwareAddress;
	private String model;

	//-------------------------------------------------------------------
	public SensorImpl() {
		
	}
	//-------------------------------------------------------------------
	public SensorImpl(String uuid) {
		// Passes the UUID to the CospaceObjectImpl constructor; the other fields stay null until
		// filled by decoding.
		super(uuid);
	}
	/**
	 * @see de.cospace.object.Sensor#getDescription()
	 */
	@Override
	public String getDescription() {
		return description;
	}
	/**
	 * @see de.cospace.object.Sensor#getHardwareAddress()
	 */
	@Override
	public String getHardwareAddress() {
		return hardwareAddress;
	}
	/**
	 * @see de.cospace.object.Sensor#getModel()
	 */
	@Override
	public String getModel() {
		return model;
	}

}
