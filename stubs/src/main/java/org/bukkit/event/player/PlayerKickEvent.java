// Stand-in for Bukkit's PlayerKickEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerKickEvent extends PlayerEvent {
	/**
	 * No kick reason or message, unlike Bukkit's.
	 */
	public PlayerKickEvent(Player player){
		super(player);
	}
}
