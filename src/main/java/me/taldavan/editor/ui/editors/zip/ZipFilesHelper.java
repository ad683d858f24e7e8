/*
 * Holds multi-selection state for the zip editor: a list of selected entry headers and a
 * select-mode flag. getHelper creates instances on demand, one per key, and keeps them in a static
 * map that is never pruned here. State for a key therefore outlives any single editor.
 */
package me.taldavan.editor.ui.editors.zip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.taldavan.core.zip.model.FileHeader;

public class ZipFilesHelper{
	public static Map<String, ZipFilesHelper>	map	= new HashMap<>();

	public static ZipFilesHelper getHelper(String key){
		ZipFilesHelper fh = map.get(key);
		if(fh == null){
			fh = new ZipFilesHelper();
			map.put(key, fh);
		}
		return fh;
	}

	private List<FileHeader>	selected	= new ArrayList<>();
	private boolean				select		= false;

	private ZipFilesHelper(){

	}

	/**
	 * Only the list is emptied; select mode stays as it was.
	 */
	public void clear(){
		this.selected.clear();
	}

	public boolean getSelect(){
		return select;
	}

	public void setSelect(boolean select){
		this.select = select;
	}

	public List<FileHeader> getSelected(){
		return this.selected;
	}

	/**
	 * Matching uses FileHeader.equals. The list allows duplicates, so callers check isSelected
	 * before adding.
	 */
	public boolean isSelected(FileHeader header){
		return this.selected.contains(header);
	}

	public void addSelected(FileHeader header){
		this.selected.add(header);
	}

	public void removeSelected(FileHeader header){
		this.selected.remove(header);
	}
}
