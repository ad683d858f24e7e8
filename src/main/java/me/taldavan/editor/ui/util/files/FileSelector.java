/*
 * Lets a player browse folders under the process working directory in chat and pick a file or
 * folder; subclasses decide what picking or cancelling does. open draws a clickable page from
 * three pieces of state: the listing in files, the folder in current and the choice in selected.
 * Each clickable element runs a subcommand that onCommand handles, which changes that state and
 * then calls info.refresh(). info.getFile() acts as the scroll offset into files and is set back
 * to 0 when select, up or goto moves to another folder. isValid rejects paths that leave the
 * working directory, and shown paths are written relative to it.
 */
package me.taldavan.editor.ui.util.files;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.click.SuggestCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.CommandAccepter;
import me.taldavan.editor.ui.base.TabCompleter;
import me.taldavan.editor.ui.base.Viewer;
import me.taldavan.editor.ui.util.dialog.Dialog;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public abstract class FileSelector extends Viewer implements CommandAccepter, TabCompleter{
	
	/**
	 * current is the folder being listed, and selected is the file or folder that return hands to
	 * onSelect (null until something is chosen).
	 */
	protected File current, selected;
	/**
	 * Holds the filtered, sorted listing of current; the 1-based numbers in "select" links index
	 * into it.
	 */
	protected List<File> files;
	protected FileFilter filter;
	
	/**
	 * Lists current right away so files is filled before open runs; the starting folder becomes
	 * the selection only if the filter accepts it.
	 */
	public FileSelector(File current, FileFilter filter){
		this.filter = filter;
		this.current = current;
		getFiles();
		accept(this.current);
	}
	
	public FileSelector getInstance(){
		return this;
	}
	
	protected void refreshFiles(){
		getFiles();
	}
	
	/**
	 * Keeps every directory so navigation still works, but keeps plain files only when the
	 * selector's filter accepts them, and then hands the list to the shared FileFilterManager.
	 */
	protected void getFiles(){
		files = new ArrayList<File>(Arrays.asList(current.listFiles()));
		for(Iterator<File> it = files.iterator(); it.hasNext();){
			File f = it.next();
			if(!f.isDirectory() && !filter.accept(f)){
				it.remove();
			}
		}
		FileFilterManager.getInstance().filter(files);
		// Directories sort before files, and each group is ordered by case-sensitive name
		// comparison.
		Collections.sort(files, new Comparator<File>(){
			public int compare(File f0, File f1){
				if(f0.isDirectory() && !f1.isDirectory()){
					return -1;
				}
				if(!f0.isDirectory() && f1.isDirectory()){
					return 1;
				}
				return f0.getName().compareTo(f1.getName());
			}
		});
	}
	
	protected void accept(File file){
		if(filter.accept(file)){
			selected = file;
		}
	}
	
	/**
	 * Keeps the tail of an overlong name. With a text width of 10 and a 15-character name,
	 * substring(6, 15) keeps 9 characters, so ".." plus those gives 11 characters.
	 */
	protected String shorten(String name, EditorInfo info){
		if(name.length() > info.getTextWidth()){
			name = ".." + name.substring(name.length() - info.getTextWidth() + 1, name.length());
		}
		return name;
	}
	
	/**
	 * File.equals compares path names, not the files on disk, so callers pass absolute files to
	 * get a match.
	 */
	protected boolean isRootFolder(){
		return current.equals(new File(System.getProperty("user.dir")));
	}
	
	protected boolean isRootFolder(File file){
		return file.equals(new File(System.getProperty("user.dir")));
	}
	
	/**
	 * Joins segments[0..lastIndex] with the separator and adds a trailing one. For ["", "a", "b"]
	 * and lastIndex 1 this gives "/a/". Loop ends once lastIndex has counted down to -1.
	 */
	protected String getPath(String[] segments, int lastIndex){
		String path = null;
		for(String segment : segments){
			if(lastIndex == -1){
				break;
			}
			if(path == null){
				path = segment;
			}else{
				path += getSeparatorSimple() + segment;
			}
			lastIndex--;
		}
		return path + getSeparatorSimple();
	}
	
	/**
	 * Escapes the separator so it can be used as a regex in split and replaceFirst.
	 */
	protected String getSeparator(){
		return "\\" + File.separator;
	}
	
	protected String getSeparatorSimple(){
		return File.separator;
	}
	
	/**
	 * Writes the "<" up link and the current folder relative to the working directory, with each
	 * segment a link to its own "goto" command. For current root/a/b the walk yields "/a/b/" (with
	 * "/" as separator), which splits into ["", "a", "b"].
	 */
	protected void addFolderName(EditorInfo info, JSONFormatter formatter){
		if(isRootFolder()){
			formatter.appendHover(" " + getSeparatorSimple(), new ShowTextEvent("Current Directory: " + getSeparatorSimple()));
			return;
		}
		String path = getSeparatorSimple();
		File tfile = current;
		do{
			path = getSeparatorSimple() + tfile.getName() + path;
		}while((tfile = tfile.getParentFile()) != null && !isRootFolder(tfile));
		formatter.append(" ").appendHoverClick("<", new ShowTextEvent("Up"), new RunCommandEvent(getCommand() + " up")).append(" ");
		// When the path is too long, only its last width-5 characters are kept. The first kept
		// segment may be cut off, so it is prefixed with "..".
		if(path.length() > info.getTextWidth() - 3){
			String shortPath = path.substring(path.length() - info.getTextWidth() + 5, path.length());
			String[] shortSegments = shortPath.split(getSeparator());
			if(shortSegments.length != 1){
				String[] segments = path.split(getSeparator());
				// Starts index at the offset of the kept tail, so each shown segment links to its
				// full path prefix in segments.
				int index = segments.length - shortSegments.length;
				for(String segment : shortSegments){
					String folder = getPath(segments, index);
					if(index == segments.length - shortSegments.length){
						formatter.appendHoverClick(".." + segment + (index + 1 != segments.length ? getSeparatorSimple() : ""), new ShowTextEvent(folder), new RunCommandEvent(getCommand() + " goto " + folder.replaceFirst(getSeparator(), "")));
					}else{
						formatter.appendHoverClick(segment + (index + 1 != segments.length ? getSeparatorSimple() : ""), new ShowTextEvent(folder), new RunCommandEvent(getCommand() + " goto " + folder.replaceFirst(getSeparator(), "")));
					}
					index++;
				}
			}else{
				formatter.appendHover( ".." + shortPath, new ShowTextEvent(path));
			}
		}else{
			// For ["", "a", "b"], the labels come out as "/", "a/" and "b", and the hovers as "/",
			// "/a/" and "/a/b/". replaceFirst drops the leading separator so goto gets a path
			// relative to the working directory.
			int index = 0;
			String[] segments = path.split(getSeparator());
			if(segments.length != 1){
				for(String segment : segments){
					String folder = getPath(segments, index);
					formatter.appendHoverClick(segment + (index + 1 != segments.length ? getSeparatorSimple() : ""), new ShowTextEvent(folder), new RunCommandEvent(getCommand() + " goto " + folder.replaceFirst(getSeparator(), "")));
					index++;
				}
			}else{
				formatter.appendHover(path,new ShowTextEvent("Current Directory: " + path));
			}
		}
	}
	
	/**
	 * Builds the same relative form as addFolderName for any file: the root itself gives its bare
	 * name, and null gives an empty string.
	 */
	protected String getFilePath(File file){
		if(file == null){
			return "";
		}
		if(isRootFolder(file.getAbsoluteFile())){
			return file.getName();
		}
		String path = getSeparatorSimple();
		File tfile = file;
		do{
			path = getSeparatorSimple() + tfile.getName() + path;
		}while((tfile = tfile.getParentFile()) != null && !isRootFolder(tfile));
		return path;
	}
	
	/**
	 * Resolves the parent from the absolute file, because a relative current may have no parent of
	 * its own. Does nothing at the root.
	 */
	protected void up(EditorInfo info){
		if(!isRootFolder()){
			current = current.getAbsoluteFile().getParentFile();
			refreshFiles();
			info.setFile(0);
		}
	}
	
	protected void gotoRoot(){
		current = new File(System.getProperty("user.dir"));
		accept(current);
		getFiles();
	}
	
	/**
	 * Only existing directories inside the root are entered; any other path leaves current
	 * unchanged.
	 */
	protected void gotoPath(String path){
		File file = new File(path).getAbsoluteFile();
		if(isValid(file) && file.isDirectory()){
			current = file;
			accept(current);
			getFiles();
		}
	}
	
	/**
	 * Normalizing first removes ".." segments, so "../x" turns into a sibling of the root. Its
	 * parents never equal the root, and the method returns false.
	 */
	protected boolean isValid(File file){
		try{
			file = file.getAbsoluteFile().toPath().normalize().toFile();
		}catch(InvalidPathException e){
			return false;
		}
		// Climbs parents until the root is found, so the root itself or anything below it passes.
		do{
			if(isRootFolder(file)){
				return true;
			}
		}while((file = file.getAbsoluteFile().getParentFile()) != null);
		return false;
	}
	
	/**
	 * index comes from a "select" link and starts at 1, hence the minus one.
	 */
	protected void select(EditorInfo info, Player player, int index){
		select(info, player, files.get(index - 1));
	}
	
	/**
	 * A directory is entered instead of chosen, and it resets the scroll offset. A plain file
	 * becomes the selection even when the filter rejects it, because the assignment below does not
	 * consult the filter.
	 */
	public void select(EditorInfo info, Player player, File file){
		accept(file);
		if(file.isDirectory()){
			info.setFile(0);
			current = file;
			getFiles();
			info.refresh();
			return;
		}
		selected = file;
		info.refresh();
	}
	
	public abstract void onSelect(EditorInfo info, Player player, File file);
	
	public abstract void cancel(EditorInfo info, Player player);
	
	public void open(EditorInfo info, Player player){
		JSONFormatter formatter = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get()).append(info.getHeaderFooterString()).newLine().append(" ").appendClick(LanguageConfiguration.GLOBAL_REFRESH.getMessage(), new RunCommandEvent(getCommand() + " refresh")).resetAll();
		formatter.append(" ").append(ChatColor.YELLOW + "|").resetAll().append(" ").appendHoverClick(LanguageConfiguration.FILESELECTOR_NEW_FOLDER.getMessage(), new ShowTextEvent(LanguageConfiguration.FILESELECTOR_NEW_FOLDER_HOVER.getMessage()), new SuggestCommandEvent(getCommand() + " new ")).append(" ").append(ChatColor.YELLOW + "|").resetAll().newLine();
		addFolderName(info, formatter);
		formatter.newLine().newLine();
		// Number of entries shown at once. info.getFile() is the scroll offset, and entry i is
		// shown when offset < i <= offset+pageSize.
		int pageSize = 11;
		int i = 0;
		boolean needs = false;
		// max is the largest offset that still fills a page. With 30 files it is 19, which shows
		// entries 20 to 30.
		int max = files.size() - pageSize;
		if(max < 0){
			max = 0;
		}
		if(files.size() > pageSize){
			needs = true;
		}
		// i is the 1-based position in files and becomes the number in each entry's "select"
		// command.
		for(File file : files){
			i++;
			if(i > pageSize + info.getFile()){
				break;
			}
			if(i > info.getFile()){
				String name = file.isDirectory() ? file.getName() + getSeparatorSimple() : file.getName();
				formatter.append(" ").appendHoverClick(getColor(file) + shorten(name, info), new ShowTextEvent(name + (!file.isDirectory() ? "\nSize: " + convertFileSize(file.length()) : "") + "\nLast Modified: " + sdf.format(new Date(file.lastModified()))), new RunCommandEvent(getCommand() + " select " + i)).newLine();
			}
		}
		// When the whole list fits, i ends at files.size(), so 4 entries are followed by 7 blank
		// lines and the page keeps its height.
		formatter.newLine(pageSize - i);
		// Scroll controls appear only when there are more than pageSize entries. The outer arrows
		// move a full page, the inner ones move one line.
		if(needs){
			formatter.append("                                       ");
			formatter.append(ChatColor.GOLD + "|").resetAll();
			// Paging up from offset 5 clamps to 0 instead of going negative.
			if(info.getFile() != 0){
				int num = info.getFile() - pageSize;
				if(num < 0){
					num = 0;
				}
				formatter.appendHoverClick(" \u25b2 ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage() + " " + pageSize), new RunCommandEvent(getCommand() + " line " + num));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getFile() != 0){
				formatter.appendHoverClick(" \u25b2 ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getFile() - 1)));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.RED + "|").resetAll();
			if(info.getFile() < max){
				formatter.appendHoverClick(" \u25bc ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getFile() + 1)));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
			// Paging down from offset 15 with 30 files would give 26, which is capped to 19 = max.
			if(info.getFile() < max){
				int num = info.getFile() + pageSize;
				if(num > files.size() - pageSize){
					num = files.size() - pageSize;
				}
				formatter.appendHoverClick(" \u25bc ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage() + " " + pageSize), new RunCommandEvent(getCommand() + " line " + num));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
		}
		formatter.newLine().append(" ").append(LanguageConfiguration.FILESELECTOR_SELECTED.getMessage());
		// The hover path ends with a separator for directories and for names without a dot. The
		// root shows as a lone separator.
		String path = "";
		if(selected != null){
			File file = selected.getAbsoluteFile();
			if(!isRootFolder(file)){
				if(file.isDirectory() || !file.getName().contains(".")){
					path = File.separator;
				}
				do{
					path = getSeparatorSimple() + file.getName() + path;
				}while((file = file.getParentFile()) != null && !isRootFolder(file));
			}else{
				path = File.separator;
			}
		}
		// Shows the selected name, or blank padding when nothing is chosen, in place of "<n>".
		// Clicking it pre-fills an "enter" command for the player to finish.
		formatter.newLine().append(" ").appendHoverClick(LanguageConfiguration.FILESELECTOR_ENTER.getMessage().replace("<n>", selected != null ? shorten((isRootFolder(selected) ? "" : selected.getName()) + (selected.isDirectory() ? File.separator : (selected.getName().contains(".") ? "" : File.separator)), info) : "                                                     "), new ShowTextEvent(path + "\n" + LanguageConfiguration.FILESELECTOR_ENTER_HOVER.getMessage()), new SuggestCommandEvent(getCommand() + " enter "));
		formatter.newLine().append(" ").appendHoverClick(LanguageConfiguration.GLOBAL_CANCEL.getMessage(), new ShowTextEvent(LanguageConfiguration.GLOBAL_CANCEL_HOVER.getMessage()), new RunCommandEvent(getCommand() + " cancel")).append("                                                     ").appendHoverClick(LanguageConfiguration.FILESELECTOR_SELECT.getMessage(), new ShowTextEvent(LanguageConfiguration.FILESELECTOR_SELECT_HOVER.getMessage()), new RunCommandEvent(getCommand() + " return"));
		formatter.newLine().append(info.getHeaderFooterString());
		send(formatter, info);
	}
	
	/**
	 * args[0] picks the action and is matched case-insensitively. args must not be empty.
	 */
	public void onCommand(EditorInfo info, Player player, Command command, String label, String[] args){
		switch(args[0].toLowerCase()){
			case "refresh":
				getFiles();
				info.refresh();
				break;
			case "up":
				up(info);
				info.refresh();
				break;
			case "goto":
				if(args.length == 1){
					gotoRoot();
				}else{
					String path = args[1];
					// Rejoins the remaining arguments with single spaces, so folder names
					// containing spaces survive the split of the chat command.
					for(int i = 2; args.length > i; i++){
						path += " " + args[i];
					}
					gotoPath(path);
				}
				// Another folder starts at its top, as after select and up.
				info.setFile(0);
				info.refresh();
				break;
			case "line":
				// An offset that does not parse is ignored, but the page is still refreshed.
				if(args.length != 2){
					return;
				}
				try{
					info.setFile(Integer.parseInt(args[1]));
				}catch(Exception e){}
				info.refresh();
				break;
			case "select":
				if(args.length == 1){
					return;
				}
				// Parse errors and out-of-range numbers are swallowed. No refresh follows, since
				// select refreshes only when it succeeds.
				try{
					select(info, player, Integer.parseInt(args[1]));
				}catch(Exception e){}
				break;
			case "cancel":
				cancel(info, player);
				break;
			case "return":
				// A selection blocked by FileFilterManager opens a warning dialog. Clicking it
				// restores this selector with its state unchanged, and onSelect is not called.
				if(selected != null){
					if(FileFilterManager.getInstance().matches(selected)){
						info.setViewer(new Dialog(new String[]{"                     " + ChatColor.YELLOW + "Error creating file, matches blocked filter"}, Dialog.OptionType.DEFAULT_OPTION, Dialog.MessageType.WARNING_MESSAGE){
							@Override
							public void onClick(EditorInfo info, Player player, int clicked){
								info.setViewer(FileSelector.this);
							}
						});
						return;
					}
					onSelect(info, player, selected);
				}
				break;
			case "enter":{
				if(args.length == 1){
					return;
				}
				String name = args[1];
				for(int a = 2; a < args.length; a++){
					name+=" " + args[a];
				}
				// The typed name is resolved under current. It takes effect only if it stays
				// inside the root, and then the filter's parse result becomes the selection.
				File entered = new File(current + File.separator + name);
				if(isValid(entered)){
					selected = filter.parse(entered);
				}
				info.refresh();
				break;
			}
			case "new":{
				if(args.length == 1){
					return;
				}
				String name = args[1];
				for(int a = 2; a < args.length; a++){
					name+=" " + args[a];
				}
				// mkdirs also creates any missing intermediate folders. The listing is refreshed
				// even when nothing was created.
				File folder = new File(current + File.separator + name + File.separator);
				if(isValid(folder)){
					folder.mkdirs();
				}
				refreshFiles();
				info.refresh();
			}
		}
	}
	
	/**
	 * Only "enter" gets suggestions, matched case-sensitively unlike onCommand. They are names in
	 * the current listing that start with the second argument, or all names if none was typed yet.
	 */
	public List<String> onTabComplete(Player sender, EditorInfo info, Command command, String label, String[] args){
		List<String> list = new ArrayList<String>();
		if(args.length == 0){
			return list;
		}
		switch(args[0]){
			case "enter":{
				if(args.length == 1){
					for(File file : files){
						list.add(file.getName());
					}
					return list;
				}
				String name = args[1];
				for(File file : files){
					if(file.getName().startsWith(name)){
						list.add(file.getName());
					}
				}
				break;
			}
		}
		return list;
	}
	
	protected ChatColor getColor(File file){
		if(file.isDirectory()){
			return ChatColor.WHITE;
		}
		return ChatColor.GREEN;
	}
	
	/**
	 * Uses binary units, so 1536 gives "1.50 KB" and 500 gives "500 Bytes".
	 */
	protected String convertFileSize(double size){
		if(size >= 1073741824){
			return String.format("%.2f ", size / 1073741824) + "GB";
		}else if(size >= 1048576){
			return String.format("%.2f ", size / 1048576) + "MB";
		}else if(size >= 1024){
			return String.format("%.2f ", size / 1024) + "KB";
		}
		return String.format("%.0f ", size) + "Bytes";
	}
	
	/**
	 * Shared by every selector to format the "Last Modified" hover in open.
	 */
	protected static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
}
