/*
 * Starts a server whose folder lets Steve in and holds notes.txt. The test then checks the
 * config.yml and language.yml the plug-in writes, the welcome text, and the browser's list.
 */
package me.taldavan.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The plug-in's start, its settings files, and who is let into the editor.
 */
public class StartTest{
	
	@Test
	public void startWritesSettingsAndOpensTheBrowserForAnAllowedPlayer() throws Exception{
		try(TestServer server = TestServer.allowed()){
			// Written before the start so that the browser lists it.
			server.write("notes.txt", "x");
			server.start();
			String config = server.read("plugins/Editor/config.yml");
			assertTrue(config, config.contains("Command: editor") && config.contains("New_Lines: true") && config.contains("- Steve"));
			assertTrue(config, config.contains("Pattern:") && config.contains("'*.extension'") && config.contains("/example1/"));
			assertTrue(server.read("plugins/Editor/language.yml").contains("BACK: '&a< Back'"));
			assertTrue(server.type("/editor", "Ok [/editor 0]").contains("buying the full version"));
			String browser = server.type("/editor 0", "[/editor close]");
			// Each entry's open command carries its index: plugins/ is 1 and notes.txt is 2.
			assertTrue(browser, browser.contains("notes.txt [/editor open 2]") && browser.contains("plugins/ [/editor open 1]"));
		}
	}
	
}
