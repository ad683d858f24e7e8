/*
 * Declares what each editor type supplies: the extension keys it claims, a way to open a file, and
 * a display name.
 */
package me.taldavan.editor.ui.editors.base;

import java.io.File;
import java.util.List;

import me.taldavan.editor.player.EditorInfo;

public abstract class EditorManager{
	
	public abstract List<String> getSupportedFiles();
	public abstract void open(EditorInfo pl, File file, File ret);
	/**
	 * The name listed in "Open With".
	 */
	public abstract String getName();
	
}
