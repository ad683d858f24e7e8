/*
 * Tests the file browser and the screens it opens by typing commands on a started test server and
 * checking both the chat screen and the folder on disk. start writes a config that allows one
 * player and appends an optional filter, writes the fixture files and opens the browser. type
 * stores each screen in screen, which shows and hides then search. row builds the exact text of
 * one browser row from a path under the root and its index. action, multi and pasteInto chain the
 * commands for the action menu, select mode and paste.
 */
package me.taldavan.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.junit.Test;

/**
 * The file browser, file actions, multi-select and creating files, then the rules
 * they rest on (filter, the server folder as a fence, paste conflicts, failed cut, scroll clamp).
 */
public class FilesTest{
	
	/**
	 * The browser's close button; most waits end on it.
	 */
	private static final String END = "[/editor close]";
	private TestServer server;
	/**
	 * The server folder's canonical path with a trailing "/"; the action and select commands take
	 * absolute paths built from it.
	 */
	private String root;
	/**
	 * The last screen returned by type.
	 */
	private String screen;
	
	/** A server folder holding files (a trailing / makes a folder), started with the browser open. */
	private TestServer start(String filter, String... files) throws Exception{
		server = new TestServer();
		// The filter text is appended as is, so it must be top-level YAML; "" adds no filter.
		server.write("plugins/Editor/config.yml", "Allowed:\n  List:\n  - Steve\n" + filter);
		for(String f : files){
			// A trailing "/" makes a folder; any other name is a file holding its own path.
			if(f.endsWith("/")){
				server.file(f).mkdirs();
			}else{
				server.write(f, f);
			}
		}
		// The canonical path keeps the absolute paths in commands equal to the ones the browser
		// prints.
		root = server.folder.getCanonicalPath() + "/";
		server.start();
		server.type("/editor", "Ok [/editor 0]");
		screen = server.type("/editor 0", END);
		return server;
	}
	
	private String type(String line, String text) throws Exception{
		return screen = server.type(line, text);
	}
	
	/** A browser row: path relative to the root, n its index in the listing. */
	private String row(String path, int n){
		// The search starts before the last character, so a folder's trailing "/" is skipped.
		// Example: row("docs/", 1) is "[/editor action <root>docs]docs/ [/editor open 1]", and
		// "zeta/z.txt" gives the name "z.txt".
		String name = path.substring(path.lastIndexOf('/', path.length() - 2) + 1);
		return "[/editor action " + root + path.replaceAll("/$", "") + "]" + name + " [/editor open " + n + "]";
	}
	
	private void shows(String... texts){
		for(String t : texts){
			assertTrue("missing " + t + " in\n" + screen, screen.contains(t));
		}
	}
	
	private void hides(String... texts){
		for(String t : texts){
			assertFalse("unexpected " + t + " in\n" + screen, screen.contains(t));
		}
	}
	
	/** [*] on path, then the option of the action menu. */
	private void action(String path, String option, String text) throws Exception{
		// Open_With marks the action menu as open.
		type("/editor action " + root + path, "Open_With");
		type("/editor action " + option, text);
	}
	
	/** In select mode: ticks the paths, then the option of the ▼ menu. */
	private void multi(String option, String text, String... paths) throws Exception{
		for(String p : paths){
			// Each tick redraws the browser.
			type("/editor select " + root + p, END);
		}
		type("/editor multi", "Select Options");
		type("/editor select " + option, text);
	}
	
	private void pasteInto(int folder, String text) throws Exception{
		type("/editor open " + folder, END);
		multi("Paste", text);
	}
	
	/** more, then n files named by format from 1 to n. */
	private static String[] series(String format, int n, String... more){
		// copyOf pads with nulls, which the loop fills after more; series("m%02d.txt", 3) gives
		// m01.txt to m03.txt.
		String[] all = Arrays.copyOf(more, more.length + n);
		for(int i = 1; i <= n; i++){
			all[more.length + i - 1] = String.format(format, i);
		}
		return all;
	}
	
	private static String filter(String patterns, String folders){
		return "File:\n  Filter:\n    Pattern: [" + patterns + "]\n    Folders: [" + folders + "]\n";
	}
	
