package me.taldavan.editor.ui.editors.base;

import java.io.File;

import me.taldavan.editor.ui.base.CommandAccepter;
import me.taldavan.editor.ui.base.Viewer;

/**
 * Base for file editors; file is the edited file, ret is the file to return to when editing ends,
 * and line is the starting scroll line.
 */
public abstract class Editor extends Viewer implements CommandAccepter{
	
	protected File file;
	protected File ret;
	protected int line;
	
	public Editor(File f, File ret, int line){
		this.file = f;
		this.ret = ret;
		this.line = line;
	}
	
	public File getReturn(){
		return ret;
	}
	
	public abstract void close();
	
}
