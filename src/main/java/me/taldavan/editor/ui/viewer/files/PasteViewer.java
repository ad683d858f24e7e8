/*
 * Pastes a list of source paths into the current directory one file at a time, stepping through
 * the list with index. Each open call advances index and copies the next file with perform. If the
 * target name already exists, it asks through the dialog whether to replace it.
 */
package me.taldavan.editor.ui.viewer.files;

import java.io.File;
import java.util.List;

import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.util.dialog.Dialog;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public abstract class PasteViewer extends Dialog{
	
	public List<String> files;
	public File current;
	
	public PasteViewer(List<String> files, File current){
		this.files = files;
		this.current = current;
		optiontype = OptionType.YES_NO_OPTION;
		messagetype = MessageType.WARNING_MESSAGE;
		options = new String[]{"                            ", "Replace", "Skip"};
	}
	
	public abstract void onFinish(EditorInfo pl, Player player);

	public abstract void perform(File in, File out);
	
	int index = -1;
	public void open(EditorInfo pl, Player player){
		index++;
		if(files.size() <= index){
			onFinish(pl, player);
			return;
		}
		File in = new File(files.get(index));
		// Pasting into the source's own directory ends the whole run here instead of skipping that
		// one file.
		if(in.getParentFile().equals(current)){
			onFinish(pl, player);
			return;
		}
		File out = new File(current, in.getName());
		if(!out.exists()){
			perform(in, out);
			pl.setViewer(this);
		}else{
			message = new String[]{"              " + ChatColor.YELLOW + "The destination already has a file named", "              " + in.getName()};
			super.open(pl, player);
		}
	}
	
	/**
	 * Only choice 0 overwrites the existing target; any other choice leaves it and just
	 * re-registers this dialog.
	 */
	public void onClick(EditorInfo pl, Player player, int i){
		switch(i){
			case 0:
				File in = new File(files.get(index));
				File out = new File(current, in.getName());
				perform(in, out);
				break;
		}
		pl.setViewer(this);
	}
}
