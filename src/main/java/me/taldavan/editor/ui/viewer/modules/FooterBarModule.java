/*
 * Footer module that writes a space and a yellow bar, then calls resetAll so the yellow color does
 * not carry over into footer text appended after it.
 */
package me.taldavan.editor.ui.viewer.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.editor.player.EditorInfo;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class FooterBarModule extends EditorModule{
	
	@Override
	public ChatPosition getPosition(){
		return ChatPosition.FOOTER;
	}
	
	@Override
	public void append(JSONFormatter jsonFormatter, CorePlayers players, EditorInfo info, Player player){
		jsonFormatter.append(" ").append(ChatColor.YELLOW + "|").resetAll();
	}
	
}
