/*
 * Shows a zip or jar archive to a Bukkit player as clickable chat text and lets them browse,
 * select, delete and export entries. The constructor reads the archive headers into a ZipDirectory
 * tree rooted at base "", and current points at the node being shown. Each clickable element runs
 * getCommand() plus a subcommand. onCommand handles it by changing current, the selection helper
 * or the scroll offset kept in info.getFile(), and then usually redraws through open. Deletes hit
 * the archive first and the tree second. Multi-selection actions open a ZipSelectViewer, whose
 * export path can write entries into a folder on disk.
 */
package me.taldavan.editor.ui.editors.zip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.core.zip.core.ZipFile;
import me.taldavan.core.zip.exception.ZipException;
import me.taldavan.core.zip.model.FileHeader;
import me.taldavan.core.zip.model.UnzipParameters;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.editors.base.Editor;
import me.taldavan.editor.ui.editors.unsupported.UnsupportedEditorManager;
import me.taldavan.editor.ui.util.files.FileFilter;
import me.taldavan.editor.ui.util.files.FileSelector;
import me.taldavan.editor.ui.viewer.files.FilesViewer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class ZipEditor extends Editor{

	/**
	 * current is the node being listed; fh holds the player's selection state and is looked up on
	 * the first open.
	 */
	private ZipFile			zipFile;
	private ZipDirectory	current;
	private ZipFilesHelper	fh;

	/**
	 * If the archive can't be read, the error is printed and current stays null, so open shows the
	 * unsupported file dialog.
	 */
	public ZipEditor(File file, File back, int line){
		super(file, back, line);
		try{
			this.zipFile = new ZipFile(file);
			List<FileHeader> headers = this.zipFile.getFileHeaders();
			this.current = new ZipDirectory("", "", headers);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Regex-escaped separator for String.split, because a bare backslash would be an invalid
	 * pattern on Windows. With "/" it becomes "\/", which still matches a literal slash.
	 */
	protected String getSeparator(){
		return "\\" + File.separator;
	}

	protected String getSeparatorSimple(){
		return File.separator;
	}

	/**
	 * Both paths are made canonical first, which resolves ".." segments and links before the
	 * prefix test. The trailing separator on the prefix stops "/out" from matching "/outer". A
	 * canonicalisation failure counts as outside.
	 */
	private static boolean isWithin(File base, File target){
		try{
			String b = base.getCanonicalPath();
			String t = target.getCanonicalPath();
			String prefix = b.endsWith(File.separator) ? b : b + File.separator;
			return t.equals(b) || t.startsWith(prefix);
		}catch(IOException e){
			return false;
		}
	}

	/**
	 * Example: width 20 and a 25-character name give 28 > 20. The substring starts at 25 - 20 + 4
	 * = 9, so the last 16 characters are kept behind "..".
	 */
	protected String shorten(String name, EditorInfo info){
		if(name.length() + 3 > info.getTextWidth()){
			name = ".." + name.substring(name.length() - info.getTextWidth() + 4, name.length());
		}
		return name;
	}

	protected boolean isRootFolder(){
		return current.getBase().equals("");
	}

	protected boolean isRootFolder(String folder){
		return folder.equals("");
	}

	/**
	 * Joins the first i + 1 elements with the separator and adds a trailing one. For example,
	 * ["a","b","c"] with i = 1 gives "a/b/". An i past the end joins every element.
	 */
	protected String getPath(String[] split, int i){
		String path = null;
		for(String s : split){
			if(i == -1){
				break;
			}
			if(path == null){
				path = s;
			}else{
				path += (getSeparatorSimple() + s);
			}
			i--;
		}
		return path + getSeparatorSimple();
	}

	/**
	 * A null directory, such as the parent of the root, leaves the view untouched. Otherwise the
	 * selection is cleared and scrolling restarts at the top.
	 */
	public void open(EditorInfo info, Player player, ZipDirectory directory){
		if(directory == null){
			return;
		}
		fh.clear();
		info.setFile(0);
		current = directory;
		open(info, player);
	}

	/**
	 * Breadcrumb of the current base. Each segment links to "goto" with its path from the root.
	 */
	protected void addFolderName(EditorInfo info, JSONFormatter formatter){
		if(isRootFolder()){
			formatter.appendHover(" " + getSeparatorSimple(), new ShowTextEvent("Current Directory: " + getSeparatorSimple()));
		}else{
			String name = current.getBase();
			String[] split = name.split(getSeparator());
			formatter.append(" ").appendHoverClick("<", new ShowTextEvent("Up"), new RunCommandEvent(getCommand() + " up")).append(" ");
			// When the base is too long for the line, only its tail is shown, split again. The
			// first shown segment may be cut, which is why it gets "..".
			if(name.length() > info.getTextWidth() - 3){
				name = name.substring(name.length() - info.getTextWidth() + 5, name.length());
				split = name.split(getSeparator());
				if(split.length == 1){
					formatter.appendHover(".." + name, new ShowTextEvent(current.getBase()));
				}else{
					String[] fullSplit = current.getBase().split(getSeparator());
					// i starts at the full-path index of the first visible segment, so each link
					// still targets the full path from the root. Example: full ["a","b","c"] with
					// visible ["b","c"] gives i = 1, and the links are "a/b/" and "a/b/c/".
					int i = fullSplit.length - split.length;
					for(String part : split){
						String path = getPath(fullSplit, i);
						if(i == fullSplit.length - split.length){
							formatter.appendHoverClick(".." + part + (i + 1 != fullSplit.length ? getSeparatorSimple() : ""), new ShowTextEvent(path), new RunCommandEvent(getCommand() + " goto " + path));
						}else{
							formatter.appendHoverClick(part + (i + 1 != fullSplit.length ? getSeparatorSimple() : ""), new ShowTextEvent(path), new RunCommandEvent(getCommand() + " goto " + path));
						}
						i++;
					}
				}
			}else{
				int i = 0;
				if(split.length == 1){
					formatter.appendHover(name, new ShowTextEvent("Current Directory: " + name));
				}else{
					for(String part : split){
						String path = getPath(split, i);
						formatter.appendHoverClick(part + (i + 1 != split.length ? getSeparatorSimple() : ""), new ShowTextEvent(path), new RunCommandEvent(getCommand() + " goto " + path));
						i++;
					}
				}
			}

		}
	}

	public void delete(FileHeader header) throws ZipException{
		// Removes the entry, and for a folder every entry under it, from the archive first, then
		// from the listing. If the archive call throws, the listing is left unchanged.
		if(header.isDirectory()){
			// Removals are made while walking a copy, so the loop does not run over the list
			// removeFile may change. The prefix also matches the folder's own entry. Because
			// folder names end in "/", as ZipDirectory's slash counting needs, "dir/" does not
			// match "dir2/".
			for(FileHeader entry : new ArrayList<FileHeader>(zipFile.getFileHeaders())){
				if(entry.getFileName().startsWith(header.getFileName())){
					zipFile.removeFile(entry);
				}
			}
		}else{
			zipFile.removeFile(header);
		}
		// Entries below a deleted folder need no separate removal from the tree, because its child
		// node is dropped along with it.
		this.current.delete(header);
	}

	@Override
	public void close(){

	}

	@Override
	public void open(EditorInfo info, Player player){
		// current is null only when the constructor could not read the archive.
		if(current == null){
			UnsupportedEditorManager.getInstance().open(info, super.file, getReturn());
			return;
		}
		// The helper is keyed by the player's UUID string, so selection state is shared with any
		// other zip editor that player opens. It is cleared when first attached.
		if(fh == null){
			fh = ZipFilesHelper.getHelper(info.getPlayers().getUUIDString());
			fh.clear();
		}
		JSONFormatter jf = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get());
		jf.append(info.getHeaderFooterString()).newLine();
		jf.append(" ").appendHoverClick(LanguageConfiguration.GLOBAL_SELECT.getMessage(), new ShowTextEvent(LanguageConfiguration.GLOBAL_SELECT_HOVER.getMessage()), new RunCommandEvent(getCommand() + " select")).resetAll();

		// The drop-down arrow for multi actions appears only in select mode with at least one
		// entry selected.
		if(fh.getSelect() && fh.getSelected().size() > 0){
			jf.appendHoverClick("" + (char) 0x25bc, new ShowTextEvent(LanguageConfiguration.GLOBAL_SELECT_OPTIONS_HOVER.getMessage()), new RunCommandEvent(getCommand() + " multi"));
		}else{
			jf.append(" ");
		}
		jf.append(" ").append(ChatColor.YELLOW + "|").resetAll().append(" ");
		jf.appendHoverClick(LanguageConfiguration.GLOBAL_NEW.getMessage(), new ShowTextEvent(LanguageConfiguration.GLOBAL_NEW_HOVER.getMessage()), new RunCommandEvent(getCommand() + " new"));
		jf.append(" ").append(ChatColor.YELLOW + "|").resetAll().newLine();
		addFolderName(info, jf);
		jf.newLine().newLine();

		// Thirteen rows per page, with info.getFile() as the number of leading rows skipped. i
		// counts folders and then files, so folders always come first.
		final int maxReadable = 13;
		int i = 0;
		int paging = 0;
		// max is the largest offset that still fills a page; the down arrows are hidden at or past
		// it. Example: 20 entries give max 7.
		int max = current.size() - maxReadable;
		if(max < 0){
			max = 0;
		}
		if(current.size() > maxReadable){
			paging = 1;
		}

		for(Map.Entry<String, FileHeader> entry : current.getFolders().entrySet()){
			i++;
			if(i > maxReadable + info.getFile()){
				break;
			}
			if(i <= info.getFile()){
				continue;
			}
			FileHeader header = entry.getValue();
			String file = current.getFolderName(header);
			jf.append(" ").appendHoverClick(ChatColor.RED + "[-]", new ShowTextEvent(LanguageConfiguration.GLOBAL_DELETE.getMessage()), new RunCommandEvent(getCommand() + " deletef " + file)).resetAll();
			if(fh.getSelect()){
				jf.appendHoverClick(ChatColor.AQUA + "[" + (fh.isSelected(header) ? "x" : " ") + "]", new ShowTextEvent(ChatColor.AQUA + "Select"), new RunCommandEvent(getCommand() + " selectf " + file)).resetAll();
			}
			jf.appendHoverClick(getColor(header) + shorten(file, info), new ShowTextEvent(file + (header.isDirectory() ? "" : ("\nSize: " + convertFileSize(header.getCompressedSize())))), new RunCommandEvent(getCommand() + " openf " + file)).newLine();
		}
		for(Map.Entry<String, FileHeader> entry : current.getFiles().entrySet()){
			i++;
			if(i > maxReadable + info.getFile()){
				break;
			}
			if(i <= info.getFile()){
				continue;
			}
			FileHeader header = entry.getValue();
			String file = current.getFileName(header);
			jf.append(" ").appendHoverClick(ChatColor.RED + "[-]", new ShowTextEvent(LanguageConfiguration.GLOBAL_DELETE.getMessage()), new RunCommandEvent(getCommand() + " delete " + file)).resetAll();
			if(fh.getSelect()){
				jf.appendHoverClick(ChatColor.AQUA + "[" + (fh.isSelected(header) ? "x" : " ") + "]", new ShowTextEvent(ChatColor.AQUA + "Select"), new RunCommandEvent(getCommand() + " select " + file)).resetAll();
			}
			jf.appendHoverClick(getColor(header) + shorten(file, info), new ShowTextEvent(file + (header.isDirectory() ? "" : ("\nSize: " + convertFileSize(header.getCompressedSize())))), new RunCommandEvent(getCommand() + " open " + file)).newLine();
		}

		// i counts every entry visited, skipped ones included, so blank padding is added only when
		// the whole listing is shorter than a page.
		for(; i < maxReadable; i++){
			jf.newLine();
		}
		if(paging != 0){
			jf.append("                                       ");
			jf.append(ChatColor.GOLD + "|").resetAll();
			if(info.getFile() != 0){
				// The double arrow moves a page up, clamped at 0, while the single arrow moves one
				// row.
				int target = info.getFile() - maxReadable;
				if(target < 0){
					target = 0;
				}
				jf.appendHoverClick(" " + (char) 0x25B2 + " ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage() + " " + maxReadable), new RunCommandEvent(getCommand() + " line " + target));
			}else{
				jf.append("   ");
			}
			jf.append(ChatColor.GOLD + "|").resetAll();
			if(info.getFile() != 0){
				jf.appendHoverClick(" " + (char) 0x25B2 + " ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getFile() - 1)));
			}else{
				jf.append("   ");
			}
			jf.append(ChatColor.RED + "|").resetAll();
			if(info.getFile() < max){
				jf.appendHoverClick(" " + (char) 0x25BC + " ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getFile() + 1)));
			}else{
				jf.append("   ");
			}
			jf.append(ChatColor.GOLD + "|").resetAll();
			if(info.getFile() < max){
				// Clamped so the last page stays full. Example: 20 entries at offset 0 give 13,
				// which is cut to 7.
				int target = info.getFile() + maxReadable;
				if(target > current.size() - maxReadable){
					target = current.size() - maxReadable;
				}
				jf.appendHoverClick(" " + (char) 0x25BC + " ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage() + " " + maxReadable), new RunCommandEvent(getCommand() + " line " + target));
			}else{
				jf.append("   ");
			}
			jf.append(ChatColor.GOLD + "|").resetAll();
		}
		jf.newLine().append(" ").appendHoverClick(LanguageConfiguration.GLOBAL_CLOSE.getMessage(), new ShowTextEvent(LanguageConfiguration.GLOBAL_CLOSE_HOVER.getMessage()), new RunCommandEvent(getCommand() + " close"));
		jf.resetAll().newLine().append(info.getHeaderFooterString());
		send(jf, info);
	}

	/**
	 * Powers of 1024 pick the unit; for example, 1536 prints "1.50 KB". The sizes shown come from
	 * getCompressedSize, and String.format uses the default locale's decimal mark.
	 */
	protected String convertFileSize(double size){
		double kb = 1024;
		double mb = kb * 1024;
		double gb = mb * 1024;
		if(size >= gb){
			return String.format("%.2f ", size / gb) + "GB";
		}else if(size >= mb){
			return String.format("%.2f ", size / mb) + "MB";
		}else if(size >= kb){
			return String.format("%.2f ", size / kb) + "KB";
		}
		return String.format("%.0f ", size) + "Bytes";
	}

	protected ChatColor getColor(FileHeader header){
		if(header.isDirectory()){
			return ChatColor.WHITE;
		}
		return ChatColor.GREEN;
	}

	@Override
	public void onCommand(EditorInfo info, Player player, Command commandTop, String label, String[] args){
		String file;
		FileHeader header;
		ZipDirectory directory;
		// Arguments after the subcommand are rejoined with single spaces to form the entry name.
		// "select" with no name toggles selection mode instead.
		switch(args[0]){
		case "select":{
			if(args.length == 1){
				fh.setSelect(!fh.getSelect());
			}else{
				file = args[1];
				for(int i = 2; i < args.length; i++){
					file = file + " " + args[i];
				}
				// select searches only files and selectf only folders, matching the separate
				// commands each row type emits.
				header = current.getFiles().get(file);
				if(header != null){
					if(fh.isSelected(header)){
						fh.removeSelected(header);
					}else{
						fh.addSelected(header);
					}
				}
			}
			open(info, player);
			break;
		}
		case "selectf":{
			if(args.length == 1){
				return;
			}
			file = args[1];
			for(int i = 2; i < args.length; i++){
				file = file + " " + args[i];
			}
			header = current.getFolders().get(file);
			if(header != null){
				if(fh.isSelected(header)){
					fh.removeSelected(header);
				}else{
					fh.addSelected(header);
				}
			}
			open(info, player);
			break;
		}
		case "openf":{
			if(args.length == 1){
				return;
			}
			file = args[1];
			for(int i = 2; i < args.length; i++){
				file = file + " " + args[i];
			}
			directory = current.getDirectory(file);
			if(directory == null){
				return;
			}
			open(info, player, directory);
			break;
		}
		case "open":{
			if(args.length == 1){
				return;
			}
			file = args[1];
			for(int i = 2; i < args.length; i++){
				file = file + " " + args[i];
			}
			header = current.getFiles().get(file);
			if(header == null){
				return;
			}
			break;
		}
		case "delete":{
			if(args.length == 1){
				return;
			}
			file = args[1];
			for(int i = 2; i < args.length; i++){
				file = file + " " + args[i];
			}
			header = current.getFiles().get(file);
			if(header == null){
				return;
			}
			// A failed delete is printed and the listing is redrawn either way.
			try{
				delete(header);
			}catch(Exception e){
				e.printStackTrace();
			}
			open(info, player);
			break;
		}
		case "deletef":{
			if(args.length == 1){
				return;
			}
			file = args[1];
			for(int i = 2; i < args.length; i++){
				file = file + " " + args[i];
			}
			header = current.getFolders().get(file);
			if(header == null){
				return;
			}
			try{
				delete(header);
			}catch(Exception e){
				e.printStackTrace();
			}
			open(info, player);
			break;
		}
		case "close":{
			info.setViewer(new FilesViewer(getReturn()));
			break;
		}
		case "up":{
			// At the root the parent is null, so nothing is redrawn.
			open(info, player, current.getParent());
			break;
		}
		case "goto":{
			if(args.length == 1){
				return;
			}
			file = args[1];
			for(int i = 2; i < args.length; i++){
				file = file + " " + args[i];
			}
			// The path is walked from the archive's root; a part that names no folder ends it.
			directory = current;
			while(directory.getParent() != null){
				directory = directory.getParent();
			}
			// Example: "a/b/" splits to ["a","b"], the trailing empty part being dropped, so the
			// walk goes root, then "a", then "b".
			for(String part : file.split(getSeparator())){
				if((directory = directory.getDirectory(part)) == null){
					return;
				}
			}
			open(info, player, directory);
			break;
		}
		case "multi":{
			if(fh.getSelected().size() == 0){
				return;
			}
			info.setViewer(new ZipSelectViewer(fh){
				@Override
				public void onSelect(EditorInfo info, Player player, ZipFilesHelper fh, ZipSelectOption option){
					switch(option){
					case Delete:
						try{
							// The try wraps the whole loop, so the first failure stops the
							// remaining deletes. The selection is still cleared and the editor
							// shown again.
							for(FileHeader header : fh.getSelected()){
								ZipEditor.this.delete(header);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						fh.clear();
						info.setViewer(ZipEditor.this);
						break;
					case Export:
						info.setViewer(new FileSelector(ZipEditor.this.getReturn(), FileFilter.FOLDER){
							@Override
							public void onSelect(EditorInfo info, Player player, File folder){
								// Picking a folder that does not exist leaves the selector open.
								if(!folder.exists()){
									return;
								}
								try{
									for(FileHeader header : fh.getSelected()){
										export(header, ZipEditor.this.current, folder);
									}
								}catch(Exception e){
									e.printStackTrace();
								}
								fh.clear();
								info.setViewer(ZipEditor.this);
							}

							@Override
							public void cancel(EditorInfo info, Player player){
								info.setViewer(ZipEditor.this);
							}

							// For a folder, a subfolder of the same name is made under the target,
							// and its child node's folders and files are exported into that
							// subfolder. For a file, its path relative to the node's base is
							// extracted under the target. Example: base "a/d/" and entry
							// "a/d/y.txt" give "y.txt".
							public void export(FileHeader header, ZipDirectory current, File folder) throws ZipException{
								if(header.isDirectory()){
									String name = current.getFolderName(header);
									File s = new File(folder + getSeparatorSimple() + name);
									// An entry whose resolved path lands outside the chosen folder
									// is skipped.
									if(!isWithin(folder, s)){
										return;
									}
									if(!s.exists()){
										s.mkdirs();
									}
									current = current.getDirectory(name);
									if(current == null){
										return;
									}
									for(FileHeader child : current.getFolders().values()){
										export(child, current, s);
									}
									for(FileHeader child : current.getFiles().values()){
										export(child, current, s);
									}
								}else{
									String folderPath = folder.getAbsolutePath();
									String relativeName = header.getFileName().substring(current.getBase().length());
									if(!isWithin(folder, new File(folderPath, relativeName))){
										return;
									}
									ZipEditor.this.zipFile.extractFile(header, folderPath, new UnzipParameters(), relativeName);
								}
							}
						});
						break;
					}
				}

				@Override
				public void cancel(EditorInfo info, Player player){
					info.setViewer(ZipEditor.this);
				}
			});
			break;
		}
		case "line":
			// The command needs exactly one number after "line". A non-numeric value keeps the old
			// offset but still refreshes.
			if(args.length != 2){
				return;
			}
			try{
				info.setFile(Integer.parseInt(args[1]));
			}catch(Exception e){

			}
			info.refresh();
			break;
		}
	}
}