	@Test
	public void browserListsScrollsOpensGoesUpGoesToRefreshesAndFilters() throws Exception{
		try(TestServer s = start(filter("'*.log'", "/hidden/"), series("docs/n%02d.txt", 17, "zeta/z.txt", "alpha.txt", "Beta.txt", "app.log", "hidden/h.txt"))){
			// Folders come before files, and Beta.txt sorts before alpha.txt. app.log is hidden by
			// the pattern and hidden/ by the folder list; no "open 6]" means there are only five
			// rows.
			shows(row("docs/", 1), row("plugins/", 2), row("zeta/", 3), row("Beta.txt", 4), row("alpha.txt", 5));
			hides("app.log", "hidden/", "open 6]");
			type("/editor open 1", END);
			shows("< [/editor up] / [/editor goto ]docs [/editor goto docs/]", row("docs/n01.txt", 1), row("docs/n13.txt", 13));
			shows("|   |   | ▼  [/editor line 1]| ▼  [/editor line 4]|");
			hides("n14");
			type("/editor line 3", END);
			shows(row("docs/n04.txt", 4), row("docs/n16.txt", 16), "| ▲  [/editor line 0]| ▲  [/editor line 2]| ▼  [/editor line 4]| ▼  [/editor line 4]|");
			hides("n03", "n17");
			type("/editor up", END);
			shows(row("alpha.txt", 5));
			type("/editor goto zeta", END);
			shows(row("zeta/z.txt", 1));
			hides("alpha.txt");
			// Neither a missing path nor a file moves the browser; it stays in zeta.
			type("/editor goto nosuch", END);
			type("/editor goto zeta/z.txt", END);
			shows(row("zeta/z.txt", 1));
			s.file("zeta/my dir/in").mkdirs();
			type("/editor refresh", END);
			type("/editor open 1", END);
			// Each open 1 enters the first folder, through "my dir" into "in"; the breadcrumb then
			// links back to "zeta/my dir/", whose name has a space.
			type("/editor open 1", "my dir/ [/editor goto zeta/my dir/]");
			type("/editor goto zeta/my dir/", END);
			shows(row("zeta/my dir/in/", 1));
			// goto with no path returns to the root.
			type("/editor goto", END);
			shows(row("alpha.txt", 5));
			s.write("fresh.txt", "new");
			type("/editor refresh", END);
			shows(row("fresh.txt", 6));
		}
	}
	
	@Test
	public void fileActionsCopyCutDeleteOpenWithAndRename() throws Exception{
		try(TestServer s = start("", "a.yml", "b.txt", "c.txt", "d.txt", "dir/")){
			type("/editor action " + root + "a.yml", "Open_With");
			shows("Rename [/editor action Rename]", "Copy [/editor action Copy]", "Cut [/editor action Cut]", "Delete [/editor action Delete]");
			// The Open_With menu offers all four editors, whatever the file's extension.
			type("/editor action Open_With", "JSON Editor");
			shows("Config Editor [/editor select 0]", "ZIP Editor [/editor select 1]", "Text Editor [/editor select 2]", "JSON Editor [/editor select 3]");
			// a.yml is rewritten before the Text Editor opens it, and the row shows that text as
			// one line.
			s.write("a.yml", "key: value\n");
			type("/editor select 2", "[/editor save]");
			shows("[/editor remove 0] key: value [/editor edit 0]");
			type("/editor back", END);
			
			action("c.txt", "Copy", END);
			// A copy puts the browser in paste state, shown by the Select and ▼ buttons.
			shows("Select [/editor select]▼ [/editor multi]");
			// Row 1 of the root listing is dir.
			pasteInto(1, END);
			shows(row("dir/c.txt", 1));
			assertEquals("c.txt", s.read("dir/c.txt"));
			assertEquals("c.txt", s.read("c.txt"));
			
			type("/editor up", END);
			action("b.txt", "Cut", END);
			pasteInto(1, END);
			shows(row("dir/b.txt", 1));
			assertEquals("b.txt", s.read("dir/b.txt"));
			assertFalse(s.file("b.txt").exists());
			
			type("/editor up", END);
			// The confirm dialog answers No with 1 and Yes with 0.
			action("d.txt", "Delete", "No [/editor 1]");
			shows("Are you sure you want to delete this file?", "d.txt", "Yes [/editor 0]");
			type("/editor 1", END);
			assertTrue(s.file("d.txt").exists());
			action("d.txt", "Delete", "No [/editor 1]");
			type("/editor 0", END);
			hides("d.txt");
			assertFalse(s.file("d.txt").exists());
			// a link in a deleted folder goes, what it links to stays
			s.file("links").mkdir();
			// links/ln points at dir, which must survive the delete of links.
			Files.createSymbolicLink(s.file("links/ln").toPath(), s.file("dir").toPath());
			action("links", "Delete", "No [/editor 1]");
			type("/editor 0", END);
			assertFalse(s.file("links").exists());
			assertEquals("c.txt", s.read("dir/c.txt"));
			
			action("c.txt", "Rename", "Select > [/editor return]");
			shows("Currently Selected:", "Cancel [/editor cancel]");
			// Rename uses the name selector; return does the rename.
			type("/editor enter e.txt", "e.txt [suggest: /editor enter ]");
			type("/editor return", END);
			assertEquals("c.txt", s.read("e.txt"));
			assertFalse(s.file("c.txt").exists());
			// the browser it returns to lists the new name
			shows(row("e.txt", 4));
			hides("c.txt");
		}
	}
	
