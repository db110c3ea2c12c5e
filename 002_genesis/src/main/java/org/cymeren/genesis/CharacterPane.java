/*
 * A tab pane with the tabs on the left side for editing a character: values/leveling, equipment
 * and history. All three child views get the same leveller or model and report back to this pane
 * through `CharacterEditCallback`, which records whether the last edit was cancelled. `setData`
 * hands one character model to every view.
 */
package org.cymeren.genesis;

import java.util.ResourceBundle;

import javafx.geometry.Side;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.cymeren.splimo.SpliMoCharacter;
import org.cymeren.splimo.chargen.lvl.jfx.CharacterEditCallback;
import org.cymeren.splimo.chargen.lvl.jfx.CharacterHistoryPane;
import org.cymeren.splimo.chargen.lvl.jfx.CharacterLevelingPane;
import org.cymeren.splimo.equipment.EquipmentDialog;
import org.cymeren.splimo.levelling.CharacterLeveller;

public class CharacterPane extends TabPane implements CharacterEditCallback {
	
	private static ResourceBundle res = ResourceBundle.getBundle("i18n/ui");
	
	private CharacterLevelingPane leveling;
	private CharacterHistoryPane history;
	private EquipmentDialog equipment;
	
	/**
	 * Starts as true, so a pane that never got a `dialogClosed` call counts as cancelled.
	 */
	private boolean wasCancelled = true;

	//-------------------------------------------------------------------
	public CharacterPane(CharacterLeveller charLeveller) {
		leveling = new CharacterLevelingPane(charLeveller, this);
		history = new CharacterHistoryPane(this);
		// The leveller is shared by the leveling and equipment views, and all three views receive
		// this pane as their callback.
		equipment = new EquipmentDialog(charLeveller, this);
		
		Tab tabLeveling = new Tab("Werte");
		Tab tabHistory  = new Tab(res.getString("label.history"));
		Tab tabEquipment  = new Tab(res.getString("label.equipment"));
		
		tabLeveling.setContent(leveling);
		tabLeveling.setClosable(false);
		tabHistory.setContent(history);
		tabHistory.setClosable(false);
		tabEquipment.setContent(equipment);
		tabEquipment.setClosable(false);
		
		// The tabs appear in the order values, equipment, history, which is not the order the
		// views were built in.
		this.getTabs().addAll(tabLeveling, tabEquipment, tabHistory);
		this.setSide(Side.LEFT);
		this.setPrefHeight(950);
	}

	//--------------------------------------------------------------------
	public void setData(SpliMoCharacter model) {
		// Every view must get the model before its tab shows correct data.
		leveling.setData(model);
		history.setData(model);
		equipment.setData(model);
	}

	//-------------------------------------------------------------------
	/**
	 * @return the wasCancelled
	 */
	public boolean wasCancelled() {
		return wasCancelled;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.splimo.chargen.lvl.jfx.CharacterEditCallback#dialogClosed(boolean)
	 */
	@Override
	public void dialogClosed(boolean cancel) {
		// Each close overwrites the previous result, so only the most recent child dialog decides
		// the result of `wasCancelled`.
		this.wasCancelled = cancel;
	}

}
