/*
 * Draws the console history in the centre of the chat, one line per stored entry and followed by a
 * new line. Because the history is filled with blank lines on enable and capped in size, the
 * viewer shows a roughly constant number of rows.
 */
package me.taldavan.editor.ui.viewer.console.modules;

import java.util.List;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.console.ConsoleListener;
import me.taldavan.editor.ui.viewer.modules.EditorModule;

import org.bukkit.entity.Player;

public class ConsoleLoggerModule extends EditorModule{

	public ChatPosition getPosition(){
		return ChatPosition.CENTRE;
	}

	@Override
	public void append(JSONFormatter formatter, CorePlayers players, EditorInfo info, Player player){
		List<JSONFormatter> history = ConsoleListener.getInstance().getHistory();
		// The history is appended to from logging threads, so iterate it under its lock
		synchronized(history){
			for(JSONFormatter line : history){
				formatter.append(line).newLine();
			}
		}
	}

}
