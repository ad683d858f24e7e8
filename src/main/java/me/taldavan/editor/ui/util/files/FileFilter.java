/*
 * Defines pluggable rules that decide whether a file is acceptable and turn a chosen file into an
 * acceptable one, with shared instances for plain files, zip archives and folders.
 */
package me.taldavan.editor.ui.util.files;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public abstract class FileFilter{

	static class DefaultFileFilter extends FileFilter{

		@Override
		public boolean accept(File file){
			return !file.isDirectory();
		}

		@Override
		public File parse(File file){
			return file;
		}
	}

	/**
	 * The file's extension is lower-cased before the lookup, so listed extensions must be
	 * lowercase; parse appends the first listed one.
	 */
	static class ExtensionFileFilter extends FileFilter{

		private List<String> list;

		public ExtensionFileFilter(String... strings){
			list = Arrays.asList(strings);
		}

		@Override
		public boolean accept(File file){
			return list.contains(getExtension(file).toLowerCase());
		}

		@Override
		public File parse(File file){
			if(accept(file)){
				return file;
			}
			// Example: "backup" with ZIP becomes "backup.zip", while "backup.ZIP" is already
			// accepted and returned unchanged.
			return new File(file.getAbsolutePath() + "." + list.get(0));
		}

	}

	static class FolderFileFilter extends FileFilter{

		@Override
		public boolean accept(File file){
			return file.isDirectory();
		}

		@Override
		public File parse(File file){
			if(file.isDirectory()){
				return file;
			}
			return new File(file.getParentFile(), file.getName() + File.separator);
		}

	}

	public static DefaultFileFilter DEFAULT = new DefaultFileFilter();
	public static ExtensionFileFilter ZIP = new ExtensionFileFilter("zip");
	public static FolderFileFilter FOLDER = new FolderFileFilter();

	/**
	 * Check if file is accepted
	 * 
	 * @param file
	 *            to check
	 * @return whether it is accepted
	 */
	public abstract boolean accept(File file);

	/**
	 * Parse file
	 * 
	 * @param file
	 *            to parse
	 */
	public abstract File parse(File file);

	/**
	 * Get file extension.
	 * 
	 * @param file
	 *            to check
	 */
	protected static String getExtension(File file){
		String name = file.getName();
		try{
			// With no dot, lastIndexOf gives -1, so the whole name is returned: "README" has the
			// extension "README".
			return name.substring(name.lastIndexOf(".") + 1);
		}catch(Exception e){
			return "";
		}
	}
}
