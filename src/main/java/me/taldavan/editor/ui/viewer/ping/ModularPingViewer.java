/*
 * Editor chat view for the ping tool, made of a settings module in the centre and, in the footer,
 * a back link, an error line, a yellow bar and a start/stop link. The constructor adds no modules,
 * so init must run before the view is shown.
 */
package me.taldavan.editor.ui.viewer.ping;

import me.taldavan.editor.ui.viewer.modules.BackModule;
import me.taldavan.editor.ui.viewer.modules.EditorModularChat;
import me.taldavan.editor.ui.viewer.modules.EditorReturner;
import me.taldavan.editor.ui.viewer.modules.FooterBarModule;
import me.taldavan.editor.ui.viewer.ping.modules.PingErrorModule;
import me.taldavan.editor.ui.viewer.ping.modules.PingSettingsModule;
import me.taldavan.editor.ui.viewer.ping.modules.PingStartModule;

public class ModularPingViewer extends EditorModularChat{
	
	protected EditorReturner runnable;
	
	public ModularPingViewer(EditorReturner runnable){
		this.runnable = runnable;
	}
	
	public void init(){
		addModule(new PingSettingsModule());
        // false leaves the line open, so the next footer output continues on the back link's line.
        // The lambda reads runnable when invoked, not when the module is built.
        addModule(new BackModule(info -> runnable.returnEditor(info), false));
		addModule(new PingErrorModule());
		addModule(new FooterBarModule());
		addModule(new PingStartModule());
	}
}
