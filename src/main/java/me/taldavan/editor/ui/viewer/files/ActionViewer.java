/*
 * Shows a clickable chat menu of file actions and routes the clicks back to subclass hooks. open
 * builds the menu, where each entry runs this viewer's command with "back" or "action <name>".
 * onCommand reads those arguments and calls cancel or onSelect.
 */
package me.taldavan.editor.ui.viewer.files;

import java.util.Arrays;
import java.util.List;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.CommandAccepter;
import me.taldavan.editor.ui.base.Viewer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public abstract class ActionViewer extends Viewer implements CommandAccepter{

	/**
	 * Each constant's name is both the shown label and the argument that valueOf parses back, so
	 * renaming one changes the command text.
	 */
	public enum ActionOption{
		Rename(ChatColor.AQUA),
		Copy(ChatColor.GREEN),
		Cut(ChatColor.GREEN),
		Delete(ChatColor.RED),
		Open_With(ChatColor.AQUA);
		ChatColor c;
		ActionOption(ChatColor c){
			this.c = c;
		}
	}

	public abstract void cancel(EditorInfo pl, Player player);

	public abstract void onSelect(EditorInfo pl, Player player, ActionOption option);

	public void open(EditorInfo pl, Player player){
		JSONFormatter jf = newJSONFormatter();
		jf.append(pl.getHeaderFooterString()).newLine();
		jf.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back")).newLine();
		jf.append("                            " + LanguageConfiguration.ACTION_OPTIONS.getMessage()).newLine().newLine();
		List<ActionOption> list = getOptions();
		for(ActionOption s : list){
			jf.append(" ").appendClick(s.c + s.name(), new RunCommandEvent(getCommand() + " action " + s.name())).newLine();
		}
		// Pads the menu to a fixed 15 option rows so the footer stays in place; with all 5
		// options, 10 blank lines are added.
		for(int i = 0 ; i < 15 - list.size() ; i++){
			jf.newLine();
		}
		jf.append(pl.getHeaderFooterString());
		send(jf, pl);
	}

	protected List<ActionOption> getOptions(){
		return Arrays.asList(ActionOption.values());
	}

	public void onCommand(EditorInfo pl, Player player, Command cmd, String Label, String[] args){
		switch(args[0]){
			case "back":
				cancel(pl, player);
				return;
			case "action":
				try{
					// An unknown name makes valueOf throw; the catch prints the trace and the
					// command ends without calling onSelect.
					ActionOption so = ActionOption.valueOf(args[1]);
					if(so != null){
						onSelect(pl, player, so);
					}
				}catch(Throwable e){
					e.printStackTrace();
				}
				return;
		}
	}
}
