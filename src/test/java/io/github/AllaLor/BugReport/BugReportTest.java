/*
 * Drives the plug-in end to end: each test feeds command lines to a fresh StandInServer, loaded
 * through this class's loader, and compares the replies it prints and the report files it leaves
 * in the working folder. The files are deleted before every test, so state carries over only
 * between runs inside one test, as when fileTwoBugs fills the bug file for a later run.
 */
package io.github.AllaLor.BugReport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Runs the plug-in in the stand-in server, which loads it from plugin.yml as its main does. */
class BugReportTest
{
	private static final Path BUGS = Path.of("BugsReports.txt");
	private static final Path REPORTS = Path.of("PlayerReport.txt");
	private static final String LOCATION = "Location{world=world,x=0.0,y=64.0,z=0.0,pitch=0.0,yaw=0.0}";
	/**
	 * An entry is the player, two spaces, the location, three spaces, then the words as an array,
	 * so "lava, leaks" splits into [lava,] and [leaks] and prints as [lava,, leaks].
	 */
	private static final String ALEX_BUG = "CraftPlayer{name=Alex}  " + LOCATION + "   Bug:[lava,, leaks]";
	private static final String STEVE_BUG = "CraftPlayer{name=Steve}  " + LOCATION + "   Bug:[door, stuck]";
	/**
	 * The server's usage text with the label "bugs" put in, sent when the command returns false.
	 */
	private static final String BUGS_USAGE = "[console] /bugs [line | delete line]\n";

	@BeforeEach
	void noReportsYet() throws Exception
	{
		Files.deleteIfExists(BUGS);
		Files.deleteIfExists(REPORTS);
	}

	/**
	 * Joins the lines with newlines so the server reads one command per line, and returns every
	 * reply from every sender in order; the PrintStream flushes on each println.
	 */
	private static String run(String... lines) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StandInServer server = new StandInServer(new PrintStream(out, true));
		server.load(BugReportTest.class.getClassLoader());
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString();
	}

	private static void fileTwoBugs() throws Exception
	{
		run("Alex /bug lava, leaks", "Steve /bug door stuck");
	}

	@Test
	void bugAppendsAnEntryAndABlankLine() throws Exception
	{
		assertEquals("[Alex] Bug report was sent, thanks!\n[Steve] Bug report was sent, thanks!\n",
			run("Alex /bug lava, leaks", "Steve /BUG door stuck"));
		assertEquals(ALEX_BUG + "\n\n" + STEVE_BUG + "\n\n", Files.readString(BUGS));
	}

	@Test
	void reportOfAJoinedPlayerIsListed() throws Exception
	{
		assertEquals("""
			[Alex] Bug report was sent, thanks!
			[Steve] Player report was sent, thanks!
			[console] {name=Steve}  }  Person Reported:[Alex griefing]  line: 0
			[console]\s
			""", run("Alex /bug x", "Steve /report Alex griefing", "console reports"));
	}

	@Test
	void bugsListsEveryLineWithItsNumber() throws Exception
	{
		fileTwoBugs();
		assertEquals("""
			[console] {name=Alex}  }  Bug:[lava leaks]  line: 0
			[console]\s
			[console] {name=Steve}  }  Bug:[door stuck]  line: 2
			[console]\s
			""", run("console bugs"));
	}

	@Test
	void bugsNumberShowsThatLineWithoutCommas() throws Exception
	{
		fileTwoBugs();
		assertEquals("[console] " + STEVE_BUG.replace(",", "") + "\n", run("console bugs 2"));
	}

	@Test
	void bugsDeleteRemovesTheEntryAndItsBlankLine() throws Exception
	{
		fileTwoBugs();
		assertEquals("[console] Line deleted\n", run("console bugs delete 0"));
		assertEquals(STEVE_BUG + "\n\n", Files.readString(BUGS));
	}

	@Test
	void missingWordsOrAnUnknownPlayerGetTheUsage() throws Exception
	{
		assertEquals("""
			[Alex] /bug <what is wrong>
			[Alex] /report <player> <reason>
			[Alex] Nobody is not a vaild player name.
			[Alex] /report <player> <reason>
			""", run("Alex /bug", "Alex /report Steve", "Alex /report Nobody spam"));
		// No file is created when only the usage is shown.
		assertFalse(Files.exists(BUGS) || Files.exists(REPORTS));
	}

	@Test
	void showingAMissingLineGetsTheUsage() throws Exception
	{
		assertEquals(BUGS_USAGE, run("console bugs"));
		fileTwoBugs();
		// A line past the end and a word that is not a number both give the usage.
		assertEquals(BUGS_USAGE + BUGS_USAGE, run("console bugs 99", "console bugs x"));
	}

	@Test
	void deletingAMissingLineFails() throws Exception
	{
		String failed = "[console] failed to delete line\n" + BUGS_USAGE;
		// The usage follows the failure message, so the command returned false after sending it.
		assertEquals(failed, run("console bugs delete 0"));
		fileTwoBugs();
		String before = Files.readString(BUGS);
		assertEquals(failed, run("console bugs delete 99"));
		assertEquals(before, Files.readString(BUGS));
	}
}
