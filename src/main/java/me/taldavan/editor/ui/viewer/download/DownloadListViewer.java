/*
 * Lists running downloads with paging, and handles the commands that select a download, start a
 * new one, page the list or return to the file browser. The viewers list is static and shared by
 * all players: a download is added when started and removed by its finished callback. A
 * self-rescheduling task redraws the list every tick, so the progress, speed and ETA text stays
 * current.
 */
package me.taldavan.editor.ui.viewer.download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.taldavan.core.players.CorePlayerManager;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.EditorPlugin;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.CommandAccepter;
import me.taldavan.editor.ui.base.Viewer;
import me.taldavan.editor.ui.viewer.files.FilesViewer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class DownloadListViewer extends Viewer implements CommandAccepter{

	private static DownloadListViewer	dlv		= new DownloadListViewer();

	public static DownloadListViewer getInstance(){
		return dlv;
	}

	/**
	 * The order of this list gives the index that "select" uses, so removing a finished download
	 * shifts the indices of later entries.
	 */
	private static List<DownloadThreadViewer> viewers = new ArrayList<DownloadThreadViewer>();
	
	private DownloadListViewer(){
		updateLater();
	}
	
	// Refreshes every viewer of this list each tick by rescheduling itself
	private void updateLater(){
		Bukkit.getScheduler().scheduleSyncDelayedTask(EditorPlugin.getInstance(), new Runnable(){
			public void run(){
				updateLater();
				for(EditorInfo info : CorePlayerManager.getInstance().getInfo(EditorInfo.class)){
					info.refresh(DownloadListViewer.this);
				}
			}
		}, 1);
	}
	
	@Override
	public void onCommand(EditorInfo info, Player player, Command command, String label, String[] args){
		switch(args[0]){
			case "select":{
				if(args.length != 2){
					return;
				}
				int index;
				try{
					index = Integer.parseInt(args[1]);
				}catch(Exception e){
					return;
				}
				// Out-of-range or negative indices are ignored, so a stale select link for a
				// removed download does nothing.
				if(index < 0 || index >= viewers.size()){
					return;
				}
				DownloadThreadViewer viewer = viewers.get(index);
				info.setViewer(viewer);
			}
			break;
			case "download":{
				// The pre-viewer collects the URL and target file; start then creates the thread
				// and its viewer, and cancel returns to this list.
				DownloadPreViewer viewer = new DownloadPreViewer(){
					public void start(EditorInfo info, Player player, String downloadURL, File to){
						DownloadThread thread = new DownloadThread(downloadURL, to);
						// Back from a single download returns to this shared list, and finished
						// removes it from the list.
						DownloadThreadViewer viewer = new DownloadThreadViewer(thread){
							public void back(EditorInfo info, Player player){
								info.setViewer(DownloadListViewer.this);
							}
							public void finished(DownloadThreadViewer viewer){
								viewers.remove(viewer);
							}
						};
						viewers.add(viewer);
						info.setViewer(viewer);
						// The viewer is registered and shown before the thread starts, so a
						// download that finishes quickly is still removed from a list it is
						// already in.
						thread.start();
					}
					public void cancel(EditorInfo info, Player player){
						info.setViewer(DownloadListViewer.this);
					}
				};
				info.setViewer(viewer);
			}
			break;
			case "back":{
				// Returns to the file browser rooted at the server's working directory.
				info.setViewer(new FilesViewer(new File(System.getProperty("user.dir"))));
			}
			break;
			case "line":{
				if(args.length != 2){
					return;
				}
				// A non-numeric line keeps the current one; open clamps a value past the end.
				try{
					info.setLine(Integer.parseInt(args[1]));
				}catch(Exception e){
					
				}
				info.refresh();
				return;
			}
		}
	}

	public void open(EditorInfo info, Player player){
		JSONFormatter formatter = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get()).append(info.getHeaderFooterString()).newLine();
		formatter.append(" ").appendHoverClick(LanguageConfiguration.GLOBAL_DOWNLOAD.getMessage(), new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWNLOAD_HOVER.getMessage()), new RunCommandEvent(getCommand() + " download")).newLine().newLine();
		// Fourteen rows per page; final_index is the highest first row that still fills a page, so
		// 20 downloads give 6, and a stored line above it is clamped down.
		int lines = 14;
		int i = 0;
		int j = -1;
		boolean paging = false;
		int final_index = viewers.size() - lines;
		if(final_index < 0){
			final_index = 0;
		}
		if(info.getLine() > final_index){
			info.setLine(final_index);
		}
		if(viewers.size() > lines){
			paging = true;
		}
		for(DownloadThreadViewer viewer : viewers){
			j++;
			i++;
			if(i > lines + info.getLine()){
				break;
			}
			if(i > info.getLine()){
				DownloadThread thread = viewer.getThread();
				formatter.append(" ").appendHoverClick(thread.getTo().getName() + " - " + viewer.getProgressFormatted(), new ShowTextEvent(thread.getDownloadURL() + "\n" + thread.getTo().getAbsolutePath() + "\n" + viewer.getSpeedFormatted() + "\n" + viewer.getDownloadedFormatted() + "/" + viewer.getDownloadTotalFormatted() + "\n" + viewer.getETAFormatted()), new RunCommandEvent(getCommand() + " select " + j));
				formatter.newLine();
			}
		}
		// This adds 14 - i blank rows when fewer than 14 entries are listed, keeping the footer in
		// place. 5 downloads give 9 blank rows.
		for(int k = i; k < lines; k++){
			formatter.newLine();
		}
		if(paging){
			formatter.append("                                       ");
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() != 0){
				int back_line = info.getLine() - lines;
				if(back_line < 0){
					back_line = 0;
				}
				formatter.appendHoverClick(" \u25B2 ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage() + " " + lines), new RunCommandEvent(getCommand() + " line " + back_line));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() != 0){
				formatter.appendHoverClick(" \u25B2 ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getLine() - 1)));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.RED + "|").resetAll();
			if(info.getLine() < final_index){
				formatter.appendHoverClick(" \u25BC ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getLine() + 1)));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() < final_index){
				int forward_line = info.getLine() + lines;
				if(forward_line > viewers.size() - lines){
					forward_line = viewers.size() - lines;
				}
				formatter.appendHoverClick(" \u25BC ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage() + " " + lines), new RunCommandEvent(getCommand() + " line " + forward_line));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
		}
		formatter.newLine();
		formatter.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back")).newLine();
		formatter.append(info.getHeaderFooterString());
		send(formatter, info);
	}

}
