// Stand-in for Bukkit's PluginManager: event listener registration and event calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();

	/**
	 * Ignores plugin; Bukkit requires it enabled.
	 */
	public void registerEvents(Listener listener, Plugin plugin){
		listeners.add(listener);
	}

	public void callEvent(Event event){
		for(Listener listener : new ArrayList<>(listeners)){
			// Public methods only; Bukkit also finds private handlers.
			for(Method m : listener.getClass().getMethods()){
				if(m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isAssignableFrom(event.getClass())){
					try{
						m.setAccessible(true);
						m.invoke(listener, event);
					}catch(ReflectiveOperationException e){
						e.printStackTrace();
					}
				}
			}
		}
	}
}
