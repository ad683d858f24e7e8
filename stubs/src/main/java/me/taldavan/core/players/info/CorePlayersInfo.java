// Stand-in for the author's core library: a piece of state kept for one player.
package me.taldavan.core.players.info;

import me.taldavan.core.players.CorePlayers;

public class CorePlayersInfo{

	private final CorePlayers players;

	protected CorePlayersInfo(CorePlayers players){
		this.players = players;
		players.addInfo(this);
	}

	public CorePlayers getPlayers(){
		return players;
	}
}
