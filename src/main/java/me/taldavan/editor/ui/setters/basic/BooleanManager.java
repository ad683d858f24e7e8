/*
 * Toggles a Boolean at once instead of opening a viewer: true is passed back to the Returner as
 * false. editable() and appendInfo() come from BasicManager.
 */
package me.taldavan.editor.ui.setters.basic;

import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.Returner;

import org.bukkit.entity.Player;

public class BooleanManager extends BasicManager{
	
	@Override
	public void open(EditorInfo info, Player player, String before, Object object, Returner ret){
		ret.returner(info, player, !(Boolean)object);
	}
	
}
