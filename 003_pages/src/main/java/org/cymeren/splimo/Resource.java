package org.cymeren.splimo;

/**
 * A resource of a character (contacts, wealth, ...), known by its name.
 */
public class Resource {

	/**
	 * Unlike Skill, there is no equals or hashCode, so two resources with the same name are
	 * distinct objects.
	 */
	private final String name;

	//-------------------------------------------------------------------
	public Resource(String name) {
		this.name = name;
	}

	//-------------------------------------------------------------------
	public String getName() {
		return name;
	}

	//-------------------------------------------------------------------
	/** @see java.lang.Object#toString() */
	@Override
	public String toString() {
		return name;
	}

}
