/*
 * Single shared manager that offers the config editor for .yml files, opening each one in a new
 * ConfigEditor at the top row that returns to the given file on back or save.
 */
package me.taldavan.editor.ui.editors.config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.editors.base.EditorManager;

public class ConfigEditorManager extends EditorManager{

    private static ConfigEditorManager manager = new ConfigEditorManager();
    
    public static ConfigEditorManager getInstance() {
        return manager;
    }
    
    private ConfigEditorManager(){}
    
    /**
     * The list itself is returned, so changes to it change the supported types.
     */
    private List<String> supported = new ArrayList<>(Arrays.asList(".yml"));
    
    public List<String> getSupportedFiles() {
        return supported;
    }

    public void open(EditorInfo info, File file, File returnFile) {
        info.setViewer(new ConfigEditor(file,returnFile,0));
    }

    public String getName() {
        return "Config Editor";
    }
    
}
