/*
 * Fallback singleton for files that no editor handles. Opening one shows an error dialog with the
 * unsupported-file message, and a click on the dialog goes back to the file list of the return
 * folder. getSupportedFiles returns null instead of a list.
 */
package me.taldavan.editor.ui.editors.unsupported;

import java.io.File;
import java.util.List;

import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.editors.base.EditorManager;
import me.taldavan.editor.ui.util.dialog.Dialog;
import me.taldavan.editor.ui.viewer.files.FilesViewer;

import org.bukkit.entity.Player;

public class UnsupportedEditorManager extends EditorManager{
	
	private static UnsupportedEditorManager	manager	= new UnsupportedEditorManager();
	
	public static UnsupportedEditorManager getInstance(){
		return manager;
	}
	
	private UnsupportedEditorManager(){}
	
	@Override
	public List<String> getSupportedFiles(){
		return null;
	}
	
	@Override
	public void open(EditorInfo info, final File file, final File returnFile){
		// The leading spaces indent the message in chat.
		info.setViewer(new Dialog(new String[]{"                            "
				+ LanguageConfiguration.UNSUPPORTED_UNSUPPORTED.getMessage()}, Dialog.OptionType.DEFAULT_OPTION,
				Dialog.MessageType.ERROR_MESSAGE){
			
			@Override
			public void onClick(EditorInfo info, Player player, int x){
				// The clicked option x is ignored; every click leads back to the file list.
				info.setViewer(new FilesViewer(returnFile));
			}
		});
	}
	
	@Override
	public String getName(){
		return "Unsupported.";
	}
}
