/*
 * Pairs a resource with a point count, fixed at construction. BasicElement reads both back to
 * print one row: the resource's name and the count with its sign.
 */
package org.cymeren.splimo.modifications;

import org.cymeren.splimo.Resource;

/**
 * Raises a resource (contacts, wealth, ...) by a number of points.
 */
public class ResourceModification implements Modification {

	private final Resource resource;
	/**
	 * BasicElement prints this with "%+d", so 2 shows as "+2" and a negative count as "-1".
	 */
	private final int value;

	//-------------------------------------------------------------------
	public ResourceModification(Resource resource, int value) {
		this.resource = resource;
		this.value = value;
	}

	//-------------------------------------------------------------------
	public Resource getResource() {
		return resource;
	}

	//-------------------------------------------------------------------
	public int getValue() {
		return value;
	}

}
