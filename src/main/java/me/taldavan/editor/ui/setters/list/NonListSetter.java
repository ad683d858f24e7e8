package me.taldavan.editor.ui.setters.list;

/**
 * Marker interface with no members; setter managers of types that are no list element implement
 * it alongside SetterManager.
 */
public interface NonListSetter{

		
}
