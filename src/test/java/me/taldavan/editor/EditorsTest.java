/*
 * Drives the editor end to end by typing "/editor" commands on a started test server, then checks
 * the chat output and the files on disk. browse writes the fixtures, starts the server and moves
 * from the first prompt into the file browser. on types one command and waits until the screen
 * holding the expected text has reached its footer. has and lacks check substrings and print the
 * whole output when they fail. zip, dir15 and lines build archives, entry lists and text for the
 * fixtures. Each test holds its server in try-with-resources so it is closed on failure too.
 */
package me.taldavan.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * Opening files by extension, the config, JSON, text and zip editors and the value setters,
 * then the rules they rest on.
 */
public class EditorsTest{
	
	/** A started server whose folder holds the given name/text pairs, at the file browser. */
	private static TestServer browse(String... files) throws Exception{
		TestServer s = TestServer.allowed();
		// files holds name/text pairs, so the loop steps by two; an odd count throws on files[i +
		// 1].
		for(int i = 0; i < files.length; i += 2){
			s.write(files[i], files[i + 1]);
		}
		s.start();
		// The first screen is a prompt with an Ok button; pressing it with "0" reaches the
		// browser, which is known by its close button.
		s.type("/editor", "Ok [/editor 0]");
		on(s, "0", "[/editor close]");
		return s;
	}
	
	/** Types "/editor args"; returns its output once the screen holding text has shown in full. */
	private static String on(TestServer s, String args, String text) throws Exception{
		String out = s.type("/editor " + args, text);
		// A screen can reach the chat in several parts, so the expected text may show before the
		// rest of the screen. The loop keeps waiting until a line of dashes (the footer) follows
		// the text. It fails after 20 seconds.
		for(long end = System.currentTimeMillis() + 20000; !out.substring(out.indexOf(text)).contains("-----\n"); out = s.waitFor(text)){
			assertTrue("no footer after " + text, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		return out;
	}
	
	/** From the zip editor's select options: exports to a new folder "out". */
	private static void export(TestServer s) throws Exception{
		// Export opens a folder picker; "new out" makes the folder and "enter out" picks it, and
		// the screen then names out/ as the choice.
		on(s, "select Export", "[/editor return]");
		on(s, "new out", "out/ [/editor select ");
		on(s, "enter out", "out/ [suggest: /editor enter ]");
	}
	
	private static void has(String out, String... parts){
		for(String part : parts){
			// Each failure message holds the whole output, so a failed wait shows what was
			// actually on screen.
			assertTrue("missing \"" + part + "\" in:\n" + out, out.contains(part));
		}
	}
	
	private static void lacks(String out, String... parts){
		for(String part : parts){
			assertFalse("unexpected \"" + part + "\" in:\n" + out, out.contains(part));
		}
	}
	
	/** Names ending in "/" are folders; each file holds its own name. */
	private static void zip(File file, String... names) throws Exception{
		// Closing the stream writes the end of the archive; without it ZipFile could not read the
		// file.
		try(ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))){
			for(String name : names){
				zip.putNextEntry(new ZipEntry(name));
				// Folder entries get no bytes, and each file holds its own name, which is what the
				// export tests read back.
				zip.write(name.endsWith("/") ? new byte[0] : name.getBytes(StandardCharsets.UTF_8));
			}
		}
	}
	
	/** "dir/" and dir/z1.txt to dir/z15.txt, then more. */
	private static String[] dir15(String... more){
		// copyOf pads the array with nulls to 16 + more.length slots. Slots 1 to 15 are then
		// filled and more is copied in from 16, so dir15("a/") gives 17 names ending with "a/".
		String[] names = Arrays.copyOf(new String[]{"dir/"}, 16 + more.length);
		for(int i = 1; i <= 15; i++){
			names[i] = "dir/z" + i + ".txt";
		}
		System.arraycopy(more, 0, names, 16, more.length);
		return names;
	}
	
	private static String lines(int from, int to){
		StringBuilder b = new StringBuilder();
		for(int i = from; i <= to; i++){
			b.append("line ").append(i).append('\n');
		}
		return b.toString();
	}
	
