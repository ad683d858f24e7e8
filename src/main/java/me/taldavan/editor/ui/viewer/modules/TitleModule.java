/*
 * Header module that shows a title, indented by one space and followed by a configurable number of
 * line breaks.
 */
package me.taldavan.editor.ui.viewer.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;

import org.bukkit.entity.Player;

public class TitleModule extends EditorModule{
	
	protected String title;
	/**
	 * Line breaks written after the title; 1 by default, while 2 leaves one blank line before the
	 * next module.
	 */
	protected int new_lines = 1;
	
	/**
	 * The message is resolved once, here, and stored as a plain string.
	 */
	public TitleModule(LanguageConfiguration.LanguageMessage title){
        this(title.getMessage());
	}
	
	public TitleModule(LanguageConfiguration.LanguageMessage title, int new_lines){
        this(title.getMessage(), new_lines);
	}
	
	public TitleModule(String title){
		this.title = title;
	}
	
	public TitleModule(String title, int new_lines){
		this(title);
		this.new_lines = new_lines;
	}
	
	@Override
	public ChatPosition getPosition(){
		return ChatPosition.HEADER;
	}
	
	@Override
	public void append(JSONFormatter jsonFormatter, CorePlayers players, EditorInfo info, Player player){
		// resetAll keeps the title's formatting from spreading into what follows.
		jsonFormatter.append(" ").append(title).resetAll().newLine(new_lines);
	}
	
}