	@Test
	public void multiSelectCopiesCutsDeletesAndZips() throws Exception{
		try(TestServer s = start("", "a.txt", "b.txt", "c.txt", "x1.txt", "x2.txt", "dir/", "docs/inner.txt", "docs/more.txt", "pack/p1.txt")){
			type("/editor select", END);
			// In select mode each row gains an action button [*] and a tick box; a.txt is row 5,
			// after the four folders.
			shows("[*] [/editor action " + root + "a.txt][ ] [/editor select " + root + "a.txt]a.txt [/editor open 5]");
			type("/editor select " + root + "a.txt", END);
			type("/editor select " + root + "b.txt", END);
			type("/editor select " + root + "docs", END);
			shows("[x] [/editor select " + root + "a.txt]", "[x] [/editor select " + root + "b.txt]", "[ ] [/editor select " + root + "c.txt]", "▼ [/editor multi]");
			type("/editor multi", "Select Options");
			shows("Copy [/editor select Copy]", "Cut [/editor select Cut]", "Delete [/editor select Delete]", "Zip [/editor select Zip]");
			// Paste is offered only after a copy or cut.
			hides("Paste");
			type("/editor select Copy", END);
			pasteInto(1, END);
			assertEquals("a.txt", s.read("dir/a.txt"));
			// A ticked folder is copied with its contents.
			assertEquals("docs/inner.txt", s.read("dir/docs/inner.txt"));
			assertEquals("docs/more.txt", s.read("dir/docs/more.txt"));
			assertEquals("b.txt", s.read("dir/b.txt"));
			assertTrue(s.file("a.txt").exists());
			
			type("/editor up", END);
			multi("Cut", END, "c.txt", "pack");
			pasteInto(1, END);
			assertEquals("c.txt", s.read("dir/c.txt"));
			assertEquals("pack/p1.txt", s.read("dir/pack/p1.txt"));
			// Cut removes the sources, the pack folder included.
			assertFalse(s.file("c.txt").exists() || s.file("pack").exists());
			
			type("/editor up", END);
			multi("Delete", "No [/editor 1]", "x1.txt", "x2.txt");
			// The dialog counts the files to delete.
			shows("Are you sure you want to delete these files?", "2 files");
			type("/editor 0", END);
			assertFalse(s.file("x1.txt").exists() || s.file("x2.txt").exists());
			hides("x1.txt");
			
			multi("Zip", "Select > [/editor return]", "a.txt", "b.txt");
			// The zip name selector does not list a.txt.
			hides("a.txt");
			// ".zip" is added to the name typed.
			type("/editor enter arch", "arch.zip [suggest: /editor enter ]");
			type("/editor return", END);
			try(ZipFile zip = new ZipFile(s.file("arch.zip"))){
				assertTrue(zip.getEntry("a.txt") != null && zip.getEntry("b.txt") != null);
				// Only the two ticked files go into the archive, with no folder entries.
				assertEquals(2, zip.size());
			}
			// the browser it returns to lists the archive
			shows("arch.zip [/editor open");
			// b.txt unticked; Yes makes the archive anew
			multi("Zip", "Select > [/editor return]", "b.txt");
			type("/editor enter arch", "arch.zip [suggest: /editor enter ]");
			type("/editor return", "Do you wish to overwrite?");
			type("/editor 0", END);
			try(ZipFile zip = new ZipFile(s.file("arch.zip"))){
				assertTrue(zip.getEntry("a.txt") != null);
				assertEquals(1, zip.size());
			}
		}
	}
	
