// Stand-in for Bukkit's scheduler: tasks run on the server thread, counted in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int nextId = 1;

	private static class Task {
		Runnable run;
		long due;
		long period;
	}

	/**
	 * Plugin ignored; Bukkit rejects disabled plugins.
	 */
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay){
		return add(task, delay, -1);
	}

	/**
	 * Negative period repeats every tick; Bukkit runs it once.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period){
		return add(task, delay, Math.max(1, period));
	}

	private synchronized int add(Runnable run, long delay, long period){
		Task t = new Task();
		t.run = run;
		t.due = tick + Math.max(1, delay);
		t.period = period;
		tasks.add(t);
		return nextId++;
	}

	// Runs one tick on the calling (server) thread.
	public void tick(){
		List<Task> due = new ArrayList<>();
		synchronized(this){
			tick++;
			for(Iterator<Task> it = tasks.iterator(); it.hasNext();){
				Task t = it.next();
				if(t.due <= tick){
					due.add(t);
					if(t.period > 0){
						t.due = tick + t.period;
					}else{
						it.remove();
					}
				}
			}
		}
		for(Task t : due){
			try{
				t.run.run();
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
}
