package me.taldavan.editor.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.taldavan.core.players.CorePlayerManager;
import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.CorePlayersListener;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class EditorPlayerManager implements CorePlayersListener {
	/**
	 * Construction adds players already online, so those players get state without a join event.
	 * Joins and quits arrive from CorePlayerManager, which this is added to as a listener.
	 */
	private static EditorPlayerManager manager = new EditorPlayerManager();
	public static EditorPlayerManager getInstance() {return manager;}

	/**
	 * Keyed by UUID string, which is the same key getPlayer builds.
	 */
	public Map<String, EditorInfo> players = new HashMap<String, EditorInfo>();

	private EditorPlayerManager() {
		loadOnlinePlayers();
	}

	/**
	 * Each open editor is closed before the settings are written.
	 */
	public void onDisable() {
		for(EditorInfo pl : players.values()) {
			if(pl.getViewer() != null) {
				pl.setViewer(null);
			}
			pl.save();
		}
	}

	private void add(CorePlayers corePlayers) {
		EditorInfo pl = getPlayer(corePlayers.getPlayer());
		// Players already tracked are skipped, so their current viewer and settings stay as they
		// are.
		if(pl != null) {return;}
		pl = new EditorInfo(corePlayers);
		pl.load();
		players.put(pl.getUUIDString(), pl);
	}

	/**
	 * Returns null for a player who is not tracked.
	 */
	public EditorInfo getPlayer(Player player) {
		return players.get(player.getUniqueId().toString());
	}

	private void remove(Player player) {
		EditorInfo pl = getPlayer(player);
		if(pl != null) {
			pl.save();
			players.remove(pl.getUUIDString());
		}
	}

	private void loadOnlinePlayers() {
		for(Player player : getOnlinePlayers()) {
			add(CorePlayerManager.getInstance().getPlayers(player));
		}
	}

	private List<Player> getOnlinePlayers() {
		List<Player> list = new ArrayList<Player>();
		for(World world : Bukkit.getWorlds()) {
			list.addAll(world.getPlayers());
		}
		return list;
	}

	public Collection<EditorInfo> getPlayers() {
		return players.values();
	}

	@Override
	public void onJoin(CorePlayers players) {
		add(players);
	}

	/**
	 * CorePlayerManager reports both a quit and a kick here, and the null check in remove makes a
	 * second call do nothing.
	 */
	@Override
	public void onQuit(CorePlayers players) {
		remove(players.getPlayer());
	}
}
