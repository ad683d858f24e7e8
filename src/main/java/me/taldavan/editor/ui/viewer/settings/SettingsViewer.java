/*
 * Renders a chat settings screen for one editor player and handles the commands its clickable
 * elements send back. open builds a JSONFormatter message with a back link, header/footer value
 * and text width value, each with - and + links, and a preview line sized to the text width. Each
 * link runs getCommand() plus a subcommand, which onCommand dispatches on args[0], storing new
 * values on EditorInfo.
 */
package me.taldavan.editor.ui.viewer.settings;

import java.io.File;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.CommandAccepter;
import me.taldavan.editor.ui.base.Viewer;
import me.taldavan.editor.ui.viewer.files.FilesViewer;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class SettingsViewer extends Viewer implements CommandAccepter{
	
	/**
	 * File handed to the constructor, passed to a new FilesViewer when "back" is chosen.
	 */
	private File ret;
	
	public SettingsViewer(File f){
		this.ret = f;
	}
	
	public File getReturn() {
		return ret;
	}
	
	@Override
	public void open(EditorInfo pl, Player player) {
		JSONFormatter jf = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get());
		jf.append(pl.getHeaderFooterString()).newLine();
		jf.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back")).newLine().newLine();
		jf.append(" ").append(LanguageConfiguration.SETTINGS_SETTINGS.getMessage()).newLine().newLine();
		jf.append(" ").append(LanguageConfiguration.SETTINGS_HEADER_FOOTER.getMessage());
		// The - and + links send the current value minus or plus one, so a value of 3 yields "hf
		// 2" and "hf 4"; no bounds are applied here.
		jf.append(" ").appendClick("-", new RunCommandEvent(getCommand() + " hf " + (pl.getHeaderFooter() - 1)));
		jf.append(" " + pl.getHeaderFooter() + " ").appendClick("+", new RunCommandEvent(getCommand() + " hf " + (pl.getHeaderFooter() + 1))).newLine().newLine();
		jf.append(" ").append(LanguageConfiguration.SETTINGS_WIDTH.getMessage()).resetAll().newLine();
		// Preview line showing the current text width
		String s = " AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA";
		// The preview keeps getTextWidth characters including the leading space, so width 20 shows
		// a space and 19 As; the width must lie between 0 and this string's length.
		s = s.substring(0, pl.getTextWidth());
		jf.append(s).newLine();
		
		jf.append(" ").append(LanguageConfiguration.SETTINGS_TEXT_WIDTH.getMessage()).append(" ").appendHoverClick("-", new ShowTextEvent("-"), new RunCommandEvent(getCommand() + " twidth " + (pl.getTextWidth() - 1)));
		jf.append(" " + pl.getTextWidth() + " ").appendHoverClick("+", new ShowTextEvent("+"), new RunCommandEvent(getCommand() + " twidth " + (pl.getTextWidth() + 1))).resetAll().newLine();
		
		for(int i = 0; i < 9; i++){
			jf.newLine();
		}
		jf.append(pl.getHeaderFooterString());
		send(jf, pl);
	}
	
	@Override
	public void onCommand(EditorInfo pl, Player player, Command cmd, String Label, String[] args) {
		// args must hold at least one element; an unknown subcommand matches no case and does
		// nothing.
		switch(args[0].toLowerCase()){
			case "back" :{
				pl.setViewer(new FilesViewer(getReturn()));
				break;
			}
			case "hf" :{
				if(args.length != 2){
					return;
				}
				try{
					// A non-numeric argument is swallowed, leaving the value unchanged, yet this
					// viewer is still passed to setViewer.
					pl.setHeaderFooter(Integer.parseInt(args[1]));
				}catch(Exception ignored){}
				pl.setViewer(this);
				break;
			}
			case "twidth" :{
				if(args.length != 2){
					return;
				}
				try{
					pl.setTextWidth(Integer.parseInt(args[1]));
				}catch(Exception ignored){}
				pl.setViewer(this);
				break;
			}
		}
	}
	
}
