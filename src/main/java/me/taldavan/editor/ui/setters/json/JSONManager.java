/*
 * Describes JSON objects and arrays in a list of values, and marks itself with NonListSetter so
 * ListPicker does not offer it as a list element type.
 */
package me.taldavan.editor.ui.setters.json;

import me.taldavan.core.json.JSONArray;
import me.taldavan.core.json.JSONObject;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.Returner;
import me.taldavan.editor.ui.setters.base.SetterManager;
import me.taldavan.editor.ui.setters.list.NonListSetter;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class JSONManager extends SetterManager implements NonListSetter{

	@Override
	public void open(EditorInfo info, Player player, String before, Object object, Returner ret){
		
	}
	
	@Override
	public boolean editable(Object object){
		// Only JSONObject and JSONArray values count as editable; anything else, including null,
		// gives false.
		return object instanceof JSONObject || object instanceof JSONArray;
	}
	
	@Override
	public void appendInfo(JSONFormatter formatter, String name, Object object, String command){
		String[] split = command.split(" ");
		// The label is the last space-separated word of command, not name. For example, "ed open a
		// b" gives "b".
		String newName = split[split.length - 1];
		// Values that are neither a JSONObject nor a JSONArray append nothing.
		if(object instanceof JSONObject){
			formatter.append(ChatColor.WHITE + newName + ": ").appendHoverClick("[...]", new ShowTextEvent(newName), new RunCommandEvent(command)).resetAll();
		}else if(object instanceof JSONArray){
			formatter.append(ChatColor.WHITE + newName + ": ").appendHoverClick("[...]", new ShowTextEvent(newName), new RunCommandEvent(command)).resetAll();
		}
	}	
}
