// Stand-in for the author's core library: one online player and the info objects kept for them.
package me.taldavan.core.players;

import java.util.ArrayList;
import java.util.List;

import me.taldavan.core.players.info.CorePlayersInfo;

import org.bukkit.entity.Player;

public class CorePlayers{

	private final Player player;
	private final List<CorePlayersInfo> infos = new ArrayList<>();

	CorePlayers(Player player){
		this.player = player;
	}

	public Player getPlayer(){
		return player;
	}

	public String getUUIDString(){
		return player.getUniqueId().toString();
	}

	public <T> T getInfo(Class<T> clazz){
		for(CorePlayersInfo info : infos){
			if(clazz.isInstance(info)){
				return clazz.cast(info);
			}
		}
		return null;
	}

	public void addInfo(CorePlayersInfo info){
		infos.add(info);
	}
}
