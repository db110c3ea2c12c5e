package org.cymeren.splimo.modifications;

import java.util.List;

/**
 * A choice between modifications, of which the player picks one.
 */
public class ModificationChoice {

	private final List<Modification> options;

	//-------------------------------------------------------------------
	public ModificationChoice(Modification... options) {
		// List.of copies the options into an unmodifiable list and throws NullPointerException on
		// a null option.
		this.options = List.of(options);
	}

	//-------------------------------------------------------------------
	public List<Modification> getOptions() {
		return options;
	}

}
