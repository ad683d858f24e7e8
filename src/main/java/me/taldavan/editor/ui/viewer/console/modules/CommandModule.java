/*
 * Footer module whose button toggles the console pause and whose command handler passes text to
 * the server console. The button label reads the shared ConsoleListener pause state on each draw,
 * so it shows play while paused and pause otherwise.
 */
package me.taldavan.editor.ui.viewer.console.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.console.ConsoleListener;
import me.taldavan.editor.ui.viewer.modules.EditorCommandModule;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CommandModule extends EditorCommandModule{

	public ChatPosition getPosition(){
		return ChatPosition.FOOTER;
	}
	
	@Override
    public void append(JSONFormatter formatter, CorePlayers players, EditorInfo info, Player player){
		// Clicking runs this module's command with the "pause" argument; the label is chosen from
		// the pause state at draw time.
		formatter.append(" ").appendClick(ConsoleListener.getInstance().getPaused() ? LanguageConfiguration.CONSOLE_PLAY.getMessage() : LanguageConfiguration.CONSOLE_PAUSE.getMessage(), new RunCommandEvent(getCommand() + " pause"));
    }

	@Override
	public boolean onCommand(CorePlayers players, Player player, EditorInfo info, String[] args){
		switch(args[0].toLowerCase()){
			case "command":{
				// "command" alone carries nothing to run, so false is returned.
				if(args.length == 1){
					return false;
				}
				// Rejoins the remaining arguments with single spaces, so "command say hi" runs
				// "say hi".
				String command = args[1];
				for(int i = 2; i < args.length; i++){
					command += " " + args[i];
				}
				// The text is dispatched with the console sender, so it runs with console
				// permissions.
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
			}
			break;
			default:
				return false;
		}
		return true;
	}

}
