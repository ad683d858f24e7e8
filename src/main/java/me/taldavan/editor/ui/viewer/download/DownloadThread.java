/*
 * Streams an HTTP resource into a file on its own thread and exposes counters that another thread
 * polls for progress. run reads 1024-byte chunks and adds each chunk's size to a running total and
 * to a since-last-poll counter. It also updates a percentage against the server-reported content
 * length. start resets the counters before launching, and cancel clears the running flag, which
 * the read loop checks after each read.
 */
package me.taldavan.editor.ui.viewer.download;

import com.google.common.util.concurrent.AtomicDouble;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadThread extends Thread{

	private String					download_url;
	private AtomicInteger			downloaded		= new AtomicInteger(0);
	/**
	 * Bytes read since the last getDownloadSince call, which returns and zeroes it, so each poll
	 * sees only its own interval.
	 */
	private AtomicInteger			dsince			= new AtomicInteger(0);
	private AtomicDouble			progress		= new AtomicDouble(0);
	private long					total			= 0;
	private AtomicBoolean			finished		= new AtomicBoolean(false);
	private AtomicBoolean			running			= new AtomicBoolean(true);
	private boolean					started			= false;
	private File					to;
	private volatile String			error;

	public DownloadThread(String url, File to){
		this.download_url = url;
		this.to = to;
	}

	@Override
	public void run(){
		try{
			URL url = new URL(download_url);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			// total stays 0 until the connection reports its content length here.
			total = urlConnection.getContentLength();
			BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
			FileOutputStream fos = new FileOutputStream(to);
			BufferedOutputStream bout = new BufferedOutputStream(fos, 1024);
			byte data[] = new byte[1024];
			int i = 0;
			while((i = in.read(data, 0, 1024)) >= 0 && running.get()){
				downloaded.addAndGet(i);
				dsince.addAndGet(i);
				// Progress is a percentage; 262,144 bytes of a 1,048,576-byte body gives 25.0.
				progress.set(((double) downloaded.get() / total) * 100);
				bout.write(data, 0, i);
			}
			bout.close();
			in.close();
		}catch(FileNotFoundException e1){
			e1.printStackTrace();
			error = e1.toString();
		}catch(IOException | ClassCastException e1){
			// A URL that is not http or https opens no HttpURLConnection.
			e1.printStackTrace();
			error = e1.toString();
		}
		// finished is set even after an exception, so pollers always see the download end, and
		// error tells the viewer that it failed.
		finished.set(true);
	}

	@Override
	public void start(){
		// started lets the viewer's cancel command act only once the thread has been launched.
		started = true;
		finished.set(false);
		downloaded.set(0);
		dsince.set(0);
		progress.set(0);
		super.start();
	}

	public boolean getStarted(){
		return started;
	}

	public void setRunning(boolean running){
		this.running.set(running);
	}

	public void setFinished(boolean finished){
		this.finished.set(finished);
	}

	public boolean getFinished(){
		return finished.get();
	}

	public boolean getRunning(){
		return running.get();
	}

	public int getDownloadSince(){
		return dsince.getAndSet(0);
	}

	public long getDownloadTotal(){
		return total;
	}

	public int getDownloaded(){
		return downloaded.get();
	}

	public String getDownloadURL(){
		return download_url;
	}

	public String getError(){
		return error;
	}

	public File getTo(){
		return to;
	}

	public double getProgress(){
		return progress.get();
	}

	/**
	 * Setting finished ends the viewer's polling, and clearing running stops the read loop after
	 * its current read.
	 */
	public void cancel(){
		setFinished(true);
		setRunning(false);
	}
}
