/*
 * Singleton that claims a fixed list of file extensions and opens each matching file in a new
 * TextEditor, which reads the file again from disk each time.
 */
package me.taldavan.editor.ui.editors.text;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.editors.base.EditorManager;

public class TextEditorManager extends EditorManager{
	
	private static TextEditorManager	manager	= new TextEditorManager();
	
	public static TextEditorManager getInstance(){
		return manager;
	}
	
	private TextEditorManager(){}
	
	/**
	 * Extensions keep their leading dot; getSupportedFiles returns this list itself, not a copy.
	 */
	private List<String>	supported	= new ArrayList<String>(Arrays.asList(new String[]{".txt", ".properties", ".bat", ".sh"}));
	
	@Override
	public List<String> getSupportedFiles(){
		return supported;
	}
	
	@Override
	public void open(EditorInfo info, File file, File returnFile){
		// Every text file opens at line 0.
		info.setViewer(new TextEditor(file, returnFile, 0));
	}
	
	@Override
	public String getName(){
		return "Text Editor";
	}
}
