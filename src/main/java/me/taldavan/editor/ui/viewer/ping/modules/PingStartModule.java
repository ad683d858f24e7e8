/*
 * Footer module that offers one link matching the ping loop's state: stop while it runs and start
 * otherwise, each running the matching editor subcommand. The handled commands only signal the
 * shared PingThread. The player's info is not refreshed here, so the view changes when the
 * thread's own refresh redraws it.
 */
package me.taldavan.editor.ui.viewer.ping.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.modules.EditorCommandModule;
import me.taldavan.editor.ui.viewer.ping.PingThread;

import org.bukkit.entity.Player;

public class PingStartModule extends EditorCommandModule{
	
	@Override
	public ChatPosition getPosition(){
		return ChatPosition.FOOTER;
	}
	
	@Override
	public void append(JSONFormatter jsonFormatter, CorePlayers players, EditorInfo originalInfo, Player player){
		PingThread ping = PingThread.getInstance();
		jsonFormatter.append(" ");
		// running is volatile, so this read sees the state the ping thread sets.
		if(ping.getRunning()){
			jsonFormatter.appendHoverClick(LanguageConfiguration.GLOBAL_STOP.getMessage(), new ShowTextEvent(LanguageConfiguration.GLOBAL_STOP_HOVER.getMessage()), new RunCommandEvent(getCommand() + " stop")).newLine();
		}else{
			jsonFormatter.appendHoverClick(LanguageConfiguration.GLOBAL_START.getMessage(), new ShowTextEvent(LanguageConfiguration.GLOBAL_START_HOVER.getMessage()), new RunCommandEvent(getCommand() + " start")).newLine();
		}
	}
	
	@Override
	public boolean onCommand(CorePlayers players, Player player, EditorInfo originalInfo, String[] split){
		switch(split[0].toLowerCase()){
			case "start":
				// Starts a new thread unless one is still running.
				PingThread.getInstance().start();
				return true;
			case "stop":
				// Only requests the end; the loop finishes its current attempt, then clears
				// running and redraws.
				PingThread.getInstance().disable();
				return true;
		}
		return false;
	}
}