	@Test
	public void opensEachFileByItsExtension() throws Exception{
		try(TestServer s = browse("a.yml", "l:\n- 1\n", "b.json", "{\"arr\":[1]}", "c.txt", "t0", "d.properties", "t1", "e.bat", "t2", "f.sh", "t3", "i.log", "x", "j.zip", "not a zip")){
			zip(s.file("g.zip"), "gz/", "gz/x.txt");
			zip(s.file("h.jar"), "hj.txt");
			// The browser lists plugins/ as 1, then a.yml to j.zip as 2 to 11. g.zip and h.jar are
			// written after start, so refresh must run before the row for 11 appears.
			String back = "[/editor open 11]";
			on(s, "refresh", back);
			// plugins/ is 1. A list shows as a list in the config editor, as [...] in the JSON one.
			on(s, "open 2", "l: [1] [/editor edit l]");
			on(s, "back", back);
			on(s, "open 3", "arr: [...] [/editor edit arr]");
			on(s, "back", back);
			// c.txt, d.properties, e.bat and f.sh (rows 4 to 7) all open in the text editor,
			// holding t0 to t3 on their first line.
			for(int i = 0; i < 4; i++){
				on(s, "open " + (4 + i), "[/editor remove 0] t" + i + " [/editor edit 0]");
				on(s, "back", back);
			}
			// A .jar opens in the zip editor like a .zip; close goes back to the browser.
			on(s, "open 8", "gz [/editor openf gz]");
			on(s, "close", back);
			on(s, "open 9", "hj.txt [/editor open hj.txt]");
			on(s, "close", back);
			// A .log has no editor and gets the Ok prompt; j.zip has the right extension but its
			// bytes are no archive.
			has(on(s, "open 10", "Ok [/editor 0]"), "Unsupported file");
			on(s, "0", back);
			// an archive that can't be read
			has(on(s, "open 11", "Ok [/editor 0]"), "Unsupported file");
			on(s, "0", back);
		}
	}
	
	@Test
	public void configEditorWalksSectionsEditsRemovesAndSaves() throws Exception{
		try(TestServer s = browse("a.yml", "top: 1\nsec:\n  inner: 1\n  deep:\n    x: 1\ngone: 1\n")){
			on(s, "open 2", "sec: [...] [/editor edit sec]");
			has(on(s, "edit sec", "[/editor edit deep]"), "Path: < [/editor up] sec", "inner: 1 [/editor edit inner]");
			// Each step of the path is a link: "sec." jumps to sec and "deep" to sec.deep.
			on(s, "edit deep", "sec. [/editor goto sec]deep [/editor goto sec.deep]");
			on(s, "edit x", "Path: sec.deep.x");
			on(s, "set 5", " 5 [suggest: /editor set ]");
			on(s, "back", "x: 5 [/editor edit x]");
			// goto leaves two levels at once, where back from the setter went one.
			on(s, "goto sec", "[/editor edit deep]");
			lacks(on(s, "remove inner", "[/editor edit deep]"), "inner");
			on(s, "up", "[/editor edit gone]");
			lacks(on(s, "remove gone", "[/editor edit sec]"), "gone");
			on(s, "save", "[/editor open 2]");
			String yml = s.read("a.yml");
			// Edits, removals and nesting all reach the file only through save.
			has(yml, "top: 1", "sec:\n  deep:\n    x: 5");
			lacks(yml, "inner", "gone");
		}
	}
	
	@Test
	public void jsonEditorWalksTheTreeEditsRemovesAndSaves() throws Exception{
		try(TestServer s = browse("b.json", "{\"a\":{\"b\":1,\"c\":[1,2,3]},\"r\":\"x\"}")){
			on(s, "open 2", "r: x [/editor edit r]");
			has(on(s, "edit a", "[/editor edit c]"), "Path: < [/editor up] a", "b: 1 [/editor edit b]");
			has(on(s, "edit c", "[/editor edit 1]"), "a. [/editor goto a]c [/editor goto a.c]", "0: 1 [/editor edit 0]");
			// Removing index 0 of [1,2,3] moves the rest up, so 2 is now at 0; setting it to 4
			// gives [4,3].
			on(s, "remove 0", "0: 2 [/editor edit 0]");
			on(s, "edit 0", "Path: a.c.0");
			on(s, "set 4", " 4 [suggest: /editor set ]");
			has(on(s, "back", "1: 3 [/editor edit 1]"), "0: 4 [/editor edit 0]");
			on(s, "goto a", "[/editor edit b]");
			on(s, "edit b", "Path: a.b");
			on(s, "set 5", " 5 [suggest: /editor set ]");
			on(s, "back", "b: 5 [/editor edit b]");
			on(s, "up", "[/editor edit r]");
			lacks(on(s, "remove r", "[/editor edit a]"), "r: x");
			on(s, "save", "[/editor open 2]");
			String json = s.read("b.json");
			// The saved JSON is checked without spaces, as in "c":[4,3].
			has(json, "\"b\":5", "\"c\":[4,3]");
			lacks(json, "\"r\"");
		}
	}
	
