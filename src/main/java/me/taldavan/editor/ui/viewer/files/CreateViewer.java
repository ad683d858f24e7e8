/*
 * Shows a chat menu for choosing to create a directory or a file, then passes the choice to
 * subclass hooks. Clicking an entry runs this viewer's command with "back" or "select <name>", and
 * onCommand turns that into a cancel or onSelect call.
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

public abstract class CreateViewer extends Viewer implements CommandAccepter{

	/**
	 * The constant names double as labels and as the "select" argument, so they must match what
	 * valueOf parses.
	 */
	public enum CreateOption{
		Directory(ChatColor.WHITE),
		File(ChatColor.GREEN);
		ChatColor c;
		CreateOption(ChatColor c){
			this.c = c;
		}
	}

	public abstract void cancel(EditorInfo pl, Player player);

	public abstract void onSelect(EditorInfo pl, Player player, CreateOption option);

	public void open(EditorInfo pl, Player player){
		JSONFormatter jf = newJSONFormatter();
		jf.append(pl.getHeaderFooterString()).newLine();
		jf.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back")).newLine();
		jf.append("                            " + LanguageConfiguration.CREATE_OPTIONS.getMessage()).newLine().newLine();
		List<CreateOption> list = getOptions();
		for(CreateOption s : list){
			jf.append(" ").appendClick(s.c + s.name(), new RunCommandEvent(getCommand() + " select " + s.name())).newLine();
		}
		// Keeps the 15-row layout: with both options shown, 13 blank lines follow.
		for(int i = 0 ; i < 15 - list.size() ; i++){
			jf.newLine();
		}
		jf.append(pl.getHeaderFooterString());
		send(jf, pl);
	}

	protected List<CreateOption> getOptions(){
		return Arrays.asList(CreateOption.values());
	}

	public void onCommand(EditorInfo pl, Player player, Command cmd, String Label, String[] args){
		switch(args[0]){
			case "back":
				cancel(pl, player);
				return;
			case "select":
				try{
					// A name that matches no constant throws here and is only printed, so nothing
					// is selected.
					CreateOption so = CreateOption.valueOf(args[1]);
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
