package org.cymeren.splimo;

/**
 * A skill of a character, known by its name.
 */
public class Skill {

	private final String name;

	//-------------------------------------------------------------------
	public Skill(String name) {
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

	//-------------------------------------------------------------------
	/** Skills with the same name are the same skill (SpliMoCharacter keys its values by skill). @see java.lang.Object#equals(java.lang.Object) */
	@Override
	public boolean equals(Object o) {
		// Two skills whose names are both null are equal. An instance of a subclass with the same
		// name also counts as equal.
		return o instanceof Skill && java.util.Objects.equals(name, ((Skill) o).name);
	}

	//-------------------------------------------------------------------
	/** @see java.lang.Object#hashCode() */
	@Override
	public int hashCode() {
		// Must agree with equals, or the LinkedHashMap in SpliMoCharacter could hold one skill
		// name under two keys.
		return java.util.Objects.hashCode(name);
	}

}
