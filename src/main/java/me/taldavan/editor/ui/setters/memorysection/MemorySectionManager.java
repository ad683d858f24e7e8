/*
 * Shows a configuration section in the editor as a link that runs a given command, without editing
 * it directly. editable accepts only MemorySection values, appendInfo draws the section's path
 * followed by a clickable "[...]", and open does nothing, so moving into the section relies on the
 * command passed to appendInfo.
 */
package me.taldavan.editor.ui.setters.memorysection;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.Returner;
import me.taldavan.editor.ui.setters.base.SetterManager;
import me.taldavan.editor.ui.setters.list.NonListSetter;

import org.bukkit.ChatColor;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;

public class MemorySectionManager extends SetterManager implements NonListSetter{

	/**
	 * Empty: opening a section as a value has no effect.
	 */
	@Override
	public void open(EditorInfo info, Player player, String before, Object object, Returner ret) {
	}

	@Override
	public boolean editable(Object object) {
		return object instanceof MemorySection;
	}

	@Override
	public void appendInfo(JSONFormatter formatter, String name, Object object, String command) {
		String path = ((MemorySection)object).getCurrentPath();
		formatter.append(ChatColor.WHITE + path + ": ").appendHoverClick("[...]", new ShowTextEvent(path), new RunCommandEvent(command)).resetAll();
	}

}
