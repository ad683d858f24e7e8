/*
 * Footer module whose button suggests a console command to the player and whose handler toggles
 * the shared pause state. After toggling it refreshes the player's view at once, so the pause
 * button label updates immediately rather than waiting for the next logged line.
 */
package me.taldavan.editor.ui.viewer.console.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.SuggestCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.console.ConsoleListener;
import me.taldavan.editor.ui.viewer.modules.EditorCommandModule;

import org.bukkit.entity.Player;

public class PauseModule extends EditorCommandModule{

	public ChatPosition getPosition(){
		return ChatPosition.FOOTER;
	}
	
	@Override
    public void append(JSONFormatter formatter, CorePlayers players, EditorInfo info, Player player){
    	// Suggests rather than runs the command, leaving "command " in the chat box for the player
    	// to finish typing.
    	formatter.append(" ").appendHoverClick(LanguageConfiguration.CONSOLE_COMMAND.getMessage(), new ShowTextEvent(LanguageConfiguration.CONSOLE_COMMAND_HOVER.getMessage()), new SuggestCommandEvent(getCommand() + " command "));
    }

	@Override
	public boolean onCommand(CorePlayers players, Player player, EditorInfo info, String[] args){
		switch(args[0].toLowerCase()){
			case "pause":{
				ConsoleListener.getInstance().togglePaused();
				// Redraws at once because the listener's task does nothing while paused and only
				// refreshes after a new log line.
				info.refresh();
			}
			break;
			default:
				return false;
		}
		return true;
	}

}
