/*
 * Connects String values to the word editor: editable accepts strings, appendInfo draws the field
 * name in green with the value on hover, and open makes a StringSetter the player's viewer. The
 * anonymous subclass forwards the finished text to the caller's Returner, which is how
 * ListSetter's add and set receive a new or edited string, since this manager is an
 * AdvancedListSetter.
 */
package me.taldavan.editor.ui.setters.string;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.Returner;
import me.taldavan.editor.ui.setters.base.SetterManager;
import me.taldavan.editor.ui.setters.list.AdvancedListSetter;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class StringManager extends SetterManager implements AdvancedListSetter {

	@Override
	public void open(EditorInfo info, Player player, String before, Object object, Returner ret) {
		info.setViewer(new StringSetter(before, (String)object) {
			@Override
			public void returner(EditorInfo info,Player player,String object) {
				ret.returner(info, player, object);
			}
		});
	}

	@Override
	public boolean editable(Object object) {
		return object instanceof String;
	}

	@Override
	public void appendInfo(JSONFormatter formatter, String name, Object object, String command) {
		formatter.appendHoverClick(ChatColor.GREEN + name, new ShowTextEvent(object.toString() + "\nString\nEditable: true"), new RunCommandEvent(command)).resetAll();
	}

}
