/*
 * Joins the editor chat module base with the command hook, typed to EditorInfo.
 */
package me.taldavan.editor.ui.viewer.modules;

import me.taldavan.editor.player.EditorInfo;

public abstract class EditorCommandModule extends EditorModule implements CommandModule<EditorInfo>{
}
