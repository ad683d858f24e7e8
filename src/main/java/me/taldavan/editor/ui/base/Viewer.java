/*
 * Base for editor screens: a subclass draws itself in open, builds chat output with a
 * JSONFormatter set up from NEW_LINES, and sends it to the player.
 */
package me.taldavan.editor.ui.base;

import java.util.ArrayList;
import java.util.List;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.player.EditorInfo;

import org.bukkit.entity.Player;

public abstract class Viewer {
	public abstract void open(EditorInfo pl, Player player);
	
	public static String getCommand(){
		return EditorPluginConfiguration.COMMAND.get();
	}
	
	/**
	 * Wraps s into lines of at most width, breaking at the last space that fits and dropping it; a
	 * first word longer than width is cut at width. Example: "ab cd ef" at width 5 gives "ab cd"
	 * then "ef".
	 */
	protected List<String> convert(String s,int width){
		List<String> list = new ArrayList<String>();
		
		String temp = s;
		while(temp.length()>width){
			String[] words = temp.split(" ", -1);
			if(words[0].length()>width){
				list.add(temp.substring(0, width));
				temp = temp.substring(width);
				continue;
			}else{
				String line = words[0];
				for(int i = 1;i<words.length;i++){
					if((line.length()+1+words[i].length())>width){
						list.add(temp.substring(0,line.length()));
						temp = temp.substring(line.length()+1);
						break;
					}else{line+=" "+words[i];}
				}
			}
		}
		list.add(temp);
		
		return list;
	}
	/**
	 * Sends the screen to the chat of the player that info belongs to.
	 */
	protected void send(JSONFormatter jf,EditorInfo info){
		jf.send(info.getPlayer());	
	}
	
	protected JSONFormatter newJSONFormatter(){
		return new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get());
	}
	
}
