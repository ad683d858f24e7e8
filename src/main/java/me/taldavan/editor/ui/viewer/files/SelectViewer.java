/*
 * Shows a chat menu of bulk operations on the current file selection and routes clicks to subclass
 * hooks. The entries offered depend on the shared FilesHelper state. onCommand parses "back" or
 * "select <name>" and calls cancel or onSelect, passing that same helper along.
 */
package me.taldavan.editor.ui.viewer.files;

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

public abstract class SelectViewer extends Viewer implements CommandAccepter{

	public enum SelectOption{
		Copy(ChatColor.GREEN),
		Cut(ChatColor.GREEN),
		Paste(ChatColor.GREEN),
		Delete(ChatColor.RED),
		Zip(ChatColor.BLUE);
		ChatColor c;
		SelectOption(ChatColor c){
			this.c = c;
		}
	}

	public abstract void cancel(EditorInfo pl, Player player);

	public abstract void onSelect(EditorInfo pl, Player player, FilesHelper fh, SelectOption option);

	/**
	 * Holds the selection state that getOptions reads and onSelect receives.
	 */
	public FilesHelper fh;
	public SelectViewer(FilesHelper fh){
		this.fh = fh;
	}

	public void open(EditorInfo pl, Player player){
		JSONFormatter jf = newJSONFormatter();
		jf.append(pl.getHeaderFooterString()).newLine();
		jf.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back")).newLine();
		jf.append("                            " + LanguageConfiguration.SELECT_OPTIONS.getMessage()).newLine().newLine();
		List<SelectOption> list = getOptions();
		for(SelectOption s : list){
			jf.append(" ").appendClick(s.c + s.name(), new RunCommandEvent(getCommand() + " select " + s.name())).newLine();
		}
		// Pads to 15 rows; with no options available, the menu body is 15 blank lines.
		for(int i = 0 ; i < 15 - list.size() ; i++){
			jf.newLine();
		}
		jf.append(pl.getHeaderFooterString());
		send(jf, pl);
	}

	/**
	 * Paste is offered only when a pending option is stored in the helper. Copy, Cut, Delete and
	 * Zip appear only when at least one path is selected. With a pending paste and a selection,
	 * all 5 options show, with Paste first.
	 */
	protected List<SelectOption> getOptions(){
		List<SelectOption> list = new ArrayList<SelectOption>();
		if(fh.getSelectOption() != null){
			list.add(SelectOption.Paste);
		}
		if(fh.getSelected().size() > 0){
			list.add(SelectOption.Copy);
			list.add(SelectOption.Cut);
			list.add(SelectOption.Delete);
			list.add(SelectOption.Zip);
		}
		return list;
	}

	public void onCommand(EditorInfo pl, Player player, Command cmd, String Label, String[] args){
		switch(args[0]){
			case "back":
				cancel(pl, player);
				return;
			case "select":
				try{
					// Unknown names throw from valueOf and are only printed, so onSelect is not
					// reached.
					SelectOption so = SelectOption.valueOf(args[1]);
					if(so != null){
						onSelect(pl, player, fh, so);
					}
				}catch(Throwable e){
					e.printStackTrace();
				}
				return;
		}
	}
}
