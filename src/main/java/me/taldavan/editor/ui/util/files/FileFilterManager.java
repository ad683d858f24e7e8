/*
 * Holds the configured exclusion rules, name patterns and folders, loaded by the singleton's
 * constructor. When filtering is enabled in the configuration, it removes matching files from
 * lists in place.
 */
package me.taldavan.editor.ui.util.files;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import me.taldavan.editor.EditorPluginConfiguration;

public class FileFilterManager{

	private static FileFilterManager manager = new FileFilterManager();

	public static FileFilterManager getInstance(){
		return manager;
	}

	private FileFilterManager(){
		load();
	}

	private List<Pattern>	patterns	= new ArrayList();
	private List<File>		folders	= new ArrayList<>();

	/**
	 * Appends to the existing lists, so each further call adds the same entries again.
	 */
	public void load(){
		for(String pattern : EditorPluginConfiguration.FILE_FILTER_PATTERN.get()){
			// Turns simple wildcards into a regex: "*.log" becomes ".*\.log". Other regex
			// characters pass through unescaped.
			String regex = pattern.replaceAll("\\.", "\\\\.").replaceAll("\\*", ".*");
			patterns.add(Pattern.compile(regex));
		}
		for(String dir : EditorPluginConfiguration.FILE_FILTER_FOLDERS.get()){
			// Relative folder names resolve against the process working directory.
			File folder = new File(new File(System.getProperty("user.dir")), dir).getAbsoluteFile();
			folders.add(folder);
		}
	}

	public void filter(List<File> files){
		if(!EditorPluginConfiguration.FILE_FILTER_ENABLED.get()){
			return;
		}
		Iterator<File> iterator = files.iterator();
		while(iterator.hasNext()){
			File file = iterator.next();
			if(matches(file)){
				iterator.remove();
			}
		}
	}

	public boolean matches(File file){
		String fileName = file.getName();
		for(Pattern pattern : patterns){
			// matches() needs the whole file name to fit the pattern, not just part of it.
			if(pattern.matcher(fileName).matches()){
				return true;
			}
		}
		for(File folder : folders){
			if(file.equals(folder)){
				return true;
			}
			// Anything inside a listed folder matches. Path.startsWith compares whole names, so a
			// sibling such as "example10" is not inside "example1".
			if(file.getAbsoluteFile().toPath().startsWith(folder.toPath())){
				return true;
			}
		}
		return false;
	}

}
