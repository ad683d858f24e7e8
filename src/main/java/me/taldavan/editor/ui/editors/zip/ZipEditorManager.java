/*
 * Singleton that offers the zip editor for ".zip" and ".jar" files. Opening one resets the scroll
 * offset to 0 and installs a new ZipEditor, which reads the archive in its constructor.
 */
package me.taldavan.editor.ui.editors.zip;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.editors.base.EditorManager;

public class ZipEditorManager extends EditorManager{

	private static ZipEditorManager	instance	= new ZipEditorManager();

	public static ZipEditorManager getInstance(){
		return instance;
	}

	/**
	 * The list is mutable and returned as is, so callers share it.
	 */
	private List<String>	supported	= new ArrayList<>(Arrays.asList(".zip", ".jar"));

	@Override
	public List<String> getSupportedFiles(){
		return supported;
	}

	@Override
	public void open(EditorInfo info, File file, File back){
		info.setFile(0);
		info.setViewer(new ZipEditor(file, back, 0));
	}

	@Override
	public String getName(){
		return "ZIP Editor";
	}

}
