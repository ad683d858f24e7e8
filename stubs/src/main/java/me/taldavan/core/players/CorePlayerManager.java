// Stand-in for the author's core library: tracks online players and tells its listeners of joins and quits.
package me.taldavan.core.players;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class CorePlayerManager implements Listener{

	private static final CorePlayerManager instance = new CorePlayerManager();

	public static CorePlayerManager getInstance(){
		return instance;
	}

	private final List<CorePlayersListener> listeners = new ArrayList<>();
	// Concurrent because the plug-in reads it from its own threads too.
	private final Map<UUID, CorePlayers> players = new ConcurrentHashMap<>();

	private CorePlayerManager(){
	}

	public void enableChatAPI(){
		Bukkit.getPluginManager().registerEvents(this, null);
	}

	public void addListener(CorePlayersListener listener){
		listeners.add(listener);
	}

	public <T> List<T> getInfo(Class<T> clazz){
		List<T> list = new ArrayList<>();
		for(CorePlayers cp : players.values()){
			T info = cp.getInfo(clazz);
			if(info != null){
				list.add(info);
			}
		}
		return list;
	}

	public CorePlayers getPlayers(Player player){
		return players.computeIfAbsent(player.getUniqueId(), id -> new CorePlayers(player));
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event){
		CorePlayers cp = getPlayers(event.getPlayer());
		for(CorePlayersListener listener : listeners){
			listener.onJoin(cp);
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event){
		leave(event.getPlayer());
	}

	@EventHandler
	public void onKick(PlayerKickEvent event){
		leave(event.getPlayer());
	}

	private void leave(Player player){
		CorePlayers cp = players.remove(player.getUniqueId());
		if(cp == null){
			return;
		}
		for(CorePlayersListener listener : listeners){
			listener.onQuit(cp);
		}
	}
}
