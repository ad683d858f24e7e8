/*
 * Shared ping measurer: a single instance, reached through getInstance, times TCP connects to the
 * configured host and port on a background thread. After each attempt it asks every player whose
 * open chat is the ping viewer to redraw. Settings and results sit in fields that the chat modules
 * read and write from other threads. start launches the loop and disable asks it to end after the
 * current attempt.
 */
package me.taldavan.editor.ui.viewer.ping;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import me.taldavan.core.players.CorePlayerManager;
import me.taldavan.core.players.chatapi.ChatAPIInfo;

public class PingThread{
	
	private static PingThread thread = new PingThread();
	
	public static PingThread getInstance(){
		return thread;
	}
	
	private boolean refresh = true;
	private String url = "google.com";
	private int port = 80;
	/**
	 * Milliseconds from before the connect until after the close or failure, so a failed attempt
	 * also sets it.
	 */
	private long ping = 0;
	
	public PingThread(){
	}
	
	private String error;
	
	public String getError(){
		return error;
	}
	
	public void setError(String error){
		this.error = error;
	}
	
	public String getUrl(){
		return url;
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	public int getPort(){
		return port;
	}
	
	public void setPort(int port){
		this.port = port;
	}
	
	public long getPing(){
		return ping;
	}
	
	public boolean getRefresh(){
		return this.refresh;
	}
	
	public boolean getRunning(){
		return this.running;
	}
	
	public void toggleRefresh(){
		refresh = !refresh;
	}
	
	private volatile boolean stop = false;
	private volatile boolean running = false;
	
	protected void run(){
		running = true;
		while(!stop){
			// Without auto refresh only a single measurement is taken
			if(!refresh){
				stop = true;
			}
			long sent = System.currentTimeMillis();
			try{
			    Socket socket = new Socket();
				// 1000 ms timeout, so a connect that times out takes about one second.
				socket.connect(new InetSocketAddress(url, port), 1000);
				socket.close();
				error = null;
			}catch(Exception ex){
				// Any failure ends the loop, even with auto refresh on, and leaves the message for
				// the error module.
				error = ex.toString();
				stop = true;
			}
			ping = System.currentTimeMillis() - sent;
			refresh();
		}
		// Reset so a later start enters the loop instead of skipping it.
		stop = false;
		running = false;
		// A final redraw lets the viewer switch its link from stop to start now that running is
		// false.
		refresh();
	}
	
	protected void refresh(){
		List<ChatAPIInfo> list = CorePlayerManager.getInstance().getInfo(ChatAPIInfo.class);
		for(ChatAPIInfo info : list){
			if(info.getOpenChat() instanceof ModularPingViewer){
				info.refresh();
			}
		}
	}
	
	public synchronized void start(){
		// Ignored while a loop still runs, so only one loop at a time uses the shared state.
		if(running){
			return;
		}
		running = true;
		new Thread(()->{
			run();
		}).start();
	}
	
	public void disable(){
		stop = true;
	}
	
}