	@Test
	public void textEditorAddsRemovesEditsScrollsAndSaves() throws Exception{
		// wide is 66 characters, longer than a row, so the editor cuts it and shows a ▶ button.
		String wide = "wide 0123456789012345678901234567890123456789012345678901234567890";
		try(TestServer s = browse("c.txt", wide + "\n" + lines(2, 30))){
			// A page holds 13 rows; at the top the row for the first line shows characters 0 to
			// 43.
			has(on(s, "open 2", "[/editor line 13]"), "[/editor remove 0] " + wide.substring(0, 44) + " [/editor edit 0]", "▶  [/editor across 1]");
			String out = on(s, "line 1", "[/editor line 14]");
			has(out, "[/editor remove 1] line 2 [/editor edit 1]", "[/editor remove 13] line 14 ");
			lacks(out, "[/editor remove 0]");
			on(s, "add 1 new second line", "[/editor remove 1] new second line [/editor edit 1]");
			lacks(on(s, "remove 2", "[/editor edit 2]"), "line 2 ");
			// Editing a line opens a word editor with one link per word; edit 1 three replaces the
			// second word.
			on(s, "edit 2", "line [suggest: /editor edit 0 line] 3 [suggest: /editor edit 1 3]");
			on(s, "edit 1 three", "[suggest: /editor edit 1 three]");
			on(s, "back", "[/editor remove 2] line three [/editor edit 2]");
			on(s, "edit 3", "line [suggest: /editor edit 0 line] 4 [suggest: /editor edit 1 4]");
			// Removing both words leaves an empty line; back then shows it as row 3 with only an
			// add button.
			on(s, "mode Remove", "4 [/editor remove 1]");
			on(s, "remove 0", "4 [/editor remove 0]");
			on(s, "remove 0", "[/editor back]");
			on(s, "back", "[/editor remove 3]  [+] [suggest: /editor add 4 ]");
			on(s, "line 0", "[/editor line 13]");
			// across 5 moves the view five characters right, so the first row shows characters 5
			// to 48.
			has(on(s, "across 5", "[/editor line 13]"), "[/editor remove 0] " + wide.substring(5, 49) + " [/editor edit 0]", "◀  [/editor across 4]");
			// a save that can't write stays in the editor with its edits
			s.file("c.txt").delete();
			// A folder in place of c.txt makes the save fail; send does not wait, and the next
			// command shows the editor kept its edits.
			s.file("c.txt").mkdir();
			s.send("/editor save");
			// The five-character offset is still in force, so "new second line" shows as "econd
			// line".
			on(s, "line 0", "[/editor remove 1] econd line [/editor edit 1]");
			s.file("c.txt").delete();
			on(s, "save", "[/editor open 2]");
			List<String> file = Files.readAllLines(s.file("c.txt").toPath());
			assertEquals(30, file.size());
			assertEquals(Arrays.asList(wide, "new second line", "line three", "", "line 5"), file.subList(0, 5));
		}
	}
	
	@Test
	public void settersToggleConvertEditWordsAndLists() throws Exception{
		try(TestServer s = browse("a.yml", "flag: false\nnum: 3\ntext: one two three\nnums:\n- 1\n- 2\nempty: []\n")){
			on(s, "open 2", "[/editor edit empty]");
			// A boolean toggles straight away with no setter screen.
			on(s, "edit flag", "flag: true [/editor edit flag]");
			on(s, "edit num", "Value:");
			on(s, "set 12", " 12 [suggest: /editor set ]");
			on(s, "back", "num: 12 [/editor edit num]");
			// A text value with spaces opens the word editor with Edit, Remove and After modes.
			on(s, "edit text", "[Edit] | Remove [/editor mode Remove] | After [/editor mode After]");
			on(s, "edit 1 TWO", " TWO [suggest: /editor edit 1 TWO]");
			on(s, "mode Remove", "one [/editor remove 0] TWO [/editor remove 1]");
			on(s, "remove 0", " TWO [/editor remove 0]");
			on(s, "mode After", "TWO [suggest: /editor after 0 ]");
			// After mode inserts behind a word: "after 0 mid" makes "TWO mid three", and add
			// appends "end" as word 3.
			on(s, "after 0 mid", " mid [suggest: /editor after 1 ]");
			on(s, "add end", " end [suggest: /editor after 3 ]");
			on(s, "back", "text: TWO mid three end [/editor edit text]");
			// List rows are numbered from 1 here. Starting from [1,2], "add 2 3" gives [1,2,3],
			// "set 1 7" gives [7,2,3] and "remove 2" gives [7,3].
			on(s, "edit nums", " 1 [suggest: /editor set 1 1][+] [suggest: /editor add 1 ][-] [/editor remove 1]");
			on(s, "add 2 3", " 3 [suggest: /editor set 3 3]");
			on(s, "set 1 7", " 7 [suggest: /editor set 1 7]");
			on(s, "remove 2", " 3 [suggest: /editor set 2 3]");
			on(s, "back", "nums: [7, 3] [/editor edit nums]");
			// An empty list has no element type to go by, so a type picker comes first.
			on(s, "edit empty", "String [/editor choose String]");
			on(s, "choose String", "[+] [/editor add 0]");
			// With String chosen, each element is built in the word editor; hello and world become
			// one element, "hello world".
			on(s, "add 0", "Add to list");
			on(s, "add hello world", " world [suggest: /editor edit 1 world]");
			on(s, "back", " hello world [/editor set 1]");
			on(s, "add 1", "Add to list");
			on(s, "add bye", " bye [suggest: /editor edit 0 bye]");
			on(s, "back", " bye [/editor set 2]");
			on(s, "back", "empty: [hello world, bye] [/editor edit empty]");
			// No save is typed; the assertion after close expects every edit to be in the file by
			// then.
			s.close();
			assertEquals("flag: true\nnum: 12\ntext: TWO mid three end\nnums:\n- 7\n- 3\nempty:\n- hello world\n- bye\n", s.read("a.yml"));
		}
	}
	
