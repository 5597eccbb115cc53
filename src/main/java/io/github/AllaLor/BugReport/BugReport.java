package io.github.AllaLor.BugReport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit plugin that appends /bug and /report entries to two text files and lets admins list, show
 * or delete them. Each entry is written as one line followed by a blank line, so entries sit on
 * even line numbers counted from 0.
 */
public class BugReport extends JavaPlugin
{
	// the names of the text files the reports are written to
	private static final String BugText = "BugsReports.txt";
	/**
	 * Relative names, so both files are resolved against the server's working directory and
	 * created on the first append.
	 */
	private static final String ReportText = "PlayerReport.txt";

	/**
	 * The arguments the command takes, if the admin just wants to list the lines, or show a single line
	 * @param sender usually the admin
	 * @param args numbers for the command
	 * @param fileReader the filereader for the file
	 * @return true if command succeded
	 */
	public boolean readText(CommandSender sender, String[] args, FileReader fileReader)
	{

		try
		{
			// Used to read through the file
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			// used to find what line the reader is at when listing  contant
			int lineNum = 0;
			// Checks if we are listing all lines or finding one line
			if (args.length < 1)
			{
				// used to read the current through the file
				String line;
				// goes through each line of the file
				while ((line = bufferedReader.readLine()) != null)
				{

					// removes the Cra... and yer
					line = line.replaceAll("(Cra)[^&]*?(yer)", "");
					// removes the commas
					line = line.replaceAll(",", "");
					// get rid of the Location.. string
					line = line.replaceAll("(Location)[^&]*(  )", "}  ");


					// Blank separator lines are sent as empty messages with no number, but they
					// are still counted. The numbers shown therefore match what the single-line
					// lookup and "delete" expect.
					if (!line.equals("")) {sender.sendMessage(line + "  line: " + lineNum);}
					else {sender.sendMessage("");};
					lineNum++;
				}
				return true;
			}
			else
			// check if a line number is given
			{
				try
				{
					// used to hold the number given
					int findLine = Integer.parseInt(args[0]);
					// Skipes through to the line they want
					for (int i = 0; i < findLine; i++)
					{
						bufferedReader.readLine();
					}
					// What is in that line
					String line = bufferedReader.readLine();
					// the line number is past the end of the file
					if (line == null)
					{
						return false;
					}
					// removes the commas
					line = line.replaceAll(",", "");
					// Sends the line back to the admin
					sender.sendMessage(line);
					return true;
				}
				// checks if the arguments are not numbers
				catch (NumberFormatException e)
				{
					return false;
				}
			}
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * finds the file and reads it to the user
	 * @param sender usually the admin
	 * @param args the command information admin gives
	 * @param fileToRead The text file name that is being read
	 * @return false for failure, true for success
	 */
	public boolean giveUserText(CommandSender sender, String[] args, String fileToRead)
	{


		try
		{
			// creates a file object by searching for the file
			File file = new File(fileToRead);
			// filereader is now holding the file
			FileReader fileReader = new FileReader(file);
			// compute the request now the file is found
			boolean returnType = readText(sender, args, fileReader);
			// close that file
			fileReader.close();

			// return if that created worked or not
			return returnType;
		}
		// catches the error
		catch (IOException e)
		{
			// we error out
			return false;
		}
	}

	/**
	 * Removes the selected lines from the doc
	 * @param fileName the name of file were goning to be editing
	 * @param beginingLinNum at what line to start deleting at
	 * @param lineCountAmount how many lines to delete starting from the beginingLinNum
	 * @return if it succeeded
	 */
	public boolean deleteLines(String  fileName,int beginingLinNum,int lineCountAmount)
	{
		try
		{
			// Reads the file and stores it
			BufferedReader br=new BufferedReader(new FileReader(fileName));
			// used to create a copy of the org file
			StringBuffer sb=new StringBuffer("");
			// used to tell what line we are on
			int linenumber=0;
			// The whole file is held in memory and then rewritten.
			String line;
			// goes through all the file to copy the data over (besides the lines we don't want)
			while((line=br.readLine())!=null)
			{
				// check if we are at a line we don't want to copy over
				if(linenumber < beginingLinNum || linenumber>=beginingLinNum+lineCountAmount)
				{
					// it is good so we copy it
				sb.append(line+"\n");
				}
				// marks our place
				linenumber++;
			}
			// done reading the original file
			br.close();
			// we have a file that has all the copied data
			FileWriter fw=new FileWriter(new File(fileName));
			// then we overwrite our original file with the one that only has the good data
			fw.write(sb.toString());
			// close.
			fw.close();
			// sucess if the start line was in the file
			return linenumber > beginingLinNum;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Lists the file, shows a line of it, or deletes a report from it
	 * @param sender thats the admin
	 * @param args what we need to know from admin
	 * @param textFile the text document we are editing / reading
	 * @return if it succeeded
	 */
	public boolean handleText(CommandSender sender, String[] args, String textFile)
	{
		//Check if they gave any info, if not then do normal function
		if(args.length!=0)
		{
			//We have info begin to check if it is what we expect
			if(args[0].equals("delete")&&args.length>1)
			{

				// The number is the 0-based line shown by the listing. Two lines are removed
				// because every entry is followed by a blank line; passing an odd number would
				// remove a blank line and the next entry instead.
				try
				{
					//If we get here we want to do the delete option
					int num = Integer.parseInt(args[1]);
					//Deletes the report line and the blank line after it
					boolean State= deleteLines(textFile,num,2);
					//We deleted a line print this to screan
					if(State)
					{
						sender.sendMessage("Line deleted");
					}
					else
					{
						//We failed to delete the line print this to screan
						sender.sendMessage("failed to delete line");
					}
					return State;
				}catch(Exception e)
				{
					return false;
				}

			}
			else
			{
				//Not a delete request so list or show lines
				return giveUserText( sender, args, textFile);
			}
		}
		else
		{
			//They didn't give us any information print all bugs
			return giveUserText( sender, args, textFile);
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{

		if(cmd.getName().equalsIgnoreCase("bug"))
		{ // If the player typed /bug then do the following...
			Player reporter;
			// Returning false makes Bukkit send the command's usage text to the sender.
			if (args.length == 0)
			{
				return false;
			}
			try
			{
				// getting who called this command and where they are
				reporter = (Player) sender;
				Location location = reporter.getLocation();

				// Opened in append mode. The "\n\n" at the end of each entry is what puts the
				// blank line after every report.
				FileWriter fw = new FileWriter(BugText, true);
				BufferedWriter bw = new BufferedWriter(fw);
				// write this to the file
				bw.write(sender + "  " + location + "   Bug:" + Arrays.toString(args) + "\n\n");

				if (bw!=null)
				{
					bw.close();
				}
				if (fw != null)
				{
					fw.close();
				}

			} catch (IOException | ClassCastException e)
			{
				// this means it didn't work so we error back to the sender that their report failed
				sender.sendMessage("Bug report failed to send");
				return true;
			}
			// sending back to the user that we got their report
			sender.sendMessage("Bug report was sent, thanks!");
			return true; //If this has happened the function will break and return true.
		}
		if(cmd.getName().equalsIgnoreCase("report"))
		{
			Player reporter;
			// A report needs the player's name plus at least one more argument.
			if (args.length < 2)
			{
				return false;
			}
			try
			{
				// checking if this is valid player
				Player player = Bukkit.getServer().getPlayer(args[0]);
				// we need to get them offline to handle players that haven't logged in
				OfflinePlayer playerOffline = Bukkit.getOfflinePlayer(args[0]);
				boolean hasPlayed = playerOffline.hasPlayedBefore();
				// if they are not an player that has played or is online
				if(player == null && hasPlayed == false)
				{
					// we let the sender know that that name is not vaild
					sender.sendMessage(args[0] +" is not a vaild player name.");
					return false;
				}

				// getting who called this command and where they are
				reporter = (Player) sender;
				Location location = reporter.getLocation();

				FileWriter fw = new FileWriter(ReportText, true);
				BufferedWriter bw = new BufferedWriter(fw);
				// write this to the file
				bw.write(sender + "  " + location + "   Person Reported:" + Arrays.toString(args) + "\n\n");

				if (bw!=null)
				{
					bw.close();
				}
				if (fw != null)
				{
					fw.close();
				}

			} catch (IOException | ClassCastException e)
			{
				// this means it didn't work so we error back to the sender that their report failed
				sender.sendMessage("Player report failed to send");
				return true;
			}

			// sending back to the user that we got their report
			sender.sendMessage("Player report was sent, thanks!");

			return true; //If this has happened the function will break
		}
		if(cmd.getName().equalsIgnoreCase("bugs"))
		{

			//Lists, shows or deletes bug reports and returns if it worked
			return handleText(sender, args, BugText);
		}
		if(cmd.getName().equalsIgnoreCase("reports"))
		{
			//Lists, shows or deletes player reports and returns if it worked
			return handleText(sender, args, ReportText);
		}


		// Returning true for any other command name stops Bukkit from showing a usage message.
		return true; //If this function is ever reached for some reason it will return  true.

	}
}
