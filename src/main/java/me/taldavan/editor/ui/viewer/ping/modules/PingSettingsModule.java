/*
 * Centre module that lists the ping settings and the last result, and handles the url, port and
 * refresh commands its clickable lines produce. The url and port lines suggest a command prefilled
 * with the current value for the player to edit; the refresh line runs its toggle at once. Each
 * handled command refreshes the player's view so the new value shows.
 */
package me.taldavan.editor.ui.viewer.ping.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.click.SuggestCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.modules.EditorCommandModule;
import me.taldavan.editor.ui.viewer.ping.PingThread;

import org.bukkit.entity.Player;

public class PingSettingsModule extends EditorCommandModule{
	
	@Override
	public ChatPosition getPosition(){
		return ChatPosition.CENTRE;
	}
	
	@Override
	public void append(JSONFormatter jsonFormatter, CorePlayers players, EditorInfo originalInfo, Player player){
		PingThread ping = PingThread.getInstance();
		// Two line breaks leave a blank line under the heading.
		jsonFormatter.append(" ").appendHover(LanguageConfiguration.GLOBAL_PING.getMessage(), new ShowTextEvent(LanguageConfiguration.GLOBAL_PING_HOVER.getMessage())).newLine().newLine();
		jsonFormatter.append(" ").appendHoverClick(LanguageConfiguration.PING_URL.getMessage() + ping.getUrl(), new ShowTextEvent(LanguageConfiguration.PING_URL_HOVER.getMessage()), new SuggestCommandEvent(getCommand() + " url " + ping.getUrl())).newLine();
		jsonFormatter.append(" ").appendHoverClick(LanguageConfiguration.PING_PORT.getMessage() + ping.getPort(), new ShowTextEvent(LanguageConfiguration.PING_PORT_HOVER.getMessage()), new SuggestCommandEvent(getCommand() + " port " + ping.getPort())).newLine();
		jsonFormatter.append(" ").appendHoverClick(LanguageConfiguration.PING_REFRESH.getMessage() + ping.getRefresh(), new ShowTextEvent(LanguageConfiguration.PING_REFRESH_HOVER.getMessage()), new RunCommandEvent(getCommand() + " refresh")).newLine();
		// Plain text with no click action: the last measured time in milliseconds.
		jsonFormatter.append(" ").append(LanguageConfiguration.PING_PING.getMessage() + ping.getPing()).newLine();
	}
	
	@Override
	public boolean onCommand(CorePlayers players, Player player, EditorInfo originalInfo, String[] split){
		// split[0] is read unguarded, so split must have at least one element.
		switch(split[0].toLowerCase()){
			case "url":{
				// A wrong argument count, such as "url" alone or "url a b", is swallowed:
				// returning true keeps other modules from seeing it, and the view is not
				// refreshed.
				if(split.length != 2){
					return true;
				}
				// Stored unchecked; a bad host only shows up as the error of the next measurement.
				PingThread.getInstance().setUrl(split[1]);
				originalInfo.refresh();
				return true;
			}
			case "port":{
				if(split.length != 2){
					return true;
				}
				// A port that is not a decimal int is ignored.
				try{
					// Any int is accepted, including 0 or values above 65535; such a port shows up
					// as the error when the next connect is tried.
					PingThread.getInstance().setPort(Integer.parseInt(split[1]));
				}catch(NumberFormatException e){
				}
				originalInfo.refresh();
				return true;
			}
			case "refresh":{
				// The loop reads the flag at the top of each pass, so turning it off lets the
				// current pass finish and then ends the loop.
				PingThread.getInstance().toggleRefresh();
				originalInfo.refresh();
				return true;
			}
		}
		return false;
	}
}