	@Test
	public void newFolderAndNewFileThroughTheSelector() throws Exception{
		try(TestServer s = start("", "a.txt", "dir/")){
			type("/editor new", "Create Options");
			shows("Directory [/editor select Directory]", "File [/editor select File]");
			// Choosing Directory opens a selector that lists folders only, with a New Folder
			// button.
			type("/editor select Directory", "Select > [/editor return]");
			shows(" dir/ [/editor select 1]", "New Folder [suggest: /editor new ]");
			hides("a.txt");
			// "new sub/inner" makes both levels at once.
			type("/editor new sub/inner", "sub/ [/editor select 3]");
			assertTrue(s.file("sub/inner").isDirectory());
			// Tab completion of "s" offers the folder sub.
			assertTrue(s.type("tab /editor enter s", "Tab:").contains("Tab: sub\n"));
			type("/editor enter newdir", "newdir/ [suggest: /editor enter ]");
			String folderDone = type("/editor return", END);
			assertTrue(s.file("newdir").isDirectory());
			
			type("/editor new", "Create Options");
			type("/editor select File", "Select > [/editor return]");
			// In the file selector a.txt is 5, after dir, newdir, plugins and sub.
			shows("a.txt [/editor select 5]");
			type("/editor enter made.txt", "made.txt [suggest: /editor enter ]");
			type("/editor return", END);
			assertTrue(s.file("made.txt").isFile());
			// the browser it returns to lists what was made
			assertTrue(folderDone, folderDone.contains(row("newdir/", 2)));
			shows(row("made.txt", 6));
		}
	}
	
	@Test
	public void filterHidesGlobMatchesAndListedFoldersOnly() throws Exception{
		try(TestServer s = start(filter("'*.log', 'secret*'", "/hidden/, deep/inner"), "app.log", "app.log.txt", "applog", "secret.txt", "mysecret.txt",
				"secrets/s.txt", "hidden/h.txt", "hidden2/h.txt", "deep/inner/i.txt", "deep/other/o.txt")){
			shows(row("deep/", 1), row("hidden2/", 2), row("app.log.txt", 4), row("applog", 5), row("mysecret.txt", 6));
			// The trailing space and the "]" keep these checks from matching app.log.txt and
			// mysecret.txt. A pattern matches the whole name, so mysecret.txt stays, and
			// "/hidden/" hides that folder only, not hidden2.
			hides("app.log ", "]secret.txt", "secrets", "hidden/");
			type("/editor open 1", END);
			shows(row("deep/other/", 1));
			// A listed folder below the root, here deep/inner, is hidden while its sibling shows.
			hides("inner");
			type("/editor goto hidden", END);
			// goto into a hidden folder shows none of its files.
			hides("h.txt");
			type("/editor goto", END);
			type("/editor new", "Create Options");
			type("/editor select File", "Select > [/editor return]");
			shows("applog [/editor select");
			hides("app.log ", "secrets");
			type("/editor enter debug.log", "debug.log [suggest");
			// A name that the filter blocks cannot be created; an error prompt comes instead.
			type("/editor return", "Ok [/editor 0]");
			shows("Error creating file, matches blocked filter");
			assertFalse(s.file("debug.log").exists());
		}
	}
	
