/*
 * Loads a text file into an in-memory list of lines and shows it in chat as a clickable page of up
 * to 13 lines. Each line has remove, edit and insert buttons, and arrow rows below scroll the page
 * up, down, left and right. Every button runs or suggests a subcommand of the editor's command.
 * onCommand handles it by changing the lines, the row offset kept in EditorInfo or the column
 * offset `across`, then refreshing so open draws the page again. Edits stay in memory until "save"
 * writes every line back to the file.
 */
package me.taldavan.editor.ui.editors.text;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.click.SuggestCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.Returner;
import me.taldavan.editor.ui.editors.base.Editor;
import me.taldavan.editor.ui.setters.base.SetterManager;
import me.taldavan.editor.ui.setters.base.Setters;
import me.taldavan.editor.ui.viewer.files.FilesViewer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class TextEditor extends Editor{
	
	/**
	 * The file's contents, one entry per line without line terminators; every edit changes this
	 * list, and only "save" writes it out.
	 */
	private List<String>	lines	= new ArrayList<>();
	/**
	 * Column offset for horizontal scrolling, shared by all shown lines; it starts at 0 and only
	 * the "across" subcommand changes it.
	 */
	private int				across;
	
	/**
	 * Reads the whole file when the editor is built. On a read error the stack trace is printed
	 * and the editor keeps whatever lines were read so far, possibly none.
	 */
	public TextEditor(File file, File returnFile, int firstLine){
		super(file, returnFile, firstLine);
		try{
			FileReader fileReader = new FileReader(this.file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String line;
			while((line = bufferedReader.readLine()) != null){
				lines.add(line);
			}
			fileReader.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void open(EditorInfo info, Player player){
		// Builds one chat message from top to bottom: header, back and save buttons, the visible
		// lines, the scroll rows, then the footer, all sent by the single send call at the end.
		JSONFormatter formatter = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get()).append(info.getHeaderFooterString()).newLine();
		formatter.append(" ").
			appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back")).resetAll().append(" |");
		formatter.append(" ").appendClick(LanguageConfiguration.GLOBAL_SAVE.getMessage(), new RunCommandEvent(getCommand() + " save"));
		formatter.newLine().newLine();
		int count = 13;
		int linecount = 0;
		boolean large = false;
		boolean acrosslarge = false;
		// max is the highest first row that still fills a whole page; e.g. 20 lines give 20 - 13 =
		// 7, and a file of 13 lines or fewer gives 0.
		int max = Math.max(lines.size() - count, 0);
		if(lines.size() > count){
			large = true;
		}
		// Clamps the stored row offset so a file that shrank, or a large "line" jump, never
		// scrolls past the last full page.
		if(info.getLine() > max){
			info.setLine(max);
		}
		// Characters of text shown per row, the chat width minus 9; e.g. a width of 60 leaves 51.
		int linesize = info.getTextWidth() - 9;
		int longest = 0;
		// One pass finds the longest line and whether any line is wider than a row, which decides
		// whether the horizontal scroll row is drawn.
		for(String line : lines){
			int size = line.length();
			if(longest < size){
				longest = size;
			}
			if(size > linesize){
				acrosslarge = true;
			}
		}
		// maxAcross is the furthest column offset that still reaches the end of the longest line;
		// e.g. longest 70 and linesize 51 give 19.
		int maxAcross = Math.max(longest - linesize, 0);
		// This top "[+]" suggests an insert at the first shown row, so the new line goes above
		// everything on the page.
		formatter.appendHoverClick(ChatColor.GREEN + "[+]", new ShowTextEvent(ChatColor.GREEN + "Add"), new SuggestCommandEvent(getCommand() + " add "
				+ info.getLine() + " "));
		formatter.newLine();
		// linecount is 1-based, and rows with linecount in (line, line + 13] are drawn. Each row's
		// remove and edit buttons use index linecount - 1, while its "[+]" inserts at linecount,
		// just below that row.
		for(String line : lines){
			linecount++;
			if(linecount > count + info.getLine()){
				break;
			}else if(linecount > info.getLine()){
				// Tabs are shown as <tab> in chat
				String sline = line.replaceAll("	", "<tab>");
				formatter.append(" ").appendHoverClick(ChatColor.RED + "[-]", new ShowTextEvent(ChatColor.RED + "Remove"),
						new RunCommandEvent(getCommand() + " remove " + (linecount - 1))).resetAll();
				formatter.append(" ");
				String after;
				// Shows the slice of the line that starts at `across` and is at most linesize
				// long; a line shorter than `across` shows as empty text that can still be clicked
				// to edit.
				if(across > sline.length()){
					after = "";
				}else{
					after = sline.substring(across);
					if(after.length() > linesize){
						after = after.substring(0, linesize);
					}
				}
				formatter.appendHoverClick(after, new ShowTextEvent(ChatColor.AQUA + "Click to edit"),
						new RunCommandEvent(getCommand() + " edit " + (linecount - 1)));
				formatter.append(" ").appendHoverClick(ChatColor.GREEN + "[+]", new ShowTextEvent(ChatColor.GREEN + "Add"),
						new SuggestCommandEvent(getCommand() + " add " + linecount + " "));
				formatter.resetAll().newLine();
			}
		}
		// A file shorter than 13 lines is padded with blank lines so the scroll rows stay at the
		// same height; a longer file leaves linecount at 13 or more, so nothing is added.
		for(int i = linecount; i < count; i++){
			formatter.newLine();
		}
		// Four buttons: jump left by linesize, step left by 1, step right by 1, jump right by
		// linesize. Where a move is not possible, three spaces take the button's place so the bar
		// keeps its alignment.
		if(acrosslarge){
			formatter.append("                                       ");
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(across != 0){
				// The left jump is clamped at 0; e.g. across 30 with linesize 51 gives 0.
				int target = across - linesize;
				if(target < 0){
					target = 0;
				}
				formatter.appendHoverClick(" " + (char) 0x25C0 + " ",
						new ShowTextEvent(LanguageConfiguration.GLOBAL_LEFT.getMessage() + " " + linesize),
						new RunCommandEvent(getCommand() + " across " + target));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(across != 0){
				formatter.appendHoverClick(" " + (char) 0x25C0 + " ", new ShowTextEvent(LanguageConfiguration.GLOBAL_LEFT.getMessage()),
						new RunCommandEvent(getCommand() + " across " + (across - 1)));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.RED + "|").resetAll();
			if(across < maxAcross){
				formatter.appendHoverClick(" " + (char) 0x25B6 + " ", new ShowTextEvent(LanguageConfiguration.GLOBAL_RIGHT.getMessage()),
						new RunCommandEvent(getCommand() + " across " + (across + 1)));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(across < maxAcross){
				int target = across + linesize;
				// Jumps right by a whole line width, capped at longest - linesize, which here equals
				// maxAcross.
				if(target > longest - linesize){
					target = longest - linesize;
				}
				formatter.appendHoverClick(" " + (char) 0x25B6 + " ",
						new ShowTextEvent(LanguageConfiguration.GLOBAL_RIGHT.getMessage() + " " + linesize),
						new RunCommandEvent(getCommand() + " across " + target));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
		}
		formatter.newLine();
		// The same four-button layout for rows, drawn only when the file is longer than one page;
		// jumps move by 13 and are clamped to 0 and to max.
		if(large){
			formatter.append("                                       ");
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() != 0){
				int target = info.getLine() - count;
				if(target < 0){
					target = 0;
				}
				formatter.appendHoverClick(" " + (char) 0x25B2 + " ",
						new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage() + " " + count),
						new RunCommandEvent(getCommand() + " line " + target));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() != 0){
				formatter.appendHoverClick(" " + (char) 0x25B2 + " ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage()),
						new RunCommandEvent(getCommand() + " line " + (info.getLine() - 1)));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.RED + "|").resetAll();
			if(info.getLine() < max){
				formatter.appendHoverClick(" " + (char) 0x25BC + " ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage()),
						new RunCommandEvent(getCommand() + " line " + (info.getLine() + 1)));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() < max){
				// The down jump is clamped to the last full page; e.g. with 30 lines at row 10, 23
				// is cut to 17.
				int target = info.getLine() + count;
				if(target > lines.size() - count){
					target = lines.size() - count;
				}
				formatter.appendHoverClick(" " + (char) 0x25BC + " ",
						new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage() + " " + count),
						new RunCommandEvent(getCommand() + " line " + target));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
		}
		formatter.newLine().append(info.getHeaderFooterString());
		send(formatter, info);
	}
	
	@Override
	public void onCommand(EditorInfo info, Player player, Command command, String l, String[] args){
		// args[0] picks the action; an unknown action does nothing and does not refresh.
		switch(args[0].toLowerCase()){
			// There is no break here: saving also falls through to "back" and returns to the file
			// list. If writing fails, the editor stays open with its edits.
			case "save":
				try{
					// PrintWriter truncates the file, then each line is written with the system
					// line separator, the last line included.
					PrintWriter printWriter = new PrintWriter(file);
					for(String line : lines){
						printWriter.println(line);
					}
					printWriter.flush();
					printWriter.close();
				}catch(Exception e){
					e.printStackTrace();
					return;
				}
			case "back":
				info.setViewer(new FilesViewer(getReturn().getAbsoluteFile()));
				break;
			case "remove":
				// The index comes from a "[-]" button; an index that is not a number or is out of
				// range is caught, and the list and view stay as they were.
				if(args.length != 2)
					return;
				try{
					lines.remove(Integer.parseInt(args[1]));
				}catch(Exception e){
					return;
				}
				info.refresh();
				break;
			case "add":
				// Needs an index and at least one word; the words after the index are joined again
				// with single spaces, and typed <tab> becomes a real tab.
				if(args.length <= 2)
					return;
				int line = 0;
				try{
					line = Integer.parseInt(args[1]);
				}catch(Exception e){
					return;
				}
				String add = args[2];
				for(int i = 3; i < args.length; i++){
					add = add + " " + args[i];
				}
				String fix_add = add.replaceAll("<tab>", "	");
				try{
					// List.add accepts indexes 0 to size; e.g. with 5 lines, index 5 appends and
					// index 6 is dropped without a refresh.
					lines.add(line, fix_add);
				}catch(Exception e){
					return;
				}
				info.refresh();
				break;
			case "edit":
				if(args.length != 2)
					return;
				int parsed;
				try{
					parsed = Integer.parseInt(args[1]);
				}catch(Exception e){
					return;
				}
				if(parsed < 0 || parsed >= lines.size()){
					return;
				}
				// Looks up a setter by the line's runtime class; if none is registered or it
				// refuses the value, the view is left alone.
				Object object = lines.get(parsed);
				SetterManager manager = Setters.getInstance().getManager(object.getClass());
				if(manager != null && manager.editable(object)){
					// The scroll row is saved and reset to 0 while the setter is open. The
					// returner restores it, replaces the line at the same index and reopens this
					// same instance, so its unsaved edits and `across` are kept.
					int current = info.getLine();
					info.setLine(0);
					manager.open(info, player, "Edit", ((String) object).replaceAll("	", "<tab>"), new Returner<String>(){
						@Override
						public void returner(EditorInfo info, Player player, String object){
							// No words left gives null, which empties the line.
							String fix_add = object == null ? "" : object.replaceAll("<tab>", "	");
							info.setLine(current);
							lines.remove(parsed);
							lines.add(parsed, fix_add);
							info.setViewer(TextEditor.this);
						}
					});
					info.refresh();
				}
				break;
			case "line":
				if(args.length != 2)
					return;
				try{
					// A value that is not a number keeps the old row; open clamps one that is too
					// large to max.
					info.setLine(Integer.parseInt(args[1]));
				}catch(Exception ignored){}
				info.refresh();
				break;
			case "across":
				if(args.length != 2)
					return;
				try{
					// A negative offset counts as 0. open shows empty text for lines shorter than
					// the offset.
					across = Math.max(Integer.parseInt(args[1]), 0);
				}catch(Exception ignored){}
				info.refresh();
				break;
		}
	}
	
	/**
	 * The file reader is closed in the constructor and the lines live only in this object, so
	 * there is nothing to release.
	 */
	@Override
	public void close(){
		
	}
}
