package me.taldavan.editor.player;

import java.util.UUID;

import me.taldavan.core.configuration.Configuration;
import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.ChatAPIInfo;
import me.taldavan.core.players.chatapi.module.ModularChat;
import me.taldavan.editor.EditorPlugin;
import me.taldavan.editor.ui.base.Viewer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class EditorInfo extends ChatAPIInfo {
	protected String uuid;
	/**
	 * hf is the number of dashes in the header and footer line. It and twidth are the only values
	 * saved per player.
	 */
	protected int hf = 53;
	protected int twidth = 53;
	protected int file = 0;
	protected int line = 0;
	protected String hfs;
	protected Configuration config;
	private Player player;
	/**
	 * Counts setViewer calls, so a screen that opens another while it opens leaves that one open.
	 */
	private int opened = 0;

	protected EditorInfo(CorePlayers players) {
		super(players);
		this.player = players.getPlayer();
		this.uuid = player.getUniqueId().toString();
		// Each player's settings live in their own YAML file, named by UUID.
		this.config = new Configuration(EditorPlugin.getInstance(), "/players/" + uuid + ".yml");
		load();
	}

	public Player getPlayer() {
		return player;
	}

	public String getUUIDString() {
		return uuid;
	}

	public UUID getUUID() {
		return UUID.fromString(uuid);
	}

	/**
	 * file and line are not saved, so they start at 0 each session.
	 */
	public void save() {
		config.getConfig().set("Text_Width", twidth);
		config.getConfig().set("Header_Footer", hf);
		config.saveConfig();
	}

	public void load() {
		config.reloadConfig();
		if(config.getConfig().isSet("Text_Width")) {
			twidth = config.getConfig().getInt("Text_Width");
		}
		if(config.getConfig().isSet("Header_Footer")) {
			hf = config.getConfig().getInt("Header_Footer");
		}
		// hf may have changed, so the cached line is rebuilt here.
		hfs = makeHeaderFooterString();
	}

	private String makeHeaderFooterString() {
		StringBuilder sb = new StringBuilder();
		sb.append(ChatColor.BLUE + "" + ChatColor.STRIKETHROUGH);
		// An hf of zero or less gives only the colour codes, with no dashes.
		for(int i = 0; i < hf; i++) {
			sb.append("-");
		}
		return sb.toString();
	}

	public int getHeaderFooter() {
		return hf;
	}

	public void setHeaderFooter(int value) {
		hf = value;
		hfs = makeHeaderFooterString();
	}

	public int getTextWidth() {
		return twidth;
	}

	public void setTextWidth(int value) {
		// Zero or negative widths are ignored and the current width is kept.
		if(value > 0) {
			twidth = value;
		}
	}

	@Override
	public String getHeaderFooterString() {
		return hfs;
	}

	/**
	 * The open screen: a Viewer, an EditorModularChat, or null when the editor is closed.
	 */
	public Object getViewer() {
		return getOpenChat();
	}

	/**
	 * Takes both kinds of screen. The new viewer opens before it becomes current, so getViewer
	 * still returns the old one during open; one that sets another viewer while opening (a paste
	 * that finishes at once) leaves that one current. null closes the editor.
	 */
	public void setViewer(Object v) {
		int open = ++opened;
		if(v instanceof Viewer) {
			((Viewer)v).open(this,player);
		}else if(v instanceof ModularChat) {
			((ModularChat<?>)v).open(getPlayers(),player);
		}
		if(open == opened) {
			setOpenChat(v);
		}
	}

	@Override
	public void refresh() {
		setViewer(getViewer());
	}

	public void refresh(Object v) {
		// Redraws only while v is still the current viewer, so a replaced viewer cannot take over
		// again.
		if(getViewer() == v) {
			setViewer(v);
		}
	}

	public int getFile() {
		return file;
	}

	public void setFile(int value) {
		file = value;
	}

	public int getLine() {
		return line;
	}

	public void setLine(int value) {
		line = value;
	}
}
