/*
 * Shows a chat menu of actions for the zip files currently selected, and sends the chosen action
 * back to a subclass. open() builds the page. getOptions() decides which actions appear: Export
 * and Delete, but only while getSelected() on the helper is non-empty. Each option is a clickable
 * line that runs this viewer's command with "select" and the option's name. onCommand() parses
 * that name back into the enum and hands it to onSelect(), while "back" goes to cancel().
 */
package me.taldavan.editor.ui.editors.zip;

import java.util.ArrayList;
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

public abstract class ZipSelectViewer extends Viewer implements CommandAccepter{
	
	/**
	 * The constant's name() is used both as the visible label and as the command argument, so
	 * valueOf() in onCommand can turn it back into the constant.
	 */
	public enum ZipSelectOption{
		Export(ChatColor.GREEN), Delete(ChatColor.RED);
		/**
		 * Colour code put in front of the option's name on its menu line.
		 */
		ChatColor color;
		ZipSelectOption(ChatColor color){
			this.color = color;
		}
	}
	
	public abstract void cancel(EditorInfo info, Player player);

	public abstract void onSelect(EditorInfo info, Player player, ZipFilesHelper fh, ZipSelectOption option);
	
	public ZipFilesHelper fh;
	
	public ZipSelectViewer(ZipFilesHelper fh){
		this.fh = fh;
	}
	
	public void open(EditorInfo info, Player player){
		JSONFormatter formatter = newJSONFormatter().append(info.getHeaderFooterString()).newLine() //
				.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back")).newLine() //
				.append("                            " + LanguageConfiguration.SELECT_OPTIONS.getMessage()).newLine().newLine();
		List<ZipSelectOption> list = getOptions();
		for(ZipSelectOption option : list){
			formatter.append(" ").appendClick(option.color + option.name(), new RunCommandEvent(getCommand() + " select " + option.name())).newLine();
		}
		// Pads the page to 15 lines under the title, so the footer stays at the same height. With
		// both options shown, 13 blank lines are added; with none, 15.
		for(int i = 0; i < 15 - list.size(); i++){
			formatter.newLine();
		}
		formatter.append(info.getHeaderFooterString());
		send(formatter, info);
	}
	
	protected List<ZipSelectOption> getOptions(){
		List<ZipSelectOption> options = new ArrayList<>();
		if(fh.getSelected().size() > 0){
			options.add(ZipSelectOption.Export);
			options.add(ZipSelectOption.Delete);
		}
		return options;
	}
	
	/**
	 * Expects args to hold at least the sub-command ("back" or "select"); unknown sub-commands are
	 * ignored.
	 */
	public void onCommand(EditorInfo info, Player player, Command command, String label, String[] args){
		switch(args[0]){
			case "back":{
				cancel(info, player);
				break;
			}
			case "select":{
				// A missing args[1], a name that matches no constant (valueOf throws
				// IllegalArgumentException), or any failure inside onSelect is caught and only
				// printed.
				try{
					ZipSelectOption option = ZipSelectOption.valueOf(args[1]);
					if(option != null){
						onSelect(info, player, fh, option);
					}
				}catch(Throwable e){
					e.printStackTrace();
				}
				break;
			}
		}
	}	
	
}
