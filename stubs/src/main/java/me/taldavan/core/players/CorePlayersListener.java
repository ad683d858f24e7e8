// Stand-in for the author's core library: told when a tracked player joins or leaves.
package me.taldavan.core.players;

public interface CorePlayersListener{

	void onJoin(CorePlayers players);

	void onQuit(CorePlayers players);
}