	@Test
	public void pathsOutsideTheServerFolderAreRefused() throws Exception{
		try(TestServer s = start("", "a.txt")){
			// The outside folder's path begins with the same text as the root, so a check that
			// only compared text prefixes would let it in.
			File out = new File(root.substring(0, root.length() - 1) + "-out");
			try{
				new File(out, "keep").mkdirs();
				// goto outside leaves the browser at the root.
				type("/editor goto " + out, END);
				shows(row("a.txt", 2));
				hides(out.getName());
				type("/editor goto ..", END);
				hides(out.getName());
				type("/editor select", END);
				type("/editor select " + out + "/keep", END);
				// Ticking an outside path adds no tick and no ▼ menu.
				hides("[x]", "▼");
				// No menu shows after an action on an outside path.
				s.send("/editor action " + out + "/keep");
				type("/editor refresh", END);
				assertFalse(s.chat().contains("Action Options"));
				
				type("/editor new", "Create Options");
				type("/editor select File", "Select > [/editor return]");
				type("/editor enter b.txt", "b.txt [suggest");
				// A name leading outside is refused and b.txt stays chosen.
				type("/editor enter ../" + out.getName() + "/evil.txt", "[/editor return]");
				shows("b.txt [suggest");
				type("/editor new ../" + out.getName() + "/made", "[/editor return]");
				type("/editor goto " + out, "[/editor return]");
				hides("keep");
				type("/editor return", END);
				assertTrue(s.file("b.txt").exists());
				// Only keep is left in the outside folder.
				assertEquals(1, out.list().length);
			}finally{
				// listFiles covers direct children only; keep is an empty folder, so each delete
				// here succeeds.
				for(File f : out.listFiles()){
					f.delete();
				}
				out.delete();
			}
		}
	}
	
	@Test
	public void pasteReplacesOrSkipsAndAFailedCutKeepsTheSource() throws Exception{
		try(TestServer s = start("", "a.txt", "b.txt", "x.txt", "dir/a.txt", "dir/b.txt", "dir/x.txt/inner")){
			type("/editor select", END);
			multi("Copy", END, "a.txt", "b.txt");
			// Both names already exist in dir, so each one asks in turn.
			pasteInto(1, "Skip [/editor 1]");
			shows("The destination already has a file named", "a.txt", "Replace [/editor 0]");
			// Replace (0) for a.txt, then Skip (1) for b.txt, which keeps dir/b.txt as it was.
			type("/editor 0", "Skip [/editor 1]");
			shows("b.txt");
			type("/editor 1", END);
			assertEquals("a.txt", s.read("dir/a.txt"));
			assertEquals("dir/b.txt", s.read("dir/b.txt"));
			
			// the copy fails: the name is taken by a folder that is not empty
			type("/editor up", END);
			action("x.txt", "Cut", END);
			pasteInto(1, "Skip [/editor 1]");
			// Replace fails against the full folder, and the cut leaves x.txt in place.
			type("/editor 0", END);
			assertEquals("x.txt", s.read("x.txt"));
			assertEquals("dir/x.txt/inner", s.read("dir/x.txt/inner"));
		}
	}
	
	@Test
	public void theFileSelectorScrollsAndGoesToFolders() throws Exception{
		try(TestServer s = start("", series("m%02d.txt", 14))){
			type("/editor new", "Create Options");
			type("/editor select File", "Select > [/editor return]");
			shows("m01.txt [/editor select 2]", "|   |   | ▼  [/editor line 1]| ▼  [/editor line 4]|");
			type("/editor line 4", "Select > [/editor return]");
			shows("m14.txt [/editor select 15]", "| ▲  [/editor line 0]| ▲  [/editor line 3]|   |   |");
			hides("m03.txt");
			s.file("my dir/in").mkdirs();
			// An unknown folder leaves the selector where it was.
			type("/editor goto nosuch", "Select > [/editor return]");
			type("/editor goto my dir", " in/ [/editor select 1]");
		}
	}
	
	@Test
	public void scrollingPastTheEndShowsTheLastFullPage() throws Exception{
		try(TestServer s = start("", series("m%02d.txt", 20))){
			type("/editor line 100", END);
			shows(row("m08.txt", 9), row("m20.txt", 21), "| ▲  [/editor line 0]| ▲  [/editor line 7]|   |   |");
			hides("m07.txt");
		}
	}
	
}
