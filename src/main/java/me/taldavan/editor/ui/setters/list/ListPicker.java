/*
 * Asks the player which element type a new list should hold. open() lists the simple names of the
 * classes registered in Setters, skipping managers that implement NonListSetter, in a scrolled
 * window of up to 13 entries. Clicking one runs "choose" with that name, and onCommand() passes
 * the matching Class to the abstract returner(), while "back" calls cancel().
 */
package me.taldavan.editor.ui.setters.list;

import java.util.Map.Entry;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.CommandAccepter;
import me.taldavan.editor.ui.base.Viewer;
import me.taldavan.editor.ui.setters.base.SetterManager;
import me.taldavan.editor.ui.setters.base.Setters;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public abstract class ListPicker extends Viewer implements CommandAccepter{
	
	private String before;
	
	public ListPicker(String before){
		this.before = before;
	}
	
	public void onCommand(EditorInfo info, Player player, Command command, String label, String[] args){
		switch(args[0]){
			case "back":{
				cancel(info, player);
				return;
			}
			case "choose":{
				if(args.length != 2) return;
				// Matches by simple name against every registered class; each match calls
				// returner().
				for(Entry<Class<?>, SetterManager> entry : Setters.getInstance().getManagers().entrySet()){
					if(entry.getKey().getSimpleName().equals(args[1])){
						this.returner(info, player, entry.getKey());
					}
				}
				return;
			}
			default:
			return;
		}
	}
	
	public abstract void returner(EditorInfo info, Player player, Class<?> clazz);
	
	public abstract void cancel(EditorInfo info, Player player);
	
	@SuppressWarnings("unused")
	private String getPath(String[] args, int index){
		String ret = null;
		int i = -1;
		for(String string : args){
			if(index == i) break;
			if(ret == null){
				ret = string;
			}else{
				ret += "." + string;
			}
			index--;
		}
		return ret;
	}
	
	public void open(EditorInfo info, Player player){
		JSONFormatter formatter = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get()).append(info.getHeaderFooterString()) //
				.newLine().append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back")) //
				.newLine().newLine() //
				.append(" ").append(before).newLine().append(" ").append("Type: ").newLine();
		int max = 13;
		int now = 0;
		// Entries appear in the map's iteration order, and skipped NonListSetter entries do not
		// count toward the scroll position.
		for(Entry<Class<?>, SetterManager> entry : Setters.getInstance().getManagers().entrySet()){
			if(entry.getValue() instanceof NonListSetter){
				continue;
			}
			if(++now > max + info.getLine()) break;
			if(now > info.getLine()){
				String name = entry.getKey().getSimpleName();
				formatter.append(" ").appendHoverClick(name, new ShowTextEvent("Choose"), new RunCommandEvent(getCommand() + " choose " + name)).newLine();
			}
		}
		// Pads with blank lines up to 13 so the footer keeps its height. For example, with offset
		// 0 and 6 listed types, 7 blank lines are added.
		for(int i = now; i < max; i++){
			formatter.newLine();
		}
		formatter.newLine().append(info.getHeaderFooterString());
		send(formatter, info);
	}
}
