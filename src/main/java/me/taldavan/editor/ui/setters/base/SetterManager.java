/*
 * Defines what a value editor must supply: a way to open an editing view that hands the result to
 * a Returner, a test for whether a value can be edited, and a chat line describing the value.
 */
package me.taldavan.editor.ui.setters.base;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.Returner;

import org.bukkit.entity.Player;

public abstract class SetterManager{
	
	public abstract void open(EditorInfo info, Player player, String before, Object object, Returner<?> ret);
	
	public abstract boolean editable(Object object);

	public abstract void appendInfo(JSONFormatter formatter, String name, Object object, String command);
	
}
