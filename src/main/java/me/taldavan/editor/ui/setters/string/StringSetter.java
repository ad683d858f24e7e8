/*
 * Edits a string as a sequence of words in a paged chat view. The constructor splits the text into
 * list; each command changes list and calls update to rebuild object by joining with single
 * spaces, and open draws the words wrapped to the text width. Each word gets a link whose action
 * depends on the current Options mode. Those links send 0-based word indexes back to onCommand as
 * "edit", "remove" or "after", and "back" returns the rebuilt string to the subclass's returner.
 */
package me.taldavan.editor.ui.setters.string;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.click.SuggestCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.CommandAccepter;
import me.taldavan.editor.ui.base.Returner;
import me.taldavan.editor.ui.base.Viewer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public abstract class StringSetter extends Viewer implements CommandAccepter, Returner<String>{
	
	private String before;
	/**
	 * Joined value; kept in step with list by update, and null when list is empty.
	 */
	private String object;
	private List<String> list = new ArrayList();
	/**
	 * Mode chosen with "mode"; decides what clicking a word does.
	 */
	private Options option = Options.Edit;
	public StringSetter(String before, String object){
		this.before = before;
		this.object = object;
		if(object != null){
			// Splits only at a whitespace character not followed by another, so extra spaces stay
			// on the preceding word: "a  b" gives "a " and "b", and joining with one space in
			// update restores "a  b".
			list = new ArrayList(Arrays.asList(object.split("\\s{1}(?!\\s)")));
		}
	}
	
	/**
	 * Must follow every change to list, or "back" returns stale text.
	 */
	public void update(){
		if(list.size() == 0){
			object = null;
			return;
		}
		object = list.get(0);
		for(int i = 1;i<list.size();i++){
			object = object + " " + list.get(i);
		}
	}
	
	@Override
	public void onCommand(EditorInfo info, Player player, Command command, final String label, final String[] args) {
		switch(args[0].toLowerCase()){
		case "back":
			returner(info, player, object);
			break;
		case "add":{
			if(args.length == 1){
				break;
			}
			List<String> newItems = new ArrayList();
			for(int i = 1;i<args.length;i++){
				newItems.add(args[i]);
			}
			// Each further argument becomes its own word at the end, as the arguments arrive
			// already split at spaces.
			list.addAll(list.size(),newItems);
			update();
			info.refresh();
		}break;
		case "after":{
				if(args.length<=2){
					break;
				}
				// Inserts after the given 0-based word: "after 0 x" puts x at index 1; an index
				// past the last word stops here.
				int position = Integer.parseInt(args[1]) + 1;
				if(position > list.size()){
					break;
				}
				List<String> newItems = new ArrayList();
				for(int j = 2;j<args.length;j++){
					newItems.add(args[j]);
				}
				list.addAll(position, newItems);
				update();
				info.refresh();
			} break;
		case "edit":
			if(args.length == 1){
				break;
			}
			// A bare "edit N" deletes word N; with more arguments word N is replaced by them, so
			// one word can become several.
			int position = Integer.parseInt(args[1]);
			if(position >= list.size()){
				break;
			}
			if(args.length == 2){
				list.remove(position);
				info.refresh();
			}else{
				List<String> newItems = new ArrayList();
				for(int i = 2;i<args.length;i++){
					newItems.add(args[i]);
				}
				list.remove(position);
				list.addAll(position, newItems);
			}
			update();
			info.refresh();
			break;
		case "remove":
			if(args.length != 2){
				return;
			}
			// An index past the end returns, and a negative or non-numeric one ends in the catch;
			// neither changes anything.
			try{
				int index = Integer.parseInt(args[1]);
				if(list.size()<index){
					return;
				}
				list.remove(index);
				update();
				info.refresh();
			}catch(Exception e){
			}
			break;
		case "mode":
			if(args.length != 2){
				return;
			}
			try{
				// valueOf matches the constant name exactly, as the mode links send it; any other
				// text is caught and ignored.
				option = Options.valueOf(args[1]);
				info.refresh();
			}catch(Exception e){
			}
			break;
		case "line":
			if(args.length != 2){
				return;
			}
			try{
				// Stored unchecked; when it is past the last line, open draws no words.
				info.setLine(Integer.parseInt(args[1]));
				info.refresh();
			}catch(Exception e){
			}
			break;
		}
	}
	
	@Override
	public void open(EditorInfo info, Player player) {
		JSONFormatter formatter = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get());
		formatter.append(info.getHeaderFooterString()).newLine();
		formatter.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back")).newLine().newLine();
		formatter.append(" ").append(before).newLine();
		formatter.append(ChatColor.GRAY + " Mode: ");
		// The active mode is shown in gold brackets with no link; the others are clickable and
		// send "mode NAME".
		for(Options options : Options.values()){
			if(options.equals(option)){
				formatter.append(ChatColor.GOLD + "[").resetColors().append(options.getColor() + options.name()).append(ChatColor.GOLD + "]");
			}else{
				formatter.appendClick(options.getColor() + options.name(), new RunCommandEvent(getCommand() + " mode " + options.name()));
			}
			if(!options.equals(Options.values()[Options.values().length-1])){
				formatter.resetColors().append(" | ");
			}
		}
		formatter.newLine();
		formatter.append(" ").append("Value: ").newLine();
		int pageSize = 12;
		int i = 0;
		String temp = null;
		// lines counts wrapped display lines from 1 across the whole text, including those
		// scrolled out of view.
		int lines = 0;
		// Words are wrapped into lines by the text width; only lines within the visible page are rendered
		for(String s : list){
			i++;
			if(temp == null){
				temp = s;
				lines++;
				if(lines>info.getLine() && lines<=pageSize + info.getLine()){
					option.add(formatter, s, i);
				}
				// The [+] link is placed after the last word even when that word is not on the
				// visible page.
				if(i==list.size()){
					formatter.appendHoverClick(ChatColor.GREEN + "[+]", new ShowTextEvent(ChatColor.GREEN + "Add"), new SuggestCommandEvent(getCommand() + " add ")).newLine();
				}
				continue;
			}
			temp = temp + " " + s;
			// Width is measured on the text gathered for the current line: with width 10, "hello
			// world" (11 characters) moves "world" to a new line.
			if(temp.length() > info.getTextWidth()){
				// Only a shown line is ended, so hidden lines add no blank rows.
				if(lines>info.getLine() && lines<=pageSize + info.getLine()){
					formatter.newLine();
				}
				temp = s;
				lines++;
				if(lines>info.getLine() && lines<=pageSize + info.getLine()){
					option.add(formatter, s, i);
				}
				if(i==list.size()){
					formatter.appendHoverClick(ChatColor.GREEN + "[+]", new ShowTextEvent(ChatColor.GREEN + "Add"), new SuggestCommandEvent(getCommand() + " add ")).newLine();
				}
			}else{
				if(lines>info.getLine() && lines<=pageSize + info.getLine()){
					option.add(formatter, s, i);
				}
				if(i==list.size()){
					formatter.appendHoverClick(ChatColor.GREEN + "[+]", new ShowTextEvent(ChatColor.GREEN + "Add"), new SuggestCommandEvent(getCommand() + " add ")).newLine();
				}
			}
		}
		boolean scroll = false;
		if(lines > pageSize){
			scroll = true;
		}
		int exceed = lines - pageSize;
		
		if(scroll){
			formatter.append("                                       ");
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() != 0){
				int scrollLine = info.getLine() - pageSize;
				if(scrollLine < 0) scrollLine = 0;
				formatter.appendHoverClick(" ▲ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage() + " " + pageSize), new RunCommandEvent(getCommand() + " line " + scrollLine));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() != 0){
				formatter.appendHoverClick(" ▲ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getLine() - 1)));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.RED + "|").resetAll();
			if(info.getLine() < exceed){
				formatter.appendHoverClick(" ▼ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getLine() + 1)));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() < exceed){
				int scrollLine = info.getLine() + pageSize;
				if(scrollLine > exceed) scrollLine = exceed;
				formatter.appendHoverClick(" ▼ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage() + " " + pageSize), new RunCommandEvent(getCommand() + " line " + scrollLine));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
		}
		// With no words the loop drew nothing, so a lone [+] is the way to start the text.
		if(lines == 0){
			formatter.appendHoverClick(ChatColor.GREEN + "[+]", new ShowTextEvent(ChatColor.GREEN + "Add"), new SuggestCommandEvent(getCommand() + " add "));
		}
		// Short text is padded with blank lines up to pageSize so the footer stays in place.
		i = lines;
		while(i<pageSize){
			formatter.newLine();
			i++;
		}
		formatter.newLine().append(info.getHeaderFooterString());
		send(formatter, info);
	}
	/**
	 * Mode of a word link; add builds the link for one word and getColor gives its label colour.
	 */
	enum Options{
		Edit,
		Remove,
		After;
		protected void add(JSONFormatter formatter, String text, int i){
			switch(this){
			case After:
				// i is the word's 1-based position from open, so i-1 is the 0-based index that
				// after, edit and remove parse.
				formatter.append(" ").appendHoverClick(text, new ShowTextEvent(LanguageConfiguration.GLOBAL_AFTER.getMessage()), new SuggestCommandEvent(getCommand() + " after " + (i-1) + " "));
				break;
			case Edit:
				// Edit suggests the command prefilled with the word so it can be changed before
				// sending.
				formatter.append(" ").appendHoverClick(text, new ShowTextEvent(LanguageConfiguration.GLOBAL_EDIT.getMessage()), new SuggestCommandEvent(getCommand() + " edit " + (i-1) + " " + text));
				break;
			case Remove:
				formatter.append(" ").appendHoverClick(text, new ShowTextEvent(LanguageConfiguration.GLOBAL_REMOVE.getMessage()), new RunCommandEvent(getCommand() + " remove " + (i-1)));
				break;
			}
		}
		protected ChatColor getColor(){
			switch(this){
			case After:
				return ChatColor.GREEN;
			case Edit:
				return ChatColor.AQUA;
			case Remove:
				return ChatColor.RED;
			default:
				return null;
			}
		}
	}
}
