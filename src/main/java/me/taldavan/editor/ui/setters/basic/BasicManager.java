/*
 * Edits plain values by opening a BasicSetter, then passes the final value back to the caller's
 * Returner. Every value is reported as editable. appendInfo() writes a green clickable name whose
 * hover text holds the value, its class and "Editable: true".
 */
package me.taldavan.editor.ui.setters.basic;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.Returner;
import me.taldavan.editor.ui.setters.base.SetterManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class BasicManager extends SetterManager{

	@Override
	public void open(EditorInfo info, Player player, String before, Object object, Returner ret){
		// The anonymous BasicSetter forwards its result to ret, so leaving the setter delivers
		// whatever value it holds at that moment.
		info.setViewer(new BasicSetter(before, object){

			@Override
			public void returner(EditorInfo info, Player player, Object object){
				ret.returner(info, player, object);
			}
			
		});
	}
	
	@Override
	public boolean editable(Object object){
		return true;
	}
	
	@Override
	public void appendInfo(JSONFormatter formatter, String name, Object object, String command){
		// For an Integer 5 the hover text is "5", "Integer" and "Editable: true" on three lines.
		// Clicking the name runs command.
		formatter.appendHoverClick(ChatColor.GREEN + name, new ShowTextEvent(object.toString() + "\n" + object.getClass().getSimpleName() + "\nEditable: true"), new RunCommandEvent(command)).resetAll();
	}
	
}
