package me.taldavan.editor.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.taldavan.editor.EditorPlugin;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerManager implements Listener {
	/**
	 * Construction registers the listener and adds players already online, so those players get
	 * state without a join event.
	 */
	private static PlayerManager manager = new PlayerManager();
	public static PlayerManager getInstance() {return manager;}

	/**
	 * Keyed by UUID string, which is the same key getPlayer builds.
	 */
	public Map<String, Players> players = new HashMap<String, Players>();

	private PlayerManager() {
		Bukkit.getPluginManager().registerEvents(this, EditorPlugin.getInstance());
		loadOnlinePlayers();
	}

	/**
	 * Clearing each viewer resumes its player's packet listener before the settings are written.
	 */
	public void onDisable() {
		for(Players pl : players.values()) {
			if(pl.getViewer() != null) {
				pl.setViewer(null);
			}
			pl.save();
		}
	}

	private void add(Player player) {
		Players pl = getPlayer(player);
		// Players already tracked are skipped, so their current viewer and settings stay as they
		// are.
		if(pl != null) {return;}
		pl = new Players(player);
		pl.load();
		players.put(pl.getUUIDString(), pl);
	}

	/**
	 * Returns null for a player who is not tracked.
	 */
	public Players getPlayer(Player player) {
		return players.get(player.getUniqueId().toString());
	}

	private void remove(Player player) {
		Players pl = getPlayer(player);
		if(pl != null) {
			pl.save();
			players.remove(pl.getUUIDString());
		}
	}

	private void loadOnlinePlayers() {
		for(Player player : getOnlinePlayers()) {
			add(player);
		}
	}

	private List<Player> getOnlinePlayers() {
		List<Player> list = new ArrayList<Player>();
		for(World world : Bukkit.getWorlds()) {
			list.addAll(world.getPlayers());
		}
		return list;
	}

	public Collection<Players> getPlayers() {
		return players.values();
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		add(event.getPlayer());
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		remove(event.getPlayer());
	}

	/**
	 * Quit and kick both call remove, and the null check makes a second call do nothing.
	 */
	@EventHandler
	public void onPlayerKick(PlayerKickEvent event) {
		remove(event.getPlayer());
	}
}
