package me.taldavan.editor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.bukkit.Bukkit;

/**
 * Runs the server stand-in in its own process, from a fresh server folder, with the plug-in built
 * from target/classes in plugins/, as the README starts it. The player types through standard
 * input; what the player's chat shows is read from standard output.
 */
public class TestServer implements AutoCloseable{
	
	public static final String PLAYER = "Steve";
	public static final String UUID_STRING = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER).getBytes(StandardCharsets.UTF_8)).toString();
	
	public final File folder;
	private Process process;
	private Writer in;
	private final StringBuffer out = new StringBuffer();
	private final StringBuffer err = new StringBuffer();
	/** Where the output of the last type() call begins. */
	private int mark = 0;
	
	public TestServer() throws IOException{
		folder = Files.createTempDirectory("editor-server").toFile();
	}
	
	/**
	 * A server folder that lets PLAYER in, without starting the server.
	 */
	public static TestServer allowed() throws IOException{
		TestServer server = new TestServer();
		server.write("plugins/Editor/config.yml", "Allowed:\n  List:\n  - " + PLAYER + "\n");
		return server;
	}
	
	public File file(String path){
		return new File(folder, path);
	}
	
	public File write(String path, String text) throws IOException{
		File file = file(path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}
	
	public String read(String path) throws IOException{
		return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
	}
	
	public TestServer start() throws Exception{
		return start(null);
	}
	
	/**
	 * pluginYml replaces the plug-in's own plugin.yml when not null.
	 */
	public TestServer start(String pluginYml) throws Exception{
		File classes = new File(TestServer.class.getResource("/plugin.yml").toURI()).getParentFile();
		file("plugins").mkdirs();
		try(JarOutputStream jar = new JarOutputStream(new FileOutputStream(file("plugins/editor.jar")))){
			Path root = classes.toPath();
			for(Path path : (Iterable<Path>)Files.walk(root).filter(Files::isRegularFile)::iterator){
				jar.putNextEntry(new JarEntry(root.relativize(path).toString().replace(File.separatorChar, '/')));
				if(pluginYml != null && path.getFileName().toString().equals("plugin.yml")){
					jar.write(pluginYml.getBytes(StandardCharsets.UTF_8));
				}else{
					jar.write(Files.readAllBytes(path));
				}
			}
		}
		String stubs = new File(Bukkit.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		process = new ProcessBuilder(java, "-cp", stubs, "org.bukkit.craftbukkit.Main", PLAYER).directory(folder).start();
		in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
		pump(process.getInputStream(), out);
		pump(process.getErrorStream(), err);
		waitFor("joined the game", err);
		return this;
	}
	
	private static void pump(InputStream stream, StringBuffer buffer){
		Thread thread = new Thread(() -> {
			byte[] data = new byte[8192];
			int n;
			try{
				while((n = stream.read(data)) > 0){
					buffer.append(new String(data, 0, n, StandardCharsets.UTF_8));
				}
			}catch(IOException ignored){}
		});
		thread.setDaemon(true);
		thread.start();
	}
	
	/**
	 * Types one line and waits until the chat has shown text, returning the chat output that
	 * this line produced.
	 */
	public String type(String line, String text) throws Exception{
		mark = out.length();
		send(line);
		return waitFor(text);
	}
	
	public void send(String line) throws IOException{
		in.write(line + "\n");
		in.flush();
	}
	
	/**
	 * Waits until text shows in the chat after the last typed line; returns the output since then.
	 */
	public String waitFor(String text) throws Exception{
		waitFor(text, out);
		return out.substring(mark);
	}
	
	private void waitFor(String text, StringBuffer buffer) throws Exception{
		long end = System.currentTimeMillis() + 20000;
		while(buffer.indexOf(text, buffer == out ? mark : 0) < 0){
			if(System.currentTimeMillis() > end){
				throw new AssertionError("Timed out waiting for \"" + text + "\"\n--- chat:\n" + out.substring(mark) + "\n--- log:\n" + err);
			}
			Thread.sleep(20);
		}
	}
	
	/**
	 * Ends the input, so the server disables the plug-in and stops; returns all of the chat.
	 */
	@Override
	public void close() throws Exception{
		if(process != null){
			in.close();
			if(!process.waitFor(20, java.util.concurrent.TimeUnit.SECONDS)){
				process.destroyForcibly();
			}
		}
	}
	
	public String chat(){
		return out.toString();
	}
	
	public String log(){
		return err.toString();
	}
	
}
