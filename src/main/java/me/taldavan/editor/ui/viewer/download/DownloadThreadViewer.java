/*
 * Shows a live status page for one DownloadThread and keeps it current by polling the thread on
 * the server's main thread. Construction schedules a one-tick task that reschedules itself until
 * the thread reports finished; it then calls the subclass's finished hook and stops. Each run
 * recomputes speed and ETA every 20 runs and asks each editor player to refresh this viewer. open
 * renders URL, file, speed, progress, sizes, ETA and any error, with back and cancel buttons that
 * feed onCommand.
 */
package me.taldavan.editor.ui.viewer.download;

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

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public abstract class DownloadThreadViewer extends Viewer implements CommandAccepter{

	private DownloadThread	thread;
	/**
	 * Counts scheduler runs; when it reaches 20, speed becomes the bytes read over those 20 ticks,
	 * shown as bytes per second.
	 */
	private int				ticks	= 0;
	private int				speed = 0;
	private double			eta	= 0;

	public DownloadThreadViewer(DownloadThread thread){
		this.thread = thread;
		updateLater();
	}

	private void updateLater(){
		Bukkit.getScheduler().scheduleSyncDelayedTask(EditorPlugin.getInstance(), new Runnable(){
			@Override
			public void run(){
				ticks++;
				if(ticks == 20){
					speed = thread.getDownloadSince();
					// Remaining bytes are divided by bytes per second using integer operands, so
					// eta is whole seconds: 10,000,000 total and 2,000,000 done at 500,000 per
					// second gives 16. A speed of 0 becomes 1 to avoid division by zero.
					eta = ((thread.getDownloadTotal() - thread.getDownloaded()) / (speed != 0 ? speed : 1));
					ticks = 0;
				}
				// The task only reschedules while unfinished, so finished() runs once; a cancel
				// also ends polling because it sets finished.
				if(!thread.getFinished()){
					updateLater();
				}else{
					finished(DownloadThreadViewer.this);
				}
				for(EditorInfo info : CorePlayerManager.getInstance().getInfo(EditorInfo.class)){
					info.refresh(DownloadThreadViewer.this);
				}
			}
		}, 1);
	}

	public abstract void back(EditorInfo info, Player player);

	public abstract void finished(DownloadThreadViewer viewer);

	public DownloadThread getThread(){
		return thread;
	}

	@Override
	public boolean equals(Object o){
		// Equality is by thread identity, so any viewer built on the same DownloadThread equals
		// this one.
		if(!(o instanceof DownloadThreadViewer)){ return false; }
		return ((DownloadThreadViewer) o).thread == this.thread;
	}

	protected String convertFileSize(double bytes){
		String result = "";
		// Thresholds are powers of 1024: 1536 bytes gives "1.50 KB" and 512 gives "512 Bytes".
		if(bytes >= 1073741824){
			result = String.format("%.2f ", bytes / 1073741824.0) + "GB";
		}else if(bytes >= 1048576){
			result = String.format("%.2f ", bytes / 1048576.0) + "MB";
		}else if(bytes >= 1024){
			result = String.format("%.2f ", bytes / 1024.0) + "KB";
		}else{
			result = String.format("%.0f ", bytes) + "Bytes";
		}
		return result;
	}

	protected String convertTime(double seconds){
		int d = 0;
		int h = 0;
		int m = 0;

		// Repeated subtraction splits seconds into days, hours and minutes; 3725 gives "1h 2m 5
		// s", and every zero unit except seconds is left out.
		while(seconds >= 86400){
			seconds -= 86400;
			d++;
		}

		while(seconds >= 3600){
			seconds -= 3600;
			h++;
		}

		while(seconds >= 60){
			seconds -= 60;
			m++;
		}

		String result = "";

		if(d > 0){
			result += d + "d ";
		}

		if(h > 0){
			result += h + "h ";
		}

		if(m > 0){
			result += m + "m ";
		}
		result += String.format("%.0f ", seconds) + "s";
		return result;
	}

	@Override
	public void onCommand(EditorInfo info, Player player, Command command, String label, String[] args){
		switch(args[0]){
		case "cancel":
			// Cancel is ignored until the thread has been started.
			if(!thread.getStarted()){ return; }
			thread.cancel();
			break;
		case "back":
			back(info, player);
			break;
		}
	}

	public String getDownloadTotalFormatted(){
		return convertFileSize(thread.getDownloadTotal());
	}

	public String getDownloadedFormatted(){
		return convertFileSize(thread.getDownloaded());
	}

	public String getSpeedFormatted(){
		return convertFileSize(speed) + "/s";
	}

	public String getProgressFormatted(){
		return String.format("%.2f ", thread.getProgress()) + "%";
	}

	public String getETAFormatted(){
		return convertTime(eta);
	}

	@Override
	public void open(EditorInfo info, Player player){
		JSONFormatter json = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get()).append(info.getHeaderFooterString()).newLine();
		json.append(" ").append("URL: ");
		String url = thread.getDownloadURL();
		if(url.length() > info.getTextWidth()){
			url = url.substring(url.length() - info.getTextWidth());
		}
		json.append(url);
		json.newLine();
		json.append(" ").append("File: ");
		url = thread.getTo().getAbsolutePath();
		if(url.length() > info.getTextWidth()){
			url = url.substring(url.length() - info.getTextWidth());
		}
		json.append(url);
		json.newLine(2);
		json.append(" ").append("Download Info").newLine();
		json.append(" ").append(getSpeedFormatted() + " | " + getProgressFormatted()).newLine();
		json.append(" ").append(getDownloadedFormatted() + "/" + getDownloadTotalFormatted()).newLine();
		json.append(" ").append("ETA: " + getETAFormatted()).newLine();
		// The error line is emitted even when empty, so the rows below it keep their place.
		json.append(" ").append(thread.getError() != null ? ChatColor.RED + "Error: " + thread.getError() : "").newLine();
		json.newLine(9);
		json.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back"));
		json.append(ChatColor.GOLD + " | " + ChatColor.RESET).appendHoverClick(LanguageConfiguration.GLOBAL_CANCEL.getMessage(), new ShowTextEvent(LanguageConfiguration.GLOBAL_CANCEL_HOVER.getMessage()), new RunCommandEvent(getCommand() + " cancel")).newLine();
		json.append(info.getHeaderFooterString());
		send(json, info);
	}

}
