/*
 * Renders modifications in a list as a name plus a bonus: a skill modification with value 2 shows
 * as the skill's name followed by " +2".
 */
package org.cymeren.genesis;

import javafx.scene.control.ListCell;

import org.apache.log4j.Logger;
import org.cymeren.splimo.modifications.Modification;
import org.cymeren.splimo.modifications.ResourceModification;
import org.cymeren.splimo.modifications.SkillModification;

class ResultModificationCell extends ListCell<Modification> {
	private static final Logger logger = Logger.getLogger("fxui.choice");
	
	//-------------------------------------------------------------------
	@Override
	public void updateItem(Modification item, boolean empty) {
		super.updateItem(item, empty);

		if (item!=null) {
			if (item instanceof SkillModification) {
				setText(((SkillModification)item).getSkill().getName()+" +"+((SkillModification)item).getValue());
			} else if (item instanceof ResourceModification) {
				setText(((ResourceModification)item).getResource().getName()+" +"+((ResourceModification)item).getValue());
			} else {
				// Other modification types get no text set and only produce an error in the log.
				logger.error("Not implemented for modification type "+item);
			}
		} else {
			// Empty or null rows clear the text, because cells are reused for other items.
			setText(null);
		}
	}

}
