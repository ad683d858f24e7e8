/*
 * Chat block for choosing the text width: a label, a sample row cut to the current width, and
 * hover-enabled "-" and "+" buttons. The buttons send "twidth" with the width one lower or higher,
 * and onCommand() parses that value into EditorInfo and refreshes the view.
 */
package me.taldavan.editor.ui.viewer.settings.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.modules.EditorCommandModule;

import org.bukkit.entity.Player;

public class WidthModule extends EditorCommandModule {

	public ChatPosition getPosition(){
		return ChatPosition.CENTRE;
	}

	@Override
	public void append(JSONFormatter json, CorePlayers players, EditorInfo info, Player player){
		int textWidth = info.getTextWidth();
		json.append(" ").append(LanguageConfiguration.SETTINGS_WIDTH.getMessage()).resetAll().newLine();
		// Shows the first textWidth characters of the row, at most the whole row, so the chosen
		// width is visible.
		String row = " AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA";
		// textWidth must be zero or more, because substring rejects a negative end; e.g. width 20
		// prints the leading space and 19 letters.
		json.append(row.substring(0, Math.min(textWidth, row.length()))).newLine();
		json.append(" ").append(LanguageConfiguration.SETTINGS_TEXT_WIDTH.getMessage())
				.append(" ").appendHoverClick("-", new ShowTextEvent("-"), new RunCommandEvent(getCommand() + " twidth " + (textWidth - 1)))
				.append(" " + textWidth + " ").appendHoverClick("+", new ShowTextEvent("+"), new RunCommandEvent(getCommand() + " twidth " + (textWidth + 1)))
				.resetAll().newLine();
	}

	@Override
	public boolean onCommand(CorePlayers players, Player player, EditorInfo info, String[] args) {
		// Expects at least one argument; only "twidth" with exactly one value is handled, and any
		// other shape returns false.
		switch(args[0].toLowerCase()) {
		case "twidth":{
			if(args.length != 2) {
				return false;
			}
			try {
				// A value that fails to parse leaves the width unchanged, but the view still
				// refreshes and the call returns true.
				info.setTextWidth(Integer.parseInt(args[1]));
			}catch(Exception ignored) {}
			info.refresh();
			return true;
		}
		default:{
			return false;
		}
		}
	}

}
