/*
 * Builds a tree view of a zip archive's flat entry list. Each node keeps the entries exactly one
 * level below its base path, with folder headers and file headers each sorted by name. Each node
 * also keeps one child node per folder, built recursively from the same header list. The parent
 * sets itself on each child right after building it, so getParent is null only at the root. delete
 * changes only this node's maps and never the archive.
 */
package me.taldavan.editor.ui.editors.zip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.taldavan.core.zip.model.FileHeader;

public class ZipDirectory{
	/**
	 * Child nodes keyed by folder name. This is a HashMap, so it is unordered; folders holds the
	 * same keys in sorted order for display.
	 */
	private Map<String, ZipDirectory>	directories	= new HashMap<>();
	private ZipDirectory				parent;
	private Map<String, FileHeader>		folders	= new TreeMap<>();
	private Map<String, FileHeader>		files	= new TreeMap<>();
	private String						name;
	private String						base;

	public ZipDirectory(String name, String base, List<FileHeader> headers){
		this.base = base;
		this.name = name;
		load(headers);
	}

	public void setParent(ZipDirectory parent){
		this.parent = parent;
	}

	public String getBase(){
		return base;
	}

	public String getName(){
		return name;
	}

	public ZipDirectory getParent(){
		return parent;
	}

	/**
	 * String.split drops trailing empty strings, so a folder name such as "a/b/" gives "b" rather
	 * than "". getFileName gives the same result.
	 */
	public String getFolderName(FileHeader header){
		String[] ss = header.getFileName().split("/");
		return ss[ss.length - 1];
	}

	public String getFileName(FileHeader header){
		String[] ss = header.getFileName().split("/");
		return ss[ss.length - 1];
	}

	private void load(List<FileHeader> list){
		// depth is measured by the number of '/' in the path
		int base_slash = base.length() - base.replace("/", "").length();
		for(FileHeader header : list){
			String filename = header.getFileName();
			if(!filename.startsWith(base)){
				continue;
			}
			int slash = filename.length() - filename.replace("/", "").length();
			if(slash < base_slash){
				continue;
			}
			String name = header.isDirectory() ? getFolderName(header) : getFileName(header);
			if(header.isDirectory()){
				if(slash != base_slash + 1){
					continue;
				}
				// The child scans the whole list again, so build time grows with the number of
				// entries times the number of folders.
				ZipDirectory directory = new ZipDirectory(name, header.getFileName(), list);
				folders.put(name, header);
				directory.setParent(this);
				directories.put(name, directory);
			}else{
				if(slash != base_slash){
					continue;
				}
				files.put(name, header);
			}
		}
	}

	public Map<String, ZipDirectory> getDirectories(){
		return directories;
	}

	public Map<String, FileHeader> getFolders(){
		return folders;
	}

	public Map<String, FileHeader> getFiles(){
		return files;
	}

	public ZipDirectory getDirectory(String folder){
		return directories.get(folder);
	}

	/**
	 * Counts child nodes plus files. This equals the number of rows listed as long as folders and
	 * directories keep the same keys.
	 */
	public int size(){
		return directories.size() + files.size();
	}

	/**
	 * The key is derived the same way as in load, so the removal hits the same map entry.
	 */
	public void delete(FileHeader header){
		if(header.isDirectory()){
			folders.remove(getFolderName(header));
			directories.remove(getFolderName(header));
		}else{
			files.remove(getFileName(header));
		}
	}

}
