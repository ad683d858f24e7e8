package me.taldavan.editor.player;

import java.util.UUID;

import me.taldavan.chatapi.packetlistener.PacketListener;
import me.taldavan.dabcore.configuration.Configuration;
import me.taldavan.editor.EditorPlugin;
import me.taldavan.editor.ui.base.Viewer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Players {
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
	private Viewer v;
	private Player player;

	protected Players(Player player) {
		this.player = player;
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
		config.GetConfig().set("Text_Width", twidth);
		config.GetConfig().set("Header_Footer", hf);
		config.SaveConfig();
	}

	public void load() {
		config.ReloadConfig();
		if(config.GetConfig().isSet("Text_Width")) {
			twidth = config.GetConfig().getInt("Text_Width");
		}
		if(config.GetConfig().isSet("Header_Footer")) {
			hf = config.GetConfig().getInt("Header_Footer");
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

	public String getHeaderFooterString() {
		return hfs;
	}

	public Viewer getViewer() {
		return v;
	}

	/**
	 * The new viewer opens before it becomes current, so getViewer still returns the old one
	 * during open. A non-null viewer pauses this player's packet listener, and null resumes it.
	 */
	public void setViewer(Viewer v) {
		if(v != null) {
			v.open(this,player);
		}
		this.v = v;
		if(v != null) {
			PacketListener.getInstance().getListener().pause(uuid);
		}else {
			PacketListener.getInstance().getListener().play(uuid);
		}
	}

	public void refresh() {
		setViewer(v);
	}

	public void refresh(Viewer v) {
		// Redraws only while v is still the current viewer, so a replaced viewer cannot take over
		// again.
		if(this.v == v) {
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
