// Stand-in for the author's core library: one part of a modular chat screen.
package me.taldavan.core.players.chatapi.module;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.info.CorePlayersInfo;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;

import org.bukkit.entity.Player;

public abstract class ChatModule<T extends CorePlayersInfo>{

	public abstract ChatPosition getPosition();

	public abstract void append(JSONFormatter formatter, CorePlayers players, T info, Player player);
}
