/*
 * Registers the JSON editor for ".json" files through one shared instance and opens each file in a
 * new JSONEditor.
 */
package me.taldavan.editor.ui.editors.json;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.editors.base.EditorManager;

public class JSONEditorManager extends EditorManager{

	private static JSONEditorManager manager = new JSONEditorManager();

	public static JSONEditorManager getInstance(){
		return manager;
	}

	private JSONEditorManager(){

	}

	/**
	 * getSupportedFiles returns this same list, not a copy.
	 */
	private List<String> supported = new ArrayList<String>(Arrays.asList(".json"));

	@Override
	public List<String> getSupportedFiles() {
		return supported;
	}

	@Override
	public void open(EditorInfo info, File file, File folder) {
		// Each open builds a new editor, which rereads the file and starts at line 0.
		info.setViewer(new JSONEditor(file, folder, 0));
	}

	@Override
	public String getName() {
		return "JSON Editor";
	}
}
