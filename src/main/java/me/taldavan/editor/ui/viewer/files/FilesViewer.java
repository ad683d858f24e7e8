/*
 * Shows a player a clickable, chat-based file browser rooted at the process working directory (the
 * "user.dir" property), and acts on the files it lists. open(info, player) draws a toolbar, a
 * breadcrumb from addFolderName, a 13-row page of entries starting at info.getFile(), and scroll
 * arrows. Every clickable element is a RunCommandEvent that comes back through onCommand with a
 * subcommand such as "open", "goto" or "action". onCommand changes current, files and the
 * per-player FilesHelper selection and clipboard, or swaps in a child viewer whose callbacks copy,
 * cut, delete, zip or create files and then set this viewer back. files must be reloaded with
 * getFiles after any change on disk, because "open N" indexes into it.
 */
package me.taldavan.editor.ui.viewer.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.core.zip.core.ZipFile;
import me.taldavan.core.zip.model.ZipParameters;
import me.taldavan.core.zip.util.Zip4jConstants;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.CommandAccepter;
import me.taldavan.editor.ui.base.Viewer;
import me.taldavan.editor.ui.editors.base.EditorManager;
import me.taldavan.editor.ui.editors.base.Editors;
import me.taldavan.editor.ui.util.dialog.Dialog;
import me.taldavan.editor.ui.util.editor.EditorListViewer;
import me.taldavan.editor.ui.util.files.FileFilter;
import me.taldavan.editor.ui.util.files.FileFilterManager;
import me.taldavan.editor.ui.util.files.FileSelector;
import me.taldavan.editor.ui.viewer.download.DownloadListViewer;
import me.taldavan.editor.ui.viewer.main.ModularMenuViewer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class FilesViewer extends Viewer implements CommandAccepter{
	/**
	 * Folder being listed. up, gotoRoot, gotoPath and open change it, and each of them reloads
	 * files afterwards.
	 */
	protected File current;
	/**
	 * Sorted, filtered listing of current. The 1-based numbers in rendered "open N" links index
	 * into this list, so it must match what the player last saw.
	 */
	protected List<File> files;
	/**
	 * Per-player select mode, selection and clipboard. With the one-argument constructor it stays
	 * null until open(info, player) fetches it by the player's UUID string.
	 */
	protected FilesHelper fh;
	/**
	 * Lists the folder at once. fh is left null, and shorten must not run before open assigns it.
	 */
	public FilesViewer(File current){
		this.current = current;
		getFiles();
	}
	public FilesViewer(File current,FilesHelper fh){
		this.current = current;
		getFiles();
		this.fh = fh;
	}
	protected void refreshFiles(){
		getFiles();
	}
	protected File getCurrent(){
		return current;
	}
	/**
	 * current must be a listable directory. listFiles returns null otherwise, and Arrays.asList
	 * then throws.
	 */
	protected void getFiles(){
		files = new ArrayList<File>(Arrays.asList(current.listFiles()));
		FileFilterManager.getInstance().filter(files);
		// Folders come before files, then entries sort by case-sensitive String.compareTo, so
		// "Z.txt" sorts before "a.txt".
		Collections.sort(files, new Comparator<File>(){
			@Override
			public int compare(File o1, File o2){
				if(o1.isDirectory() && !o2.isDirectory()){
					return -1;
				}else if(!o1.isDirectory() && o2.isDirectory()){
					return 1;
				}else{
					return(o1.getName().compareTo(o2.getName()));
				}
			}
		});
	}
	/**
	 * Keeps the tail of a name and reserves 6 columns in select mode, for the extra checkbox, or 3
	 * otherwise. With textWidth 20, not in select mode, and a 25-character name, the substring
	 * starts at 25-20+3+1=9. That keeps 16 characters, plus ".." for 18 in all.
	 */
	protected String shorten(String s,EditorInfo info){
		if(fh.getSelect()){
			if(s.length() + 6 > info.getTextWidth()){
				s = ".." + s.substring(s.length() - info.getTextWidth() + 6 + 1,s.length());
			}
		}else{
			if(s.length() + 3 > info.getTextWidth()){
				s = ".." + s.substring(s.length() - info.getTextWidth() + 3 + 1,s.length());
			}
		}
		return s;
	}
	protected boolean isRootFolder(){
		return isRootFolder(current);
	}
	/**
	 * File.equals compares path strings, not resolved locations. A relative File, or one with ".."
	 * in it, does not match even when it names the same folder, which is why up works on the
	 * absolute parent.
	 */
	protected boolean isRootFolder(File f){
		return(f.equals(new File(System.getProperty("user.dir"))));
	}
	/**
	 * Joins segments 0..lastIndex and appends a trailing separator. For ["a","b","c"] with
	 * lastIndex=1 this gives "a/b/". If lastIndex is at least the array length, every segment is
	 * joined.
	 */
	protected String getPath(String[] segments,int lastIndex){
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
	 * Regex-escaped separator for split and replaceFirst. "\/" still matches a literal slash, and
	 * on Windows the doubled backslash matches one backslash.
	 */
	protected String getSeparator(){
		return "\\" + File.separator;
	}
	protected String getSeparatorSimple(){
		return File.separator;
	}
	/**
	 * Builds the path relative to the root with a leading and a trailing separator. For root/a/b,
	 * path becomes "/a/b/", which splits into a leading empty element, "a" and "b". Each element
	 * becomes a link to the prefix that ends at it.
	 */
	protected void addFolderName(EditorInfo info,JSONFormatter formatter){
		if(isRootFolder()){
			formatter.appendHover(" " + getSeparatorSimple(),new ShowTextEvent("Current Directory: " + getSeparatorSimple()));
		}else{
			String path = getSeparatorSimple();
			File f = current;
			do{
				path = getSeparatorSimple() + f.getName() + path;
			}while((f = f.getParentFile()) != null && !isRootFolder(f));
			String[] segments = path.split(getSeparator());
			formatter.append(" ").appendHoverClick("<",new ShowTextEvent("Up"),new RunCommandEvent(this.getCommand() + " up")).append(" ");
			// For a long path, only its last textWidth-5 characters are shown. index starts at the
			// number of dropped elements, so each remaining piece still links to its full prefix.
			// The first piece may be cut mid-name, so it gets a ".." prefix.
			if(path.length() > info.getTextWidth() - 3){
				// Example with textWidth 20 and path "/alpha/beta/gamma/" of 18 characters, which
				// is over 17. shortPath is "pha/beta/gamma/", giving three pieces against four
				// segments, so index starts at 1. "..pha/" then links to "/alpha/", and gamma, at
				// index 3, gets no trailing separator.
				String shortPath = path.substring(path.length() - info.getTextWidth() + 5,path.length());
				String[] shortSegments = shortPath.split(getSeparator());
				// A tail with no separator left inside becomes one hover showing the full path,
				// with no link.
				if(shortSegments.length == 1){
					formatter.appendHover(".." + shortPath,new ShowTextEvent(path));
				}else{
					int index = segments.length - shortSegments.length;
					for(String segment : shortSegments){
						String prefix = getPath(segments,index);
						if(index == segments.length - shortSegments.length){
							formatter.appendHoverClick(".." + segment + (index + 1 != segments.length?getSeparatorSimple():""),new ShowTextEvent(prefix),new RunCommandEvent(this.getCommand() + " goto " + prefix.replaceFirst(getSeparator(),"")));
						}else{
							formatter.appendHoverClick(segment + (index + 1 != segments.length?getSeparatorSimple():""),new ShowTextEvent(prefix),new RunCommandEvent(this.getCommand() + " goto " + prefix.replaceFirst(getSeparator(),"")));
						}
						index++;
					}
				}
			}else{
				int index = 0;
				if(segments.length == 1){
					formatter.appendHover(path,new ShowTextEvent("Current Directory: " + path));
				}else{
					for(String segment : segments){
						String prefix = getPath(segments,index);
						// replaceFirst strips the leading separator, so "/a/" becomes "a/".
						// gotoPath then resolves that against the working directory.
						formatter.appendHoverClick(segment + (index + 1 != segments.length?getSeparatorSimple():""),new ShowTextEvent(prefix),new RunCommandEvent(this.getCommand() + " goto " + prefix.replaceFirst(getSeparator(),"")));
						index++;
					}
				}
			}
		}
	}
	/**
	 * A direct child of the root gives its bare name. Deeper files get a leading and a trailing
	 * separator, so root/a/b.txt gives "/a/b.txt/".
	 */
	protected String getFilePath(File file){
		if(isRootFolder(file.getParentFile())){
			return file.getName();
		}else{
			String s = getSeparatorSimple();
			File f = file;
			do{
				s = getSeparatorSimple() + f.getName() + s;
			}while((f = f.getParentFile()) != null && !isRootFolder(f));
			return s;
		}
	}
	/**
	 * Does nothing at the root. Otherwise it moves to the absolute parent, so a relative current
	 * still has a parent, and resets the scroll offset to the top.
	 */
	protected void up(EditorInfo info){
		if(!isRootFolder()){
			current = current.getAbsoluteFile().getParentFile();
			fh.clear();
			refreshFiles();
			info.setFile(0);
		}
	}
	/**
	 * Leaves info's offset as it is; the next open clamps it to the new listing.
	 */
	protected void gotoRoot(){
		current = new File(System.getProperty("user.dir"));
		fh.clear();
		getFiles();
	}
	protected void gotoPath(String path){
		// A relative path resolves against the working directory. Paths outside the root, and
		// paths that are no folder, are ignored without feedback.
		File f = new File(path).getAbsoluteFile();
		if(isValid(f) && f.isDirectory()){
			fh.clear();
			current = f;
			getFiles();
		}
	}
	/**
	 * normalize removes ".." segments before the check, so "root/../x" is rejected.
	 * Path.startsWith compares whole name elements, so a sibling folder whose name merely begins
	 * with the root's name does not count as inside.
	 */
	protected boolean isValid(File f){
		try{
			Path root = new File(System.getProperty("user.dir")).toPath().toAbsolutePath().normalize();
			return f.toPath().toAbsolutePath().normalize().startsWith(root);
		}catch(InvalidPathException e){
			return false;
		}
	}
	/**
	 * i is the absolute 1-based position that open(info, player) wrote into the link, not a row on
	 * the page. A stale list can give the wrong entry or an IndexOutOfBoundsException, which
	 * onCommand catches.
	 */
	protected void open(EditorInfo info,Player player,int i){
		open(info,player,files.get(i - 1));
	}
	/**
	 * A folder becomes the new current and is redrawn at the top. A file goes to the EditorManager
	 * found for it, with the line reset to 0 first. When no manager matches, nothing happens.
	 */
	public void open(EditorInfo info,Player player,File f){
		if(f.isDirectory()){
			info.setFile(0);
			fh.clear();
			current = f;
			getFiles();
			info.refresh();
		}else{
			EditorManager manager = Editors.getInstance().getManager(f);
			if(manager != null){
				info.setLine(0);
				manager.open(info,f,current);
			}
		}
	}
	/**
	 * Takes a path string, as stored in fh's selection.
	 */
	protected void delete(String s){
		File f = new File(s);
		if(f != null){
			delete(f);
		}
	}
	/**
	 * Asks before deleting. Option 0 is yes, and every choice returns to this viewer.
	 */
	protected void delete(EditorInfo info,Player player,int i){
		final File f = files.get(i - 1);
		info.setViewer(new Dialog(new String[]{"              " + ChatColor.YELLOW + "Are you sure you want to delete this file?","              " + f.getName()},Dialog.OptionType.YES_NO_OPTION,Dialog.MessageType.WARNING_MESSAGE){
			@Override
			public void onClick(EditorInfo info,Player player,int i){
				switch(i){
					case 0:
						FilesViewer.this.delete(info,player,f);
						break;
				}
				info.setViewer(FilesViewer.this);
			}
		});
	}
	/**
	 * Re-lists the folder, then clamps the offset into [0, size-13]. With 20 files at offset 7,
	 * deleting one leaves 19, so the offset becomes 6. With 10 files the bound is negative, so the
	 * offset becomes 0.
	 */
	protected void delete(EditorInfo info,Player player,File f){
		delete(f);
		getFiles();
		int pageSize = 13;
		int offset = info.getFile();
		if(offset > files.size() - pageSize){
			offset = files.size() - pageSize;
		}
		if(offset < 0){
			offset = 0;
		}
		info.setFile(offset);
	}
	/**
	 * Children go first because Files.delete refuses a non-empty folder. A failure is printed and
	 * the walk goes on, so a parent whose child failed then fails too.
	 */
	protected void delete(File f){
		// A link to a folder is deleted itself, not walked into.
		if(f.isDirectory() && !Files.isSymbolicLink(f.toPath())){
			File[] files = f.listFiles();
			for(File k : files){
				delete(k);
			}
		}
		Path path = f.toPath();
		try{
			Files.delete(path);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	/**
	 * REPLACE_EXISTING with NOFOLLOW_LINKS copies a link as a link. The first IOException leaves
	 * through sneakyThrow unchecked and stops the rest of the tree, so callers catch Exception.
	 */
	protected void copy(File file,File target){
		try{
			Files.copy(file.toPath(),target.toPath(),StandardCopyOption.REPLACE_EXISTING,StandardCopyOption.COPY_ATTRIBUTES,LinkOption.NOFOLLOW_LINKS);
			// Files.copy makes a directory's own entry only, so its children follow one by one.
			if(file.isDirectory()){
				for(File k : file.listFiles()){
					copy(k,new File(target,k.getName()));
				}
			}
		}catch(IOException e){
			throw FilesViewer.<RuntimeException>sneakyThrow(e);
		}
	}
	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T{
		throw (T)thrown;
	}
	/**
	 * The source is deleted only when the whole copy finished without an exception. A failed or
	 * partial copy leaves the source in place.
	 */
	protected void cut(File file,File target){
		try{
			copy(file,target);
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
		delete(file);
	}
	/**
	 * Writes every path in fh's current selection into the archive at file with normal deflate
	 * compression, adding folders with their contents. The first exception is printed and the
	 * remaining entries are skipped.
	 */
	protected void zipFiles(File file){
		try{
			ZipFile zipFile = new ZipFile(file);
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
			for(String k : fh.getSelected()){
				File f = new File(k);
				if(f.isDirectory()){
					zipFile.addFolder(f,parameters);
				}else{
					zipFile.addFile(f,parameters);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Paths with spaces arrive split across several args, so they are joined back with single
	 * spaces. A selected path is toggled off without checks. A new path is added only when it lies
	 * inside the root.
	 */
	protected void addSelected(EditorInfo info,Player player,String[] args){
		String s = args[0];
		for(int i = 1; args.length > i; i++){
			s = s + " " + args[i];
		}
		if(fh.isSelected(s)){
			fh.removeSelected(s);
		}else if(isValid(new File(s))){
			fh.addSelected(s);
		}
		info.refresh();
	}
	/**
	 * Uses 1024-based units, so 1536 gives "1.50 KB" and 500 gives "500 Bytes". String.format uses
	 * the default locale, so the decimal mark can be a comma.
	 */
	protected String convertFileSize(double size){
		if(size >= 1024 * 1024 * 1024){
			return String.format("%.2f ",size / (1024 * 1024 * 1024)) + "GB";
		}else if(size >= 1024 * 1024){
			return String.format("%.2f ",size / (1024 * 1024)) + "MB";
		}else if(size >= 1024){
			return String.format("%.2f ",size / 1024) + "KB";
		}else{
			return String.format("%.0f ",size) + "Bytes";
		}
	}
	/**
	 * One formatter shared by all instances. SimpleDateFormat holds mutable state, so calls to it
	 * must not overlap across threads.
	 */
	protected static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	@Override
	public void open(EditorInfo info,Player player){
		if(fh == null){
			fh = FilesHelper.getHelper(info.getPlayers().getUUIDString());
			fh.clear();
		}
		JSONFormatter jsonformatter = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get());
		jsonformatter.append(info.getHeaderFooterString()).newLine();
		jsonformatter.append(" ").appendClick(LanguageConfiguration.GLOBAL_REFRESH.getMessage(),new RunCommandEvent(getCommand() + " refresh")).resetAll().append(" ").append(ChatColor.YELLOW + "|").resetAll();
		jsonformatter.append(" ").appendHoverClick(LanguageConfiguration.GLOBAL_SELECT.getMessage(),new ShowTextEvent(LanguageConfiguration.GLOBAL_SELECT_HOVER.getMessage()),new RunCommandEvent(getCommand() + " select")).resetAll();
		// The options arrow appears when select mode has a selection or the clipboard holds paths.
		// Otherwise a blank keeps the toolbar the same width.
		if(fh.getSelect() && fh.getSelected().size() > 0){
			jsonformatter.appendHoverClick("▼",new ShowTextEvent(LanguageConfiguration.GLOBAL_SELECT_OPTIONS_HOVER.getMessage()),new RunCommandEvent(getCommand() + " multi"));
		}else if(fh.getCopied().size() > 0){
			jsonformatter.appendHoverClick("▼",new ShowTextEvent(LanguageConfiguration.GLOBAL_SELECT_OPTIONS_HOVER.getMessage()),new RunCommandEvent(getCommand() + " multi"));
		}else{
			jsonformatter.append(" ");
		}
		jsonformatter.append(" ").append(ChatColor.YELLOW + "|").resetAll().append(" ").appendHoverClick(LanguageConfiguration.GLOBAL_NEW.getMessage(),new ShowTextEvent(LanguageConfiguration.GLOBAL_NEW_HOVER.getMessage()),new RunCommandEvent(getCommand() + " new")).append(" ").append(ChatColor.YELLOW + "|").resetAll();
		jsonformatter.append(" ").appendClick(LanguageConfiguration.GLOBAL_DOWNLOAD.getMessage(),new RunCommandEvent(getCommand() + " download")).resetAll();
		jsonformatter.newLine();
		addFolderName(info,jsonformatter);
		jsonformatter.newLine().newLine();
		int i = 0;
		int pageSize = 13;
		int offset = info.getFile();
		boolean top = false;
		// Clamps a stored offset that is past the end and writes it back. With 20 files and offset
		// 10, the largest offset is 7, so the page shows entries 8 to 20.
		int maxOffset = files.size() - pageSize;
		if(maxOffset < 0){
			maxOffset = 0;
		}
		if(offset > maxOffset){
			offset = maxOffset;
			info.setFile(maxOffset);
		}
		maxOffset = files.size() - pageSize;
		if(maxOffset < 0){
			maxOffset = 0;
		}
		if(files.size() > pageSize){
			top = true;
		}
		// i counts from 1 over the whole list, so each "open i" link carries the entry's absolute
		// position. Rows up to the offset are skipped, and the loop stops after 13 rows.
		for(File file : files){
			i++;
			if(i > pageSize + offset){
				break;
			}
			if(i > offset){
				String s = file.isDirectory()?file.getName() + getSeparatorSimple():file.getName();
				jsonformatter.append(" ").appendHoverClick(ChatColor.AQUA + "[*]",new ShowTextEvent(LanguageConfiguration.GLOBAL_ACTIONS.getMessage()),new RunCommandEvent(getCommand() + " action " + file.getAbsolutePath())).resetAll();
				if(fh.getSelect()){
					jsonformatter.appendHoverClick(ChatColor.AQUA + "[" + ((fh.isSelected(file))?"x":" ") + "]",new ShowTextEvent(ChatColor.AQUA + "Select"),new RunCommandEvent(getCommand() + " select " + file.getAbsolutePath())).resetAll();
				}
				jsonformatter.appendHoverClick(getColor(file) + shorten(s,info),new ShowTextEvent(s + ((!file.isDirectory())?"\nSize: " + convertFileSize(file.length()):"") + "\nLast Modified: " + sdf.format(new Date(file.lastModified()))),new RunCommandEvent(getCommand() + " open " + i)).newLine();
			}
		}
		// In a listing shorter than a page, i ends at files.size(), and empty lines pad the body
		// to 13 rows so the footer stays in place.
		for(; i < pageSize; i++){
			jsonformatter.newLine();
		}
		// The scroll bar shows only with more than 13 entries. Page-up goes to max(0, offset-13),
		// and page-down is clamped to size-13. With 30 files at offset 10, page-up goes to 0, and
		// page-down becomes min(23, 17), which is 17.
		if(top){
			jsonformatter.append("                                       ");
			jsonformatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getFile() != 0){
				int target = info.getFile() - pageSize;
				if(target < 0){
					target = 0;
				}
				jsonformatter.appendHoverClick(" ▲ ",new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage() + " " + pageSize),new RunCommandEvent(getCommand() + " line " + target));
			}else{
				jsonformatter.append("   ");
			}
			jsonformatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getFile() != 0){
				jsonformatter.appendHoverClick(" ▲ ",new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage()),new RunCommandEvent(getCommand() + " line " + (info.getFile() - 1)));
			}else{
				jsonformatter.append("   ");
			}
			jsonformatter.append(ChatColor.RED + "|").resetAll();
			if(info.getFile() < maxOffset){
				jsonformatter.appendHoverClick(" ▼ ",new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage()),new RunCommandEvent(getCommand() + " line " + (info.getFile() + 1)));
			}else{
				jsonformatter.append("   ");
			}
			jsonformatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getFile() < maxOffset){
				int target = info.getFile() + pageSize;
				if(target > files.size() - pageSize){
					target = files.size() - pageSize;
				}
				jsonformatter.appendHoverClick(" ▼ ",new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage() + " " + pageSize),new RunCommandEvent(getCommand() + " line " + target));
			}else{
				jsonformatter.append("   ");
			}
			jsonformatter.append(ChatColor.GOLD + "|").resetAll();
		}
		jsonformatter.newLine().append(" ").appendHoverClick(LanguageConfiguration.GLOBAL_BACK.getMessage(),new ShowTextEvent(LanguageConfiguration.GLOBAL_BACK_HOVER.getMessage()),new RunCommandEvent(getCommand() + " close")).resetAll();
		jsonformatter.newLine().append(info.getHeaderFooterString());
		this.send(jsonformatter,info);
	}
	/**
	 * White marks a folder, green a file some editor manager accepts, and red a file that clicking
	 * will not open.
	 */
	protected ChatColor getColor(File f){
		if(f.isDirectory()){
			return ChatColor.WHITE;
		}else if(Editors.getInstance().getManagerAbsolute(f) != null){
			return ChatColor.GREEN;
		}else{
			return ChatColor.RED;
		}
	}
	@Override
	public void onCommand(EditorInfo info,Player player,Command command,String label,String[] args){
		switch(args[0].toLowerCase()){
			case "refresh":
				getFiles();
				info.refresh();
				return;
			case "up":
				up(info);
				info.refresh();
				return;
			case "goto":
				// "goto" with no path returns to the root.
				if(args.length == 1){
					gotoRoot();
				}else{
					String s = args[1];
					for(int i = 2; args.length > i; i++){
						s += " " + args[i];
					}
					gotoPath(s);
				}
				info.refresh();
				return;
			// The offset is stored without checks. A value past the end is clamped on the next
			// render, and a number that does not parse leaves it unchanged.
			case "line":
				if(args.length != 2){
					return;
				}
				try{
					int l = Integer.parseInt(args[1]);
					info.setFile(l);
				}catch(Exception ec){}
				info.refresh();
				return;
			// A bad or outdated index is printed, without a refresh.
			case "open":
				try{
					open(info,player,Integer.parseInt(args[1]));
				}catch(Exception ec){
					ec.printStackTrace();
				}
				return;
			// With no argument this toggles select mode. With a path it toggles that entry.
			// Exceptions are ignored.
			case "select":
				try{
					if(args.length == 1){
						fh.setSelect(!fh.getSelect());
						info.refresh();
					}else{
						String[] arg = new String[args.length - 1];
						System.arraycopy(args,1,arg,0,arg.length);
						addSelected(info,player,arg);
					}
				}catch(Exception e){}
				return;
			// Acts on one file whose absolute path came from its "[*]" link. The file must still
			// exist and lie inside the root.
			case "action":{
				if(args.length == 1){
					return;
				}
				String s = args[1];
				for(int i = 2; args.length > i; i++){
					s += " " + args[i];
				}
				File target = new File(s);
				if(!target.exists() || !isValid(target)){
					return;
				}
				info.setViewer(new ActionViewer(){
					@Override
					public void onSelect(EditorInfo info,Player player,ActionOption option){
						switch(option){
							case Copy:
							case Cut:
								// Puts the single path in the clipboard. valueOf(option.name())
								// requires SelectOption to have constants named Copy and Cut, or
								// it throws IllegalArgumentException.
								fh.setCopied(Arrays.asList(new String[]{target.getAbsolutePath()}));
								fh.clear();
								fh.setSelectOption(SelectViewer.SelectOption.valueOf(option.name()));
								info.setViewer(FilesViewer.this);
								break;
							case Delete:
								info.setViewer(new Dialog(new String[]{"              " + ChatColor.YELLOW + "Are you sure you want to delete this " + (target.isDirectory()?"folder":"file") + "?",target.getName()},Dialog.OptionType.YES_NO_OPTION,Dialog.MessageType.WARNING_MESSAGE){
									@Override
									public void onClick(EditorInfo info,Player player,int i){
										// Option 0 deletes and re-lists. Either choice then clamps
										// the offset to the current list size.
										switch(i){
											case 0:
												delete(target);
												getFiles();
												break;
										}
										int pageSize = 13;
										int offset = info.getFile();
										if(offset > files.size() - pageSize){
											offset = files.size() - pageSize;
										}
										if(offset < 0){
											offset = 0;
										}
										info.setFile(offset);
										info.setViewer(FilesViewer.this);
									}
								});
								break;
							case Rename:
								// The selector opens in the current folder, filtered by whether
								// the target is a file or a folder, and the target is moved to the
								// chosen path.
								info.setViewer(new FileSelector(current,!target.isDirectory()?FileFilter.DEFAULT:FileFilter.FOLDER){
									@Override
									public void onSelect(EditorInfo info,Player player,File file){
										try{
											// Files.move throws on failure, such as an existing
											// target, so nothing is replaced.
											Files.move(target.toPath(), file.toPath());
										}catch(Exception e){
											e.printStackTrace();
										}
										FilesViewer.this.getFiles();
										info.setViewer(FilesViewer.this);
									}
									
									@Override
									public void cancel(EditorInfo info,Player player){
										info.setViewer(FilesViewer.this);
									}
								});
								break;
							case Open_With:
								info.setViewer(new EditorListViewer(){
									@Override
									public void onSelect(EditorInfo info,Player player,EditorManager manager){
										// The previous line is kept so that a failing editor can
										// restore it and return here. On success the viewer is
										// left as manager.open set it.
										int line = info.getLine();
										try{
											if(manager != null){
												info.setLine(0);
												manager.open(info,target,current);
											}
										}catch(Exception e){
											info.setLine(line);
											info.setViewer(FilesViewer.this);
											e.printStackTrace();
										}
									}
									
									@Override
									public void cancel(EditorInfo info,Player player){
										info.setViewer(FilesViewer.this);
									}
								});
								break;
						}
					}
					
					@Override
					public void cancel(EditorInfo info,Player player){
						info.setViewer(FilesViewer.this);
					}
				});
			}
				return;
			case "multi":{
				// f is the destination folder for Paste and the starting folder for Zip.
				File f = current;
				info.setViewer(new SelectViewer(fh){
					@Override
					public void cancel(EditorInfo info,Player player){
						info.setViewer(FilesViewer.this);
					}
					
					@Override
					public void onSelect(EditorInfo info,Player player,FilesHelper fh,SelectViewer.SelectOption option){
						switch(option){
							case Copy:
							case Cut:
								// The selection is copied into a new list, so the clipboard does
								// not share the list object with the selection.
								fh.setCopied(new ArrayList<String>(fh.getSelected()));
								fh.clear();
								fh.setSelectOption(option);
								info.setViewer(FilesViewer.this);
								break;
							case Delete:
								if(fh.getSelected().size() > 0){
									// selected is fh's own list. It is iterated when the player
									// confirms, before fh.clear() runs.
									final List<String> selected = fh.getSelected();
									info.setViewer(new Dialog(new String[]{"              " + ChatColor.YELLOW + "Are you sure you want to delete these files?","              " + selected.size() + " files"},Dialog.OptionType.YES_NO_OPTION,Dialog.MessageType.WARNING_MESSAGE){
										@Override
										public void onClick(EditorInfo info,Player player,int i){
											switch(i){
												case 0:
													for(String k : selected){
														delete(k);
													}
													FilesViewer.this.fh.clear();
													getFiles();
													break;
											}
											int pageSize = 13;
											int offset = info.getFile();
											if(offset > files.size() - pageSize){
												offset = files.size() - pageSize;
											}
											if(offset < 0){
												offset = 0;
											}
											info.setFile(offset);
											info.setViewer(FilesViewer.this);
										}
									});
								}
								break;
							case Paste:
								if(fh.getCopied().size() > 0){
									// The mode is captured when the paste starts. On finish, Cut
									// empties the clipboard because its sources are gone, while
									// Copy keeps it so the same paths can be pasted again.
									final SelectViewer.SelectOption selectOption = fh.getSelectOption();
									info.setViewer(new PasteViewer(fh.getCopied(),f){
										@Override
										public void perform(File file,File to){
											switch(selectOption){
												case Copy:
													try{
														copy(file,to);
													}catch(Exception e){
														e.printStackTrace();
													}
													break;
												case Cut:
													cut(file,to);
													break;
											}
										}
										
										@Override
										public void onFinish(EditorInfo info,Player player){
											if(selectOption == SelectViewer.SelectOption.Cut){
												FilesViewer.this.fh.setCopied(new ArrayList<String>());
												FilesViewer.this.fh.setSelectOption(null);
											}
											getFiles();
											int pageSize = 13;
											int offset = info.getFile();
											if(offset > files.size() - pageSize){
												offset = files.size() - pageSize;
											}
											if(offset < 0){
												offset = 0;
											}
											info.setFile(offset);
											info.setViewer(FilesViewer.this);
										}
									});
								}
								break;
							case Zip:
								if(fh.getSelected().size() > 0){
									// The offset is saved and reset for the selector. Every path
									// back to this viewer restores it.
									int line = info.getFile();
									info.setFile(0);
									info.setViewer(new FileSelector(f,FileFilter.ZIP){
										@Override
										public void onSelect(EditorInfo info,Player player,File file){
											if(file.exists()){
												info.setViewer(new Dialog(new String[]{"                            " + ChatColor.RED + "File already exists","                            " + ChatColor.RED + "Do you wish to overwrite?"},Dialog.OptionType.YES_NO_OPTION,Dialog.MessageType.ERROR_MESSAGE){
													@Override
													public void onClick(EditorInfo info,Player player,int i){
														switch(i){
															case 0:
																delete(file);
																zipFiles(file);
																FilesViewer.this.getFiles();
																info.setFile(line);
																info.setViewer(FilesViewer.this);
																return;
															case 1:
																break;
															default:
																return;
														}
														info.setViewer(getInstance());
													}
												});
											}else{
												zipFiles(file);
												FilesViewer.this.getFiles();
												info.setFile(line);
												info.setViewer(FilesViewer.this);
											}
										}
										
										@Override
										public void cancel(EditorInfo info,Player player){
											FilesViewer.this.getFiles();
											info.setFile(line);
											info.setViewer(FilesViewer.this);
										}
									});
								}
								break;
						}
					}
				});
				return;
			}
			case "new":
				final File f = current;
				// The offset is saved and reset while the create dialogs are shown. Each path back
				// here restores it.
				final int line = info.getFile();
				info.setFile(0);
				info.setViewer(new CreateViewer(){
					@Override
					public void cancel(EditorInfo info,Player player){
						info.setFile(line);
						info.setViewer(FilesViewer.this);
					}
					
					@Override
					public void onSelect(EditorInfo info,Player player,CreateOption option){
						switch(option){
							case Directory:
								info.setViewer(new FileSelector(f,FileFilter.FOLDER){
									@Override
									public void onSelect(EditorInfo info,Player player,File file){
										if(file.exists()){
											info.setViewer(new Dialog(new String[]{"                            " + ChatColor.RED + "Folder already exists"},Dialog.OptionType.DEFAULT_OPTION,Dialog.MessageType.ERROR_MESSAGE){
												@Override
												public void onClick(EditorInfo info,Player player,int i){
													info.setViewer(getInstance());
												}
											});
										}else{
											// mkdirs also creates any missing parent folders. Its
											// boolean result is not checked.
											file.mkdirs();
											FilesViewer.this.getFiles();
											info.setFile(line);
											info.setViewer(FilesViewer.this);
										}
									}
									
									@Override
									public void cancel(EditorInfo info,Player player){
										FilesViewer.this.getFiles();
										info.setFile(line);
										info.setViewer(FilesViewer.this);
									}
								});
								break;
							case File:
								info.setViewer(new FileSelector(f,FileFilter.DEFAULT){
									@Override
									public void onSelect(EditorInfo info,Player player,File file){
										if(file.exists()){
											info.setViewer(new Dialog(new String[]{"                            " + ChatColor.RED + "File already exists"},Dialog.OptionType.DEFAULT_OPTION,Dialog.MessageType.ERROR_MESSAGE){
												@Override
												public void onClick(EditorInfo info,Player player,int i){
													info.setViewer(getInstance());
												}
											});
										}else{
											try{
												// A failure to create the file is printed, and the
												// listing is still refreshed.
												file.createNewFile();
											}catch(IOException e){
												e.printStackTrace();
											}
											FilesViewer.this.getFiles();
											info.setFile(line);
											info.setViewer(FilesViewer.this);
										}
									}
									
									@Override
									public void cancel(EditorInfo info,Player player){
										FilesViewer.this.getFiles();
										info.setFile(line);
										info.setViewer(FilesViewer.this);
									}
								});
								break;
						}
					}
				});
				return;
			case "download":
				// The player needs the "editor.download" permission. Without it a notice is shown
				// that returns here.
				if(!player.hasPermission("editor.download")){
					info.setViewer(new Dialog(new String[]{"                     " + ChatColor.YELLOW + "You dont have permission to do that."},Dialog.OptionType.DEFAULT_OPTION,Dialog.MessageType.WARNING_MESSAGE){
						@Override
						public void onClick(EditorInfo info,Player player,int i){
							info.setViewer(FilesViewer.this);
						}
					});
				}else{
					info.setLine(0);
					info.setViewer(DownloadListViewer.getInstance());
				}
				break;
			case "close":
				// Leaves the browser for the main menu. The folder and offset stay on this
				// instance.
				info.setViewer(ModularMenuViewer.getInstance());
				break;
		}
	}
}
