/*
 * Drives the editor plug-in in a child server process: each type() call writes one line to the
 * server's standard input, blocks for up to 20 seconds until the awaited text appears in the chat
 * printed after that line, and returns that chat for the assertions. The tests that need no setup
 * of their own reuse the server held in shared. A test that must restart the server, or start it
 * with another config or plugin.yml, makes its own TestServer and closes it through
 * try-with-resources. A test does not depend on the screen another test left behind.
 */
package me.taldavan.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The download, main menu, settings, system, worlds and close screens, and the rules they rest
 * on. The screens that need no setup of their own share one running server; each begins with
 * "/editor", which opens the editor afresh.
 */
public class MenuTest{
	
	private static TestServer shared;
	
	@BeforeClass
	public static void startShared() throws Exception{
		// allowed() writes a config.yml that lists PLAYER, and start() returns only once the
		// server log shows the player joined.
		shared = TestServer.allowed().start();
	}
	
	@AfterClass
	public static void stopShared() throws Exception{
		shared.close();
	}
	
	/** Opens the editor and goes from the welcome dialog to the file browser. */
	private static void open(TestServer server) throws Exception{
		// The first line shows the welcome dialog, whose Ok button runs "/editor 0". Waiting for
		// "[/editor close]", the browser's back button, means the browser has finished drawing.
		server.type("/editor", "Ok [/editor 0]");
		server.type("/editor 0", "[/editor close]");
	}
	
