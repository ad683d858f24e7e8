/*
 * Writes a scrollable, clickable list of the server's worlds into a chat message and handles the
 * subcommands its links send back. append shows a window of 14 names starting at offset down, and
 * each name runs "<command> select <name>" while the arrows run "<command> line <n>". onCommand
 * turns select into a loaded world for onSelect, or stores a new offset and refreshes the view.
 * down is the only state and persists between renders.
 */
package me.taldavan.editor.ui.viewer.world.module;

import java.util.List;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.modules.EditorCommandModule;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;

public abstract class WorldListModule extends EditorCommandModule{

	/**
	 * Index of the first world shown; clamped from above in append, not when a line command sets
	 * it.
	 */
	private int down = 0;

	public ChatPosition getPosition(){
		return ChatPosition.CENTRE;
	}

	@Override
	public void append(JSONFormatter json, CorePlayers core, EditorInfo info, Player player){
		List<World> worlds = Bukkit.getWorlds();
		int end = 14;
		int count = 0;
		boolean arrows = false;
		// Largest offset that still fills the window, so 20 worlds give 6 and fewer than 14 worlds
		// give 0.
		int maxDown = worlds.size() - end;
		if(maxDown < 0){
			maxDown = 0;
		}
		if(down > maxDown){
			down = maxDown;
		}
		maxDown = worlds.size() - end;
		if(maxDown < 0){
			maxDown = 0;
		}
		if(worlds.size() > end){
			arrows = true;
		}
		for(World w : worlds){
			count++;
			// count is 1-based, so with down at 3 the names printed are worlds 4 to 17.
			if(count > end + down){
				break;
			}
			if(count > down){
				json.append(" ");
				json.appendClick(w.getName(), new RunCommandEvent(getCommand() + " select " + w.getName()));
				json.newLine();
			}
		}
		// pad with empty lines so the list keeps a fixed height
		int line = count;
		// Padding only happens with fewer than 14 worlds, since otherwise count already reaches
		// end.
		for(; line < end; line++){
			json.newLine();
		}
		if(arrows){
			json.append("                                       ");
			json.append(ChatColor.GOLD + "|").resetAll();
			if(down != 0){
				// The outer arrows jump a whole window, floored at 0, so from down 5 the jump goes
				// to 0.
				int page = down - end;
				if(page < 0){
					page = 0;
				}
				json.appendHoverClick(" \u25B2 ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage() + " " + end), new RunCommandEvent(getCommand() + " line " + page));
			}else{
				json.append("   ");
			}
			json.append(ChatColor.GOLD + "|").resetAll();
			if(down != 0){
				json.appendHoverClick(" \u25B2 ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage()), new RunCommandEvent(getCommand() + " line " + (down - 1)));
			}else{
				json.append("   ");
			}
			json.append(ChatColor.RED + "|").resetAll();
			if(down < maxDown){
				json.appendHoverClick(" \u25BC ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage()), new RunCommandEvent(getCommand() + " line " + (down + 1)));
			}else{
				json.append("   ");
			}
			json.append(ChatColor.GOLD + "|").resetAll();
			if(down < maxDown){
				int page = down + end;
				// Capped at the last full window, so 20 worlds at down 2 jump to 6, not 16.
				if(page > worlds.size() - end){
					page = worlds.size() - end;
				}
				json.appendHoverClick(" \u25BC ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage() + " " + end), new RunCommandEvent(getCommand() + " line " + page));
			}else{
				json.append("   ");
			}
			json.append(ChatColor.GOLD + "|").resetAll();
		}
		json.newLine();
	}

	public abstract void onSelect(World world);

	@Override
	public boolean onCommand(CorePlayers players, Player player, EditorInfo info, String[] split){
		switch(split[0].toLowerCase()){
		case "select":
			if(split.length != 2){
				return true;
			}
			World world = Bukkit.getWorld(split[1]);
			if(world == null){
				return true;
			}
			onSelect(world);
			break;
		case "line":
			if(split.length != 2){
				return true;
			}
			try{
				// A non-numeric value leaves down unchanged, and the next append pulls too-large
				// values back to maxDown.
				down = Integer.parseInt(split[1]);
			}catch(Exception e){}
			info.refresh();
			break;
		default:
			// false marks an unknown subcommand; the other paths return true, even on a wrong
			// argument count or an unknown world.
			return false;
		}
		return true;
	}

}
