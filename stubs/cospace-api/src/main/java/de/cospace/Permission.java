/* Stand-in for the cospace service's Java API (de.cospace), written from what 001_cospace uses. */
package de.cospace;

/**
 * Permission a tag grants a user; JSON carries the value.
 */
public enum Permission {
	READ(1),
	WRITE(2),
	PROPAGATE(3),
	OWNER(4);

	private final int value;

	//-------------------------------------------------------------------
	private Permission(int value) {
		this.value = value;
	}

	//-------------------------------------------------------------------
	public int getValue() {
		return value;
	}

	//-------------------------------------------------------------------
	/** Returns the permission with the given value. */
	public static Permission fromValue(int value) {
		for (Permission perm : values()) {
			if (perm.value==value)
				return perm;
		}
		throw new IllegalArgumentException("Unknown permission value "+value);
	}
}
