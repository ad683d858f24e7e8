/*
 * Collects a download URL and a target file from a player through a clickable chat form, then
 * passes both to a subclass to begin the download. Each click sends a subcommand back into
 * onCommand, which updates the stored URL or file and reopens this same instance. The two fields
 * therefore survive trips to the file selector or an error dialog and back. open redraws the form
 * from those fields.
 */
package me.taldavan.editor.ui.viewer.download;

import java.io.File;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.click.SuggestCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.CommandAccepter;
import me.taldavan.editor.ui.base.Viewer;
import me.taldavan.editor.ui.util.dialog.Dialog;
import me.taldavan.editor.ui.util.files.FileFilter;
import me.taldavan.editor.ui.util.files.FileSelector;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public abstract class DownloadPreViewer extends Viewer implements CommandAccepter{

	/**
	 * Both stay null until set through the "url" and "file" subcommands; "start" does nothing
	 * while either is null.
	 */
	private String	download_url;
	private File	to;

	public abstract void start(EditorInfo info, Player player, String url, File to);

	public abstract void cancel(EditorInfo info, Player player);

	@Override
	public void onCommand(EditorInfo info, Player player, Command command, String label, String[] args){
		switch(args[0]){
		case "back":
			cancel(info, player);
			break;
		case "file":
			// The selector starts in the process working directory (user.dir), and both of its
			// outcomes reopen this same instance, keeping any URL already entered.
			FileSelector selector = new FileSelector(new File(System.getProperty("user.dir")), FileFilter.DEFAULT){

				@Override
				public void onSelect(EditorInfo info, Player player, File file){
					// Only a path that does not exist yet is accepted; otherwise an error dialog
					// appears, and clicking it moves to the viewer from getInstance().
					if(file.exists()){
						info.setViewer(new Dialog(new String[]{"                            " + ChatColor.RED + "File already exists"}, Dialog.OptionType.DEFAULT_OPTION, Dialog.MessageType.ERROR_MESSAGE){

							@Override
							public void onClick(EditorInfo info, Player player, int option){
								info.setViewer(getInstance());
							}
						});
						return;
					}
					to = file;
					info.setViewer(DownloadPreViewer.this);
				}

				@Override
				public void cancel(EditorInfo info, Player player){
					info.setViewer(DownloadPreViewer.this);
				}
			};
			info.setViewer(selector);
			break;
		case "start":
			if(download_url == null || to == null){ return; }
			start(info, player, download_url, to);
			break;
		case "url":
			// Exactly one word after "url" is accepted; anything else is ignored and the form is
			// not redrawn.
			if(args.length != 2){ return; }
			download_url = args[1];
			info.setViewer(this);
			break;
		}
	}

	@Override
	public void open(EditorInfo info, Player player){
		JSONFormatter json = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get()).append(info.getHeaderFooterString()).newLine();
		json.append(" ").append("URL: ");
		if(download_url != null){
			String pretty = download_url;
			// Long values keep their tail so the end stays visible: with a text width of 40 and a
			// 55-character URL, substring(15) leaves the last 40 characters, while the hover shows
			// the full URL.
			if(pretty.length() > info.getTextWidth()){
				pretty = pretty.substring(pretty.length() - info.getTextWidth());
			}
			// The player has to type the URL, so clicking only suggests the "url" command into
			// chat, whereas the file entry runs "file" directly to open the selector.
			json.appendHoverClick(pretty, new ShowTextEvent("Click to set url\n" + download_url), new SuggestCommandEvent(getCommand() + " url "));
		}else{
			json.appendHoverClick("           ", new ShowTextEvent("Click to set url"), new SuggestCommandEvent(getCommand() + " url "));
		}
		json.newLine();
		json.append(" ").append("File: ");
		if(to != null){
			String pretty = to.getAbsolutePath();
			if(pretty.length() > info.getTextWidth()){
				pretty = pretty.substring(pretty.length() - info.getTextWidth());
			}
			json.appendHoverClick(pretty, new ShowTextEvent("Click to set file\n" + to.getAbsolutePath()), new RunCommandEvent(getCommand() + " file"));
		}else{
			json.appendHoverClick("           ", new ShowTextEvent("Click to set file"), new RunCommandEvent(getCommand() + " file"));
		}
		json.newLine(16);
		json.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back"));
		json.append(ChatColor.GOLD + " | " + ChatColor.RESET).appendHoverClick(LanguageConfiguration.GLOBAL_START.getMessage(), new ShowTextEvent(LanguageConfiguration.GLOBAL_START_HOVER.getMessage()), new RunCommandEvent(getCommand() + " start")).newLine();
		json.append(info.getHeaderFooterString());
		send(json, info);
	}

}
