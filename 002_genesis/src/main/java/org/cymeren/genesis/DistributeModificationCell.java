/*
 * Renders a `Modification` in a list cell as the name of the skill or resource it targets.
 * Modifications of other kinds are logged as errors.
 */
package org.cymeren.genesis;

import javafx.scene.control.ListCell;

import org.apache.log4j.Logger;
import org.cymeren.splimo.modifications.Modification;
import org.cymeren.splimo.modifications.ResourceModification;
import org.cymeren.splimo.modifications.SkillModification;

class DistributeModificationCell extends ListCell<Modification> {
	
	private static final Logger logger = Logger.getLogger("fxui.choice");
	
	//--------------------------------------------------------------------
    @Override
    public void updateItem(Modification val, boolean empty) {
        super.updateItem(val, empty);
        // Only a null item clears the cell; the `empty` flag is not checked on its own.
        if (val!=null) {
        	// A modification of another type gets no `setText` call, so the cell keeps whatever
        	// text it showed before.
        	if (val instanceof SkillModification)
        		setText(((SkillModification)val).getSkill().getName());
        	else if (val instanceof ResourceModification)
        		setText(((ResourceModification)val).getResource().getName());
        	else
        		logger.error("Not implemented for modification type "+val);
        } else {
            // The graphic is cleared only here, because the non-null branches set just the text.
            setText(null);
            setGraphic(null);
        }
    }

}
