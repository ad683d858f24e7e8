/*
 * Adds a footer link that runs the editor command with the argument "back", and handles that
 * argument by passing the player's editor info to an EditorReturner. The link text and the handled
 * word must stay in step: append builds getCommand() + " back", and onCommand matches "back" in
 * any case.
 */
package me.taldavan.editor.ui.viewer.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;

import org.bukkit.entity.Player;

public class BackModule extends EditorCommandModule{
	
	protected EditorReturner runnable;
	/**
	 * Defaults to true, which puts a line break after the link.
	 */
	protected boolean newLine = true;
	
	public BackModule(EditorReturner runnable, boolean newLine){
        this.runnable = runnable;
        this.newLine = newLine;
	}
	
	public BackModule(EditorReturner runnable){
        this.runnable = runnable;
	}
	
	@Override
	public ChatPosition getPosition(){
		return ChatPosition.FOOTER;
	}
	
	@Override
	public void append(JSONFormatter jsonFormatter, CorePlayers players, EditorInfo originalInfo, Player player){
		jsonFormatter.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back"));
		if(newLine){
			jsonFormatter.newLine();
		}
	}
	
	@Override
	public boolean onCommand(CorePlayers players, Player player, EditorInfo originalInfo, String[] split){
		// split[0] is read without a length check, so split must hold at least one element. Any
		// other word returns false so the chat can offer it to another module.
		switch(split[0].toLowerCase()){
			case "back":
				runnable.returnEditor(originalInfo);
				return true;
		}
		return false;
	}
}
