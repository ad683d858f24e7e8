/*
 * Captures each message logged through log4j's root logger into a bounded, synchronized history of
 * hoverable chat lines, and refreshes players who have the console viewer open. enable attaches
 * the appender and starts a repeating task; the appender's append adds a line and raises the
 * volatile update flag, which the task consumes by refreshing each ChatAPIInfo whose open chat is
 * a ModularConsoleViewer. While paused, the task skips its work without clearing the flag, so a
 * pending refresh still runs once the viewer is unpaused. The layout and event time are looked up
 * reflectively so both older and newer log4j APIs are handled.
 */
package me.taldavan.editor.ui.viewer.console;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.taldavan.core.players.CorePlayerManager;
import me.taldavan.core.players.chatapi.ChatAPIInfo;
import me.taldavan.core.utils.NMSUtils;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.EditorPlugin;
import me.taldavan.editor.EditorPluginConfiguration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.apache.logging.log4j.core.pattern.RegexReplacement;
import org.bukkit.Bukkit;

public class ConsoleListener{
	
	private static ConsoleListener	listener		= new ConsoleListener();

	/**
	 * One shared instance, created when the class loads; the console modules reach the history and
	 * pause state through it.
	 */
	public static ConsoleListener getInstance(){
		return listener;
	}

	protected ConsoleListener(){
		
	}
	
	public void enable(){
		((Logger)LogManager.getRootLogger()).addAppender(appender);
		// Pre-fill the history with blank lines so the console view starts full
		for(int i = 0; i < 100; i++){
			history.add(new JSONFormatter().append(""));
		}
		// Runs on the server thread every 5 ticks, after a 5-tick delay, so bursts of log lines
		// cause at most one refresh per period.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(EditorPlugin.getInstance(), new Runnable(){
			public void run(){
				if(update){
					if(paused){
						return;
					}
					// Cleared first, so a line logged during the refresh below is shown on the next run.
					update = false;
					for(ChatAPIInfo info : CorePlayerManager.getInstance().getInfo(ChatAPIInfo.class)){
						if(info.getOpenChat() instanceof ModularConsoleViewer){
							info.refresh();
						}
					}
				}
			}
		}, 5, 5);
	}
	
	public List<JSONFormatter> getHistory(){
		return history;
	}
	
	public boolean getPaused(){
		return paused;
	}

	public void togglePaused(){
		this.paused = !this.paused;
	}
	
	/**
	 * Detaches the appender so no further log events enter the history.
	 */
	public void disable(){
		((Logger)LogManager.getRootLogger()).removeAppender(appender);
	}
	
	private LogAppender							appender		= new LogAppender();
	/**
	 * Capped by LimitedArrayList(100) and wrapped for thread safety; any code that iterates it
	 * must hold its lock, as ConsoleLoggerModule does.
	 */
	private List<JSONFormatter>					history			= Collections.synchronizedList(new LimitedArrayList<JSONFormatter>(100));
	private volatile boolean 					update			= false;
	private boolean 							paused			= false;
	/**
	 * Formats the timestamp shown in each line's hover; it is shared, so it is only used inside
	 * the synchronized append.
	 */
	private SimpleDateFormat					sdf				= new SimpleDateFormat("[dd:MM:yyy {HH:mm:s}]");

	/**
	 * Either lookup may be null when the running log4j lacks the method; the null checks in
	 * getLayout and getTime then take the other path.
	 */
	private Method								createLayoutMethod	= NMSUtils.getMethodSilent(PatternLayout.class, "createLayout", new Class[] { String.class, Configuration.class, RegexReplacement.class, String.class, String.class });
	private Method								getMillisMethod	= NMSUtils.getMethodSilent(LogEvent.class, "getMillis", new Class[0]);
	private PatternLayout layout = getLayout();
	
	// Older log4j versions only offer the static createLayout factory; newer ones use the builder
	PatternLayout getLayout(){
		if(createLayoutMethod != null){
			try{
				return (PatternLayout)createLayoutMethod.invoke(null, "%msg", null, null, null, null);
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}
		}
		return PatternLayout.newBuilder().withPattern("%msg").build();
	}
	
	@Plugin(name = "EditorAppender", category = "Core", elementType = "appender", printObject = true)
	class LogAppender extends AbstractAppender{

		public LogAppender(){
			super("EditorAppender", null, layout, false);
		}

		/**
		 * Reports the appender as started whatever its lifecycle state, so log4j hands it events.
		 */
		public boolean isStarted(){
			return true;
		}

		/**
		 * Prefers the reflective getMillis when it exists and returns null if that call throws;
		 * otherwise it reads getTimeMillis directly.
		 */
		public Long getTime(LogEvent event){
			if(getMillisMethod != null){
				try{
					return (Long)getMillisMethod.invoke(event);
				}catch(Exception e){
					e.printStackTrace();
				}
				return null;
			}
			return event.getTimeMillis();
		}

		// Synchronized because logging threads call it at once, and sdf is not thread-safe.
		public synchronized void append(LogEvent event){
			String formattedMessage = event.getMessage().getFormattedMessage();
			// A message with no formatted text is dropped and does not trigger a refresh.
			if(formattedMessage != null){
				// The visible text is the message itself, while the level name and formatted time
				// appear only on hover.
				JSONFormatter formatter = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get()).appendHover(formattedMessage, new ShowTextEvent("Level: " + event.getLevel().name() + "\n" + sdf.format(new Date(getTime(event)))));
				history.add(formatter);
				update = true;
			}
		}
	}
	
}
