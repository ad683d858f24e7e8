/*
 * Turns a string argument into a value of type A and names that type.
 */
package me.taldavan.editor.converter;

public abstract class Converter<A> {
	public abstract A convert(String arg) throws Exception;
	public abstract String getName();
}
