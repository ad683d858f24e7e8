package me.taldavan.editor.ui.setters.list;

/**
 * Marker interface with no members; MemorySectionManager implements it alongside SetterManager.
 */
public interface NonListSetter{

		
}