	@Test
	public void downloadFetchesAFileAndCancelStopsOne() throws Exception{
		// Each byte is i * 7 cut to a byte, so the content varies and the byte-for-byte check at
		// the end fails if chunks are lost or reordered.
		byte[] body = new byte[3000];
		for(int i = 0; i < body.length; i++){
			body[i] = (byte)(i * 7);
		}
		// Port 0 lets the system pick a free loopback port; a backlog of 0 takes the system
		// default.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A pool of threads lets the slow handler run without holding up other requests.
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/file.bin", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try(OutputStream out = exchange.getResponseBody()){
				out.write(body);
			}
		});
		http.createContext("/slow.bin", exchange -> {
			// Announces 100 * 1024 bytes but sends 1 KB every 100 ms, about ten seconds in all, so
			// the download can be cancelled partway. A write that fails after the client
			// disconnects is ignored.
			exchange.sendResponseHeaders(200, 100 * 1024);
			try(OutputStream out = exchange.getResponseBody()){
				for(int i = 0; i < 100; i++){
					out.write(new byte[1024]);
					out.flush();
					Thread.sleep(100);
				}
			}catch(Exception ignored){}
		});
		http.start();
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		TestServer server = shared;
		try{
			open(server);
			// From the browser this opens the list of downloads, with its own back button. Typing
			// "download" again from that list opens the form with Start.
			server.type("/editor download", "< Back [/editor back]");
			server.type("/editor download", "Start [/editor start]");
			server.type("/editor url " + base + "/file.bin", "URL: " + base + "/file.bin [suggest: /editor url ]");
			// Opens a file picker. The "enter" line names the target file, and "return" brings the
			// name back into the form.
			server.type("/editor file", "Select > [/editor return]");
			server.type("/editor enter dl.bin", "dl.bin [suggest: /editor enter ]");
			server.type("/editor return", "dl.bin [/editor file]");
			// 3000 bytes are shown as 3000 / 1024 = 2.9297, rounded to 2.93 KB.
			assertTrue(server.type("/editor start", "100.00 %").contains("2.93 KB/2.93 KB"));
			// The progress line can arrive before the file reaches full length, so the test polls
			// the file's size before comparing bytes.
			waitForLength(server, "dl.bin", body.length);
			assertArrayEquals(body, Files.readAllBytes(server.file("dl.bin").toPath()));
			
			// Back from a finished download returns to the list; typing "download" there opens a
			// fresh form.
			server.type("/editor back", "< Back [/editor back]");
			server.type("/editor download", "Start [/editor start]");
			server.type("/editor url " + base + "/slow.bin", "slow.bin [suggest: /editor url ]");
			server.type("/editor file", "Select > [/editor return]");
			server.type("/editor enter slow.bin", "slow.bin [suggest: /editor enter ]");
			server.type("/editor return", "slow.bin [/editor file]");
			// A Cancel button shows the download is still running.
			server.type("/editor start", "Cancel [/editor cancel]");
			// A running download is listed as "slow.bin - " and can be chosen as entry 0.
			String list = server.type("/editor back", "[/editor select 0]");
			assertTrue(list, list.contains("slow.bin - "));
			server.type("/editor select 0", "Cancel [/editor cancel]");
			server.type("/editor cancel", "Cancel [/editor cancel]");
			// The length is taken after a pause and checked again after a second pause. An
			// unchanged length below 100 KB shows that writing stopped before the end.
			Thread.sleep(500);
			long length = server.file("slow.bin").length();
			list = server.type("/editor back", "< Back [/editor back]");
			assertFalse(list, list.contains("slow.bin"));
			Thread.sleep(500);
			assertEquals(length, server.file("slow.bin").length());
			assertTrue(length < 100 * 1024);
			
			// a failed download, from a missing page or a URL that is not http, says so and leaves the list
			String[][] failing = {{base + "/missing.bin", "m.bin", "Error: java.io.FileNotFoundException: "}, {"file:" + server.file("dl.bin"), "f.bin", "Error: java.lang.ClassCastException: "}};
			// Each row holds the URL, the target name and the start of the error line to wait for.
			for(String[] f : failing){
				server.type("/editor download", "Start [/editor start]");
				// Only ".bin [suggest" is awaited, since the echoed URL differs from row to row.
				server.type("/editor url " + f[0], ".bin [suggest: /editor url ]");
				server.type("/editor file", "Select > [/editor return]");
				server.type("/editor enter " + f[1], f[1] + " [suggest: /editor enter ]");
				server.type("/editor return", f[1] + " [/editor file]");
				server.type("/editor start", f[2]);
				// The pause gives the failed download time to leave the list before it is checked.
				Thread.sleep(200);
				list = server.type("/editor back", "< Back [/editor back]");
				assertFalse(list, list.contains(f[1]));
			}
			// Back from the list reaches the browser, whose back button is "/editor close".
			server.type("/editor back", "< Back [/editor close]");
		}finally{
			// Stops at once, in finally, so the port is freed even when an assertion fails.
			http.stop(0);
		}
	}
	
	private static void waitForLength(TestServer server, String path, long length) throws Exception{
		// Polls up to 100 times, 50 ms apart, about 5 seconds. On timeout it returns silently and
		// leaves the failure to the caller's assertion.
		for(int i = 0; i < 100 && server.file(path).length() < length; i++){
			Thread.sleep(50);
		}
	}
	
	@Test
	public void mainMenuListsItsPartsAndOpensFiles() throws Exception{
		open(shared);
		// From the browser, "close" opens the main menu, with its title and four entries.
		String menu = shared.type("/editor close", "Close [/editor close]");
		assertTrue(menu, menu.contains(" Editor\n") && menu.contains(" Files [/editor files]\n System [/editor system]\n Worlds [/editor worlds]\n Settings [/editor settings]\n"));
		assertTrue(shared.type("/editor files", "[/editor close]").contains("plugins/ [/editor open "));
	}
	
	@Test
	public void settingsAreKeptPerPlayer() throws Exception{
		// Uses its own server because the test restarts it and changes per-player settings.
		try(TestServer server = TestServer.allowed().start()){
			open(server);
			server.type("/editor close", "Settings [/editor settings]");
			server.type("/editor settings", "Text Width");
			String hf = server.type("/editor hf 20", "- [/editor hf 19] 20 + [/editor hf 21]");
			// A header width of 20 draws a line of exactly 20 dashes.
			assertTrue(hf, hf.contains("\n" + "-".repeat(20) + "\n") && !hf.contains("-".repeat(21)));
			String wide = server.type("/editor twidth 127", "- [/editor twidth 126] 127 + [/editor twidth 128]");
			// At text width 127 the sample line holds 125 A's, and at width 30 it holds 29.
			assertTrue(wide, wide.contains("\n " + "A".repeat(125) + "\n"));
			String tw = server.type("/editor twidth 30", "- [/editor twidth 29] 30 + [/editor twidth 31]");
			assertTrue(tw, tw.contains("\n " + "A".repeat(29) + "\n"));
			server.type("/editor back", "Close [/editor close]");
			// Closing the input stops the server, which lets the plug-in save the player's file
			// before it is read.
			server.close();
			// UUID_STRING is the name-based UUID of "OfflinePlayer:Steve", the name of the
			// per-player file.
			String saved = server.read("plugins/Editor/players/" + TestServer.UUID_STRING + ".yml");
			assertTrue(saved, saved.contains("Header_Footer: 20") && saved.contains("Text_Width: 30"));
			// Restarting in the same folder rebuilds the jar; the saved values must then show on
			// the settings screen.
			server.start();
			open(server);
			server.type("/editor close", "Settings [/editor settings]");
			String settings = server.type("/editor settings", "Text Width");
			assertTrue(settings, settings.contains(" 20 + [/editor hf 21]") && settings.contains(" 30 + [/editor twidth 31]"));
		}
	}
	
	@Test
	public void systemShowsConsolePingAndInfo() throws Exception{
		open(shared);
		shared.type("/editor close", "System [/editor system]");
		shared.type("/editor system", "System Info [/editor info]");
		String info = shared.type("/editor info", "Core count: ");
		assertTrue(info, info.matches("(?s).*Java RAM: \\d+MB / \\d+MB / \\d+MB\n Disk usage: \\d+GB / \\d+GB / \\d+GB\n CPU load: .*"));
		// The child server runs on the same machine and Java home, so its properties match this
		// JVM's.
		assertTrue(info, info.contains("Operating system: " + System.getProperty("os.name")) && info.contains("Java version: " + System.getProperty("java.version"))
				&& info.contains("Core count: " + Runtime.getRuntime().availableProcessors()));
		shared.type("/editor back", "Console [/editor console]");
		
		// "say" also reaches the chat on its own: a line in the console screen is followed by its footer.
		String footer = "\n < Back [/editor back] | ";
		shared.type("/editor console", "Pause [/editor pause]");
		// While the console screen is live, each broadcast is redrawn with the screen's footer
		// after it.
		shared.type("say hello editor", "[Server] hello editor" + footer);
		shared.type("/editor pause", "Play [/editor pause]");
		// Only chat printed after this point is checked for the paused line.
		int before = shared.chat().length();
		shared.type("say while paused", "[Server] while paused");
		// The pause gives a wrongly redrawn screen time to appear before the check.
		Thread.sleep(600);
		assertFalse(shared.chat().substring(before).contains("while paused" + footer));
		// Unpausing redraws the screen, which now includes the line held back while paused.
		shared.type("/editor pause", "[Server] while paused" + footer + "Pause [/editor pause]");
		shared.type("/editor command say via editor", "[Server] via editor" + footer);
		shared.type("/editor back", "Ping [/editor ping]");
		
		// A free loopback port whose acceptor thread takes and closes each connection, so the ping
		// target answers. Once the socket closes at the end of the try, accept throws and the
		// thread ends. The thread is a daemon.
		try(ServerSocket open = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())){
			Thread acceptor = new Thread(() -> {
				try{
					while(true){
						open.accept().close();
					}
				}catch(Exception ignored){}
			});
			acceptor.setDaemon(true);
			acceptor.start();
			int port = open.getLocalPort();
			shared.type("/editor ping", "Refresh: true [/editor refresh]");
			shared.type("/editor url 127.0.0.1", "URL: 127.0.0.1 [suggest: /editor url 127.0.0.1]");
			shared.type("/editor port " + port, "Port: " + port + " [suggest: /editor port " + port + "]");
			shared.type("/editor start", "Stop [/editor stop]");
			shared.type("/editor stop", "Start [/editor start]");
			// Refresh toggles, here from true to false.
			shared.type("/editor refresh", "Refresh: false [/editor refresh]");
		}
		int closed;
		// Takes a free port and closes it, so nothing listens there and the ping fails to connect.
		try(ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())){
			closed = socket.getLocalPort();
		}
		shared.type("/editor port " + closed, "Port: " + closed + " [");
		shared.type("/editor start", "Error: java.net.ConnectException");
		shared.type("/editor back", "System Info [/editor info]");
	}
	
	@Test
	public void worldsListAndSetGameRules() throws Exception{
		open(shared);
		shared.type("/editor close", "Worlds [/editor worlds]");
		String worlds = shared.type("/editor worlds", "world_the_end [/editor select world_the_end]");
		assertTrue(worlds, worlds.contains(" world [/editor select world]\n world_nether [/editor select world_nether]\n"));
		String rules = shared.type("/editor select world_nether", "[/editor line 10]");
		assertTrue(rules, rules.contains("announceAdvancements: true [suggest: /editor set announceAdvancements true]") && !rules.contains("mobGriefing"));
		rules = shared.type("/editor line 10", "spectatorsGenerateChunks: true");
		assertTrue(rules, rules.contains("doWeatherCycle: true") && !rules.contains("doTileDrops") && rules.contains("[/editor line 0]"));
		shared.type("/editor set keepInventory true", "keepInventory: true [suggest: /editor set keepInventory true]");
		shared.type("/editor back", "Worlds [/editor worlds]");
		shared.type("/editor worlds", "world_the_end [/editor select world_the_end]");
		// The rule set on world_nether leaves world unchanged, so rules are kept per world.
		assertTrue(shared.type("/editor select world", "logAdminCommands").contains("keepInventory: false"));
	}
	
	@Test
	public void closeRestoresTheChat() throws Exception{
		open(shared);
		shared.type("/editor close", "Close [/editor close]");
		shared.type("/editor close", "Your chat has been restored");
		// After close, the only output to a subcommand is "/editor", with no screen drawn.
		assertEquals("/editor", shared.type("/editor files", "/editor").trim());
	}
	
	@Test
	public void playerNotOnTheAllowedListGetsNoEditor() throws Exception{
		try(TestServer server = new TestServer().start()){
			// Without the allowed list, neither the welcome dialog nor its Ok command draws a
			// screen.
			assertEquals("/editor", server.type("/editor", "/editor").trim());
			assertEquals("/editor", server.type("/editor 0", "/editor").trim());
		}
	}
	
	@Test
	public void configLanguageAndPermissionsAreRead() throws Exception{
		String pluginYml;
		try(InputStream in = MenuTest.class.getResourceAsStream("/plugin.yml")){
			// Removes the "  editor.download:" key and the four-space-indented lines under it, so
			// that permission is undefined for this run.
			pluginYml = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^  editor\\.download:\\n(    .*\\n)*", "");
		}
		assertFalse(pluginYml.contains("editor.download"));
		try(TestServer server = new TestServer()){
			// Enabled is false and only Alex is listed, yet Steve still opens the editor below.
			server.write("plugins/Editor/config.yml", "Allowed:\n  Enabled: false\n  List:\n  - Alex\n");
			// In YAML single quotes, \n stays a backslash and an n.
			server.write("plugins/Editor/language.yml", "GLOBAL:\n  BACK: '&cGo\\nback'\n");
			server.start(pluginYml);
			String language = server.read("plugins/Editor/language.yml");
			// The custom value survives the start, and missing keys such as TITLE are filled in
			// with defaults.
			assertTrue(language, language.contains("Go\\nback") && language.contains("TITLE: '&eE&ad&bi&9t&5o&dr'"));
			server.type("/editor", "Ok [/editor 0]");
			String browser = server.type("/editor 0", "[/editor close]");
			// The two characters \n become a line break, and &c is not shown as text.
			assertTrue(browser, browser.contains(" Go\nback [/editor close]") && !browser.contains("&c"));
			// Download is refused with a dialog whose Ok returns to the browser.
			assertTrue(server.type("/editor download", "Ok [/editor 0]").contains("You dont have permission to do that."));
			server.type("/editor 0", "back [/editor close]");
		}
	}
	
}
