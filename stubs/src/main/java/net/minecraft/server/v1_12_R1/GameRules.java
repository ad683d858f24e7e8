// Stand-in for the game's 1.12 GameRules: rule names to string values.
package net.minecraft.server.v1_12_R1;

import java.util.Map;
import java.util.TreeMap;

public class GameRules {
	private final Map<String, String> rules = new TreeMap<>();

	public GameRules(){
		String[] defaults = {
			"announceAdvancements", "true", "commandBlockOutput", "true", "disableElytraMovementCheck", "false",
			"doDaylightCycle", "true", "doEntityDrops", "true", "doFireTick", "true", "doLimitedCrafting", "false",
			"doMobLoot", "true", "doMobSpawning", "true", "doTileDrops", "true", "doWeatherCycle", "true",
			"gameLoopFunction", "-", "keepInventory", "false", "logAdminCommands", "true",
			"maxCommandChainLength", "65536", "maxEntityCramming", "24", "mobGriefing", "true",
			"naturalRegeneration", "true", "randomTickSpeed", "3", "reducedDebugInfo", "false",
			"sendCommandFeedback", "true", "showDeathMessages", "true", "spawnRadius", "10",
			"spectatorsGenerateChunks", "true"};
		for(int i = 0; i < defaults.length; i += 2){
			rules.put(defaults[i], defaults[i + 1]);
		}
	}

	public String[] getGameRules(){
		return rules.keySet().toArray(new String[0]);
	}

	public String get(String rule){
		return rules.get(rule);
	}

	public void set(String rule, String value){
		rules.put(rule, value);
	}
}
