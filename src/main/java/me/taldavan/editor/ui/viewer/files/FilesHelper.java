/*
 * Keeps per-key file selection state: the selected absolute paths, a copied-path list, the pending
 * select option and a select-mode flag. Callers get the shared instance for a key from getHelper.
 * listFiles expands the selection into plain files for bulk operations.
 */
package me.taldavan.editor.ui.viewer.files;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilesHelper{
	
	/**
	 * One helper per key, created on first request and kept for the life of the map.
	 */
	public static Map<String, FilesHelper> map = new HashMap<String, FilesHelper>();
	
	public static FilesHelper getHelper(String string){
		FilesHelper fh = map.get(string);
		if(fh == null){
			fh = new FilesHelper();
			map.put(string, fh);
		}
		return fh;
	}
	
	private List<String> selected = new ArrayList<String>();
	private List<String> copied = new ArrayList<String>();
	private SelectViewer.SelectOption selectoption;
	private boolean select = false;
	
	private FilesHelper(){}
	
	public void clear(){
		selected.clear();
	}
	
	public boolean getSelect(){
		return select;
	}
	
	public void setSelect(boolean b){
		select = b;
	}
	
	public SelectViewer.SelectOption getSelectOption(){
		return selectoption;
	}
	
	public void setSelectOption(SelectViewer.SelectOption so){
		selectoption = so;
	}
	
	public List<String> getSelected(){
		return selected;
	}
	
	public boolean isSelected(File file){
		return isSelected(file.getAbsolutePath());
	}
	
	public boolean isSelected(String file){
		return selected.contains(file);
	}
	
	public void addSelected(File file){
		addSelected(file.getAbsolutePath());
	}
	
	/**
	 * No duplicate check, so adding the same path twice stores it twice, and one remove drops only
	 * one copy.
	 */
	public void addSelected(String file){
		selected.add(file);
	}
	
	public void removeSelected(File file){
		removeSelected(file.getAbsolutePath());
	}
	
	public void removeSelected(String file){
		selected.remove(file);
	}

	public List<String> getCopied(){
		return copied;
	}
	
	/**
	 * Stores the caller's list itself, so a later clearCopied also empties that caller's list.
	 */
	public void setCopied(List<String> copied){
		this.copied = copied;
	}

	public void clearCopied(){
		copied.clear();
	}

	public List<File> listFiles(){
		List<File> files = new ArrayList<File>();
		for(String f : selected){
			File file = new File(f);
			add(files, file);
		}
		return files;
	}
	
	/**
	 * Recurses into directories and adds only non-directory files, so an empty directory adds
	 * nothing and directories never appear in the result.
	 */
	protected void add(List<File> list, File file){
		if(file.isDirectory()){
			for(File f : file.listFiles()){
				add(list, f);
			}
			return;
		}
		list.add(file);
	}
	
}
