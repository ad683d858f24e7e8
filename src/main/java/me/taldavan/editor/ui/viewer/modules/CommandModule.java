/*
 * Command hook for a chat module: returning true means the command was handled and no further
 * module is asked.
 */
package me.taldavan.editor.ui.viewer.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.info.CorePlayersInfo;

import org.bukkit.entity.Player;

public interface CommandModule<T extends CorePlayersInfo>{
	
	public boolean onCommand(CorePlayers players, Player player, T originalInfo, String[] split);
	
}
