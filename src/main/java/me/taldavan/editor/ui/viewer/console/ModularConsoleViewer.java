/*
 * Assembles the console chat screen from modules, placing the logged history first and the back
 * button, footer bar, pause and command controls after it. The EditorReturner passed in decides
 * where the back button leads, and header and footer are turned off so the modules draw their own.
 */
package me.taldavan.editor.ui.viewer.console;

import me.taldavan.editor.ui.viewer.console.modules.CommandModule;
import me.taldavan.editor.ui.viewer.console.modules.ConsoleLoggerModule;
import me.taldavan.editor.ui.viewer.console.modules.PauseModule;
import me.taldavan.editor.ui.viewer.modules.BackModule;
import me.taldavan.editor.ui.viewer.modules.EditorModularChat;
import me.taldavan.editor.ui.viewer.modules.EditorReturner;
import me.taldavan.editor.ui.viewer.modules.FooterBarModule;
import me.taldavan.editor.ui.viewer.modules.FooterModule;
import me.taldavan.editor.ui.viewer.modules.FooterNewLineModule;

public class ModularConsoleViewer extends EditorModularChat{

	protected EditorReturner runnable;
	
	public ModularConsoleViewer(EditorReturner runnable){
		this.runnable = runnable;
	}
	
	public void init(){
		this.addModule(new ConsoleLoggerModule());
		// The back action is handed to the returner stored at construction, so the caller controls
		// which editor screen follows.
		this.addModule(new BackModule(info -> runnable.returnEditor(info), false));
		FooterBarModule module = new FooterBarModule();
		this.addModule(module);
		this.addModule(new CommandModule());
		// The same FooterBarModule instance is added a second time, both before and after
		// CommandModule.
		this.addModule(module);
		this.addModule(new PauseModule());
		this.addModule(new FooterNewLineModule());
		this.addModule(new FooterModule());
	}

	@Override
	public boolean hasHeaderFooter(){
		return false;
	}
	
}
