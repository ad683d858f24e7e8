/*
 * Lets the open viewer receive the editor command when it has arguments.
 */
package me.taldavan.editor.ui.base;

import me.taldavan.editor.player.EditorInfo;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public interface CommandAccepter {
	public void onCommand(EditorInfo pl, Player player,Command cmd, String Label, String[] args);
}
