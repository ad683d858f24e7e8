/*
 * Chat row for changing the header/footer value, with "-" and "+" buttons that send this module's
 * command with "hf" and the new value; onCommand() applies that value.
 */
package me.taldavan.editor.ui.viewer.settings.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.modules.EditorCommandModule;

import org.bukkit.entity.Player;

public class HeaderFooterModule extends EditorCommandModule {

	public ChatPosition getPosition(){
		return ChatPosition.CENTRE;
	}

	@Override
	public void append(JSONFormatter json, CorePlayers players, EditorInfo info, Player player){
		int headerFooter = info.getHeaderFooter();
		// Each button carries its target number, e.g. at 3 "-" runs "... hf 2" and "+" runs "...
		// hf 4"; no bounds are checked here.
		json.append(" ").append(LanguageConfiguration.SETTINGS_HEADER_FOOTER.getMessage())
				.append(" ").appendClick("-", new RunCommandEvent(getCommand() + " hf " + (headerFooter - 1)))
				.append(" " + headerFooter + " ").appendClick("+", new RunCommandEvent(getCommand() + " hf " + (headerFooter + 1)))
				.newLine().newLine();
	}

	@Override
	public boolean onCommand(CorePlayers players, Player player, EditorInfo info, String[] args) {
		// Expects at least one argument; only "hf" followed by exactly one value is handled.
		switch(args[0].toLowerCase()) {
		case "hf":{
			if(args.length != 2) {
				return false;
			}
			try {
				// A non-numeric value is ignored, yet the view still refreshes and the command
				// counts as handled.
				info.setHeaderFooter(Integer.parseInt(args[1]));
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
