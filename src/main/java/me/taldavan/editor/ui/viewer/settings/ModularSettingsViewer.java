/*
 * Settings chat screen built from modules: init() adds, in order, a title, the header/footer and
 * width controls, and a back button. The back button hands the EditorInfo to the stored
 * EditorReturner to go back to the editor.
 */
package me.taldavan.editor.ui.viewer.settings;

import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.ui.viewer.modules.BackModule;
import me.taldavan.editor.ui.viewer.modules.EditorModularChat;
import me.taldavan.editor.ui.viewer.modules.EditorReturner;
import me.taldavan.editor.ui.viewer.modules.TitleModule;
import me.taldavan.editor.ui.viewer.settings.modules.HeaderFooterModule;
import me.taldavan.editor.ui.viewer.settings.modules.WidthModule;

public class ModularSettingsViewer extends EditorModularChat {

	protected EditorReturner runnable;
	
	public ModularSettingsViewer(EditorReturner runnable){
		this.runnable = runnable;
	}
	
	public void init() {
		addModule(new TitleModule(LanguageConfiguration.SETTINGS_SETTINGS, 2));
		addModule(new HeaderFooterModule());
		addModule(new WidthModule());
		addModule(new BackModule(info -> this.runnable.returnEditor(info)));
	}

}
