/*
 * Starts at most one profiling sampler at a time and prints its finished result as JSON to
 * standard output. The no-argument start() supplies a 30-second timeout and an interval of 10. The
 * other start() picks the threads to sample and builds the sampler under activeSamplerMutex. It
 * then registers completion handlers that log errors, free the slot and print the output.
 */
package me.taldavan.editor.ui.viewer.profilier;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.gson.JsonObject;

import java.util.Timer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import me.taldavan.core.warmroast.Sampler;
import me.taldavan.core.warmroast.ThreadDumper;

public class SamplerThread{

	private final Timer samplingThread = new Timer("spark-sampling-thread", true);
	private final ExecutorService workerPool = Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat("editor-thread-%d").build());


    private static final Object[] activeSamplerMutex = new Object[0];
	
	private Sampler activeSampler = null;

	public void start(){
		int timeout = 30;
		int interval = 10;
		String threadSelector = null;
		// A timeout of -1 means no time limit; any other timeout of 10 or less starts nothing.
		if(timeout != -1 && timeout <= 10){
			return;
		}
		if(interval <= 0){
			interval = 10;
		}
		this.start(timeout, interval, threadSelector);
	}

	public void start(int timeout, int interval, String threadSelector){
		ThreadDumper dumper;
		// Null samples only the calling thread, and "*" samples all threads.
		if(threadSelector == null){
			dumper = new ThreadDumper.Specific(new long[]{Thread.currentThread().getId()});
		}else if(threadSelector.equals("*")){
			dumper = new ThreadDumper.All();
		}else{
			dumper = new ThreadDumper.Specific(threadSelector);
		}
		Sampler sampler;
		synchronized(activeSamplerMutex){
			// A call made while a sampler is still active is ignored.
			if(activeSampler != null){
				return;
			}
            SamplerBuilder builder = new SamplerBuilder();
            builder.threadDumper(dumper);
            if(timeout != -1){
                builder.completeAfter(timeout, (TimeUnit.SECONDS));
            }
			builder.samplingInterval(interval);
			sampler = activeSampler = builder.start(this.samplingThread, this.workerPool);
		}
		CompletableFuture<Sampler> future = sampler.getFuture();
		
		future.whenCompleteAsync((s, e)->{
			if(e != null){
				e.printStackTrace();
			}
		});

		future.whenCompleteAsync((s, t)->{
			synchronized(activeSamplerMutex){
				// Clears the slot only if it still holds this sampler, so a newer one stays
				// registered.
				if(sampler == activeSampler){
					activeSampler = null;
				}
			}
		});
		
		if(timeout != -1){
			// Runs only when the sampler completes normally, so a failed run prints nothing here.
			future.thenAcceptAsync((s)->{
				JsonObject object = sampler.formOutput();
				System.out.print(object);
			});
		}
	}
	
	
}