	@Test
	public void zipEditorFoldersDeleteSelectAndExport() throws Exception{
		try(TestServer s = browse()){
			zip(s.file("d.zip"), dir15("old/", "old/o.txt", "gone now.txt", "r.txt", "a/", "a/b/", "a/b/c.txt"));
			on(s, "refresh", "[/editor open 2]");
			has(on(s, "open 2", "[/editor close]"), "old [/editor openf old]", "gone now.txt [/editor open gone now.txt]");
			lacks(on(s, "delete gone now.txt", "[/editor close]"), "gone now.txt");
			lacks(on(s, "deletef old", "[/editor close]"), "openf old");
			on(s, "openf a", "b [/editor openf b]");
			on(s, "openf b", "< [/editor up] a/ [/editor goto a/]b [/editor goto a/b/]");
			on(s, "goto a/", "b [/editor openf b]");
			on(s, "up", "a [/editor openf a]");
			String out = on(s, "openf dir", "[/editor close]");
			has(out, "< [/editor up] dir/", "z1.txt [/editor open z1.txt]", "▼  [/editor line 2]|");
			lacks(out, "z8.txt");
			out = on(s, "line 2", "[/editor close]");
			has(out, "z9.txt [/editor open z9.txt]", "▲  [/editor line 0]");
			lacks(out, "z1.txt", "z10.txt");
			on(s, "line 0", "z1.txt [/editor open z1.txt]");
			on(s, "up", "dir [/editor openf dir]");
			on(s, "select", "[ ] [/editor select r.txt]");
			on(s, "select r.txt", "[x] [/editor select r.txt]");
			on(s, "selectf dir", "[x] [/editor selectf dir]");
			on(s, "multi", "Export [/editor select Export]");
			export(s);
			on(s, "return", "[ ] [/editor select r.txt]");
			assertEquals("r.txt", s.read("out/r.txt"));
			assertEquals("dir/z15.txt", s.read("out/dir/z15.txt"));
			try(ZipFile zip = new ZipFile(s.file("d.zip"))){
				assertTrue(zip.getEntry("r.txt") != null && zip.getEntry("dir/z1.txt") != null);
				assertTrue(zip.getEntry("gone now.txt") == null && zip.getEntry("old/") == null && zip.getEntry("old/o.txt") == null);
			}
		}
	}
	
	@Test
	public void convertersAndSettersOnGoodAndBadInput() throws Exception{
		try(TestServer s = browse("a.yml", "n: 1\nbools:\n- true\n- false\nints:\n- 1\n")){
			on(s, "open 2", "[/editor edit ints]");
			on(s, "edit n", "Value:");
			// "abc" is no integer, so the value stays 1.
			on(s, "set abc", " 1 [suggest: /editor set ]");
			on(s, "back", "n: 1 [/editor edit n]");
			// Only "true", in any case, reads as true.
			on(s, "edit bools", "[/editor remove 2]");
			// "yes" becomes false and "TRUE" becomes true.
			on(s, "set 1 yes", " false [suggest: /editor set 1 false]");
			on(s, "set 2 TRUE", " true [suggest: /editor set 2 true]");
			on(s, "back", "bools: [false, true]");
			on(s, "edit ints", "[/editor remove 1]");
			// A bad value, a bad index and an out-of-range remove each leave the list [1]
			// unchanged.
			lacks(on(s, "add 1 x", "[suggest: /editor add 0 ]"), "[/editor remove 2]");
			has(on(s, "set 1 y", "[suggest: /editor add 0 ]"), " 1 [suggest: /editor set 1 1]");
			has(on(s, "remove 5", "[suggest: /editor add 0 ]"), " 1 [suggest: /editor set 1 1]");
			on(s, "back", "ints: [1] [/editor edit ints]");
			s.close();
			assertEquals("n: 1\nbools:\n- false\n- true\nints:\n- 1\n", s.read("a.yml"));
		}
	}
	
