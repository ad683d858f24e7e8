/*
 * Lets the open viewer supply tab completions for the editor command's arguments.
 */
package me.taldavan.editor.ui.base;

import java.util.List;

import me.taldavan.editor.player.EditorInfo;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public interface TabCompleter { 
	public List<String> onTabComplete(Player player, EditorInfo pl, Command cmd, String label, String[] args); 
}
