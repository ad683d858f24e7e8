/*
 * Footer module that shows the ping thread's last error in red on its own line, and shows nothing
 * while the error is null, which the thread sets after each successful connect. It claims no
 * commands, so onCommand returns false and the chat goes on to other modules.
 */
package me.taldavan.editor.ui.viewer.ping.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.modules.EditorCommandModule;
import me.taldavan.editor.ui.viewer.ping.PingThread;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PingErrorModule extends EditorCommandModule{
	
	@Override
	public ChatPosition getPosition(){
		return ChatPosition.FOOTER;
	}
	
	@Override
	public void append(JSONFormatter jsonFormatter, CorePlayers players, EditorInfo originalInfo, Player player){
		if(PingThread.getInstance().getError() != null){
			jsonFormatter.append(" ").append(ChatColor.RED + "Error: " + PingThread.getInstance().getError()).newLine();
		}
	}
	
	@Override
	public boolean onCommand(CorePlayers players, Player player, EditorInfo originalInfo, String[] split){
		return false;
	}
	
}