	@Test
	public void listRulesTypePickerAndMixedLists() throws Exception{
		try(TestServer s = browse("a.yml", "empty: []\nmixed:\n- 1\n- a\n")){
			// A list that mixes types gets no edit link.
			lacks(on(s, "open 2", "mixed: [1, a]"), "[/editor edit mixed]");
			String out = on(s, "edit empty", "Type:");
			has(out, "Integer [/editor choose Integer]", "Boolean [/editor choose Boolean]");
			// The picker offers element types only; the list, section and JSON types are left out.
			lacks(out, "ArrayList", "MemorySection", "JSON");
			// Leaving the picker without choosing keeps the list empty.
			on(s, "back", "empty: [] [/editor edit empty]");
			on(s, "edit empty", "Type:");
			on(s, "choose Integer", "[+] [suggest: /editor add 0 ]");
			on(s, "add 0 4", " 4 [suggest: /editor set 1 4]");
			on(s, "back", "empty: [4] [/editor edit empty]");
			// A mixed list opens no setter: the next line still reaches the config editor.
			s.send("/editor edit mixed");
			lacks(on(s, "line 0", "mixed: [1, a]"), "Value:", "Type:");
			s.close();
			assertEquals("empty:\n- 4\nmixed:\n- 1\n- a\n", s.read("a.yml"));
		}
	}
	
	@Test
	public void zipEntriesOutsideTheChosenFolderAreNotExported() throws Exception{
		try(TestServer s = browse()){
			// The archive has an entry whose path leads out of the chosen export folder.
			zip(s.file("e.zip"), "../", "../evil.txt", "ok.txt");
			on(s, "refresh", "[/editor open 2]");
			on(s, "open 2", "[/editor close]");
			on(s, "select", "[ ] [/editor select ok.txt]");
			// Ticking the ".." folder ticks the entry that climbs out of the export folder.
			on(s, "selectf ..", "[x] [/editor selectf ..]");
			on(s, "select ok.txt", "[x] [/editor select ok.txt]");
			on(s, "multi", "Export [/editor select Export]");
			export(s);
			on(s, "return", "[/editor close]");
			// The entry under ".." is skipped; the others are still exported.
			assertFalse(s.file("evil.txt").exists() || s.file("out/evil.txt").exists());
			assertEquals("ok.txt", s.read("out/ok.txt"));
		}
	}
	
	@Test
	public void scrollingClampsInTheEditors() throws Exception{
		StringBuilder keys = new StringBuilder();
		for(int i = 1; i <= 15; i++){
			keys.append("k").append(i).append(": ").append(i).append('\n');
		}
		// b.yml holds one value of 60 words, which is too long for one page of the word editor.
		try(TestServer s = browse("a.yml", keys.toString(), "b.yml", "w:" + " abcdefghij".repeat(60), "c.txt", lines(1, 30))){
			on(s, "open 2", "[/editor edit k1]");
			String out = on(s, "line 99", "[/editor edit k15]");
			has(out, "[/editor edit k3]", "▲  [/editor line 1]|   |   |");
			lacks(out, "[/editor edit k2]");
			on(s, "back", "[/editor open 4]");
			on(s, "open 3", "[/editor edit w]");
			has(on(s, "edit w", "[/editor back]"), "|   |   | ▼  [/editor line 1]| ▼  [/editor line 3]|");
			// lines above and below the page add no blank rows
			has(on(s, "line 1", "[/editor back]"), "Value: \n abcdefghij [suggest: /editor edit 4 ", "abcdefghij]\n[+] [suggest: /editor add ]\n ");
			on(s, "back", "[/editor edit w]");
			on(s, "back", "[/editor open 4]");
			on(s, "open 4", "[/editor edit 0]");
			out = on(s, "line 99", "[/editor edit 29]");
			has(out, "[/editor remove 17] line 18 ", "▲  [/editor line 16]|   |   |");
			lacks(out, "[/editor remove 16]");
		}
	}
	
}
