// Stand-in for the game's versioned World: here it only holds the world's game rules.
package net.minecraft.server.v1_12_R1;

public class World {
	private final GameRules rules = new GameRules();

	public GameRules getGameRules(){
		return rules;
	}
}
