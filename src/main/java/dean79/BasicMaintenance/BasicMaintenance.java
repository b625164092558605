/*
 * A Bukkit plugin that switches the server into a maintenance state, kicks players who may not
 * stay, and keeps that state across restarts in activation.txt. onEnable does the setup in order:
 * it registers two listeners, creates the plugin folder and a default options file, and parses the
 * options into the langue, mode, motd, motd_text and MAJ fields. It then optionally compares the
 * version against a remote line, loads liste.txt into player_ok, restores enabled from the
 * activation file and starts Metrics. onCommand serves console and players; every maintenance
 * toggle flips enabled, runs kick_player when turning on and rewrites the activation file. Fields
 * without a modifier are package-private, so same-package classes such as the listeners, which
 * receive this instance, can reach them.
 */
package dean79.BasicMaintenance;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class BasicMaintenance extends JavaPlugin 
{
	/**
	 * Every message adds the "[BasicMaintenance]" prefix by hand because this is a shared logger,
	 * not one owned by the plugin.
	 */
	private static final Logger log = Logger.getLogger("Minecraft");
    /**
     * These are the listener objects registered in onEnable.
     */
    private final BasicMaintenancePlayerJoin player_join = new BasicMaintenancePlayerJoin(this);
    /**
     * Both listeners are built during field initialisation and get this plugin, so they exist
     * before onEnable registers them.
     */
    private final BasicMaintenanceChangeMotd change_motd = new BasicMaintenanceChangeMotd(this);
    /**
     * Holds the raw lines of liste.txt, one entry per line, blank lines included; in list mode
     * kick_player keeps a player only when getName() equals one of these entries exactly.
     */
    final ArrayList<String> player_ok=new ArrayList<String>();
    /**
     * 0 means maintenance is off and 1 means it is on; onEnable sets it from activation.txt and
     * each toggle writes the new value back to that file.
     */
    int enabled=0;
    /**
     * Compared case-insensitively with the first line of the update reply in onEnable, and shown
     * by BMversion.
     */
    final String version="1.6.1";
    boolean newversion=false;
    /**
     * These defaults stay in force for any key that has no line in options.txt.
     */
    String langue="fr";
    String mode="op";
    /**
     * The path is relative to the server's working directory, like every other file path here.
     */
    String fichier_maintenancePath = "plugins/BasicMaintenance/activation.txt";
    String motd = "off";
    String motd_text = "Serveur en maintenance";
    String MAJ = "on";
 	boolean countdown=false;
	
	/**
	 * The options must be parsed before the log labels, the activation message and the kick texts
	 * are chosen, because all of them branch on langue.
	 */
	public void onEnable()
	{
		PluginManager pluginManager = Bukkit.getServer().getPluginManager();
        pluginManager.registerEvents(player_join, this);
		pluginManager.registerEvents(change_motd, this);
		
		
		File folder_plugin = new File("plugins/BasicMaintenance");
		// mkdir creates only the last directory, so it relies on the plugins directory already
		// existing.
		if(!folder_plugin.exists()) {folder_plugin.mkdir(); }
		
				
		//création du fichier de config
		File fichier_option = new File("plugins/BasicMaintenance/options.txt");//création du fichier option
		// The defaults are written only when the file is missing; an existing file is never
		// rewritten, so keys added later never reach it.
		if(!fichier_option.exists())
		{
						//Ecriture des options
			try {
				FileWriter fw = new FileWriter(fichier_option);
				fw.write("# Fichier de configuration de BasicMaintenance "+ "\r\n");
				fw.write("# N'utilisez pas TAB. Utilisez des espaces "+ "\r\n");
				fw.write("# Ne modifier pas l'ordre des lignes, sinon le plugin risque de crash, ne rajouter pas non plus de lignes "+ "\r\n");
				fw.write("# [En] Link of the plugin page : http://dev.bukkit.org/server-mods/basicmaintenance/ "+ "\r\n");
				fw.write("# [Fr] Lien de la page du plugin : http://dev.bukkit.org/server-mods/basicmaintenance/pages/basic-maintenance-fr/ "+ "\r\n");
				fw.write("  "+ "\r\n");
				fw.write("# Choix de la langue (fr,en,es,de)  "+ "\r\n");
				fw.write("Langue=fr "+ "\r\n");
				fw.write("  "+ "\r\n");
				fw.write("# Choix du mode pour choisir quels joueurs ont le droit de se connecter lorsque le serveur est en maintenance (op;list;permission) "+ "\r\n");
				fw.write("Mode=op "+ "\r\n");
				fw.write("  "+ "\r\n");
				fw.write("# Affichage du motd 'Serveur en maintenance' (on , off) "+ "\r\n");
				fw.write("Motd=on "+ "\r\n");
				fw.write("# motd personalisé (text) "+ "\r\n");
				fw.write("Motd_text=Serveur en maintenance "+ "\r\n");
				fw.write("# Recherche des mises a jours (on , off) "+ "\r\n");
				fw.write("MAJ=on "+ "\r\n");			
				fw.close();
			} 
			catch (IOException e1) { e1.printStackTrace(); }
		}

				
		
		//Lecture du Fichier de config
		try {
				Scanner scanner = new Scanner(fichier_option);
								
				while(scanner.hasNextLine())
				{
					String line = scanner.nextLine();
					// Any line with a '#' anywhere is skipped whole, so a motd text containing '#'
					// is never read.
					if(!line.contains("#"))
					{
						// This is read before spaces are stripped, so the words keep their
						// spacing. 10 is the length of "Motd_text=", which assumes the key starts
						// the line; "Motd_text=Serveur en maintenance " yields "Serveur en
						// maintenance " with its trailing space.
						if(line.contains("Motd_text=")) { motd_text=line.substring(10);} //lecture du motd personnalisé
						
						//lecture des options
						line = line.replace(" ", "");
						// After the spaces are removed, each offset is the key length plus '='
						// ("Langue=" is 7), so "Langue=fr " becomes "fr". The checks are
						// independent ifs, so a text that merely contains a key name triggers that
						// key as well.
						if(line.contains("Langue")){langue=line.substring(7);}			//lecture de la langue
						if(line.contains("Mode")){mode=line.substring(5);}				//lecture du mode 
						if(line.contains("Motd=")){motd=line.substring(5);}				//lecture du motd
						if(line.contains("MAJ=")){MAJ=line.substring(4);}				//lecture de la recherche des MAJ
					}
				}
				scanner.close();
			}
			
			catch (FileNotFoundException e){e.printStackTrace();}
		
		//Mise en place de la langue des messages de config
		if (langue.equalsIgnoreCase("fr") )
		{
			log.info("[BasicMaintenance] Mode : " + mode); 
			log.info("[BasicMaintenance] Langue : " + langue); 
			log.info("[BasicMaintenance] Motd : " + motd); 
		}
		else if (langue.equalsIgnoreCase("en"))
		{
			log.info("[BasicMaintenance] Mod : " + mode); 
			log.info("[BasicMaintenance] Language : " + langue); 
			log.info("[BasicMaintenance] Motd : " + motd); 
		}
		else if (langue.equalsIgnoreCase("es") )
		{
			log.info("[BasicMaintenance] Modo : " + mode); 
			log.info("[BasicMaintenance] Idioma : " + langue); 
			log.info("[BasicMaintenance] Motd : " + motd); 
		}
		else if (langue.equalsIgnoreCase("de") )
		{ 
			log.info("[BasicMaintenance] Modus : " + mode); 
			log.info("[BasicMaintenance] Sprache : " + langue); 
			log.info("[BasicMaintenance] Motd : " + motd); 
		}
		else
		{
			log.warning("[BasicMaintenance] langue indeterminee -" + langue + "-"); 
			log.info("[BasicMaintenance] Mod : " + mode); 
			log.info("[BasicMaintenance] Motd : " + motd); 
		}
		
		//Gestion de la MAJ
		try
		{
			// Every value except "off", including typos, turns the update check on.
			if(!MAJ.equalsIgnoreCase("off"))
			{
			URL url_version = new URL("http://updates.example/plugins/BMversion.txt");
			BufferedReader in = new BufferedReader(new InputStreamReader(url_version.openStream()));
			// Only the first line of the reply is read. A failed connection lands in the
			// IOException catch and onEnable carries on.
			String inputLine = in.readLine();
			// An empty reply sets nothing. Any other reply than the exact version string, newer or
			// not, sets newversion.
			if(inputLine == null || inputLine.equalsIgnoreCase(version)) {}
			else
			{
				log.warning("[BasicMaintenance] Une nouvelle version est disponible sur bukkit-dev : " +inputLine); 
				newversion=true;
			}
			in.close();
			}
		}
		catch (IOException e1) {e1.printStackTrace();}

		
		//création du fichier de liste
		String filePath = "plugins/BasicMaintenance/liste.txt";
		try
		{
			Scanner scanner = new Scanner(new File(filePath));
			
			while(scanner.hasNextLine())
			{
				String line = scanner.nextLine();
				player_ok.add(line);
			}
			
			scanner.close();
		}
		catch(FileNotFoundException e)
		{
			try
			{
				FileWriter fw=new FileWriter(filePath);
				fw.write(" ");
				fw.close();
			} 
			catch (IOException e1) { e1.printStackTrace(); }
		}
		
		
		//création du fichier d'activation (mode serveur)
		
		try
		{
			// Any line containing the character '1' anywhere turns maintenance on, so "1", "10"
			// and "01" all count; a file holding "0" leaves enabled at its default of 0.
			Scanner scanner = new Scanner(new File(fichier_maintenancePath));
			
			while(scanner.hasNextLine())
			{
				String line = scanner.nextLine();
				if(line.contains("1"))
				{
				enabled = 1;
					if (langue.equalsIgnoreCase("fr") ){log.info("[BasicMaintenance] Maintenance Activé par le fichier de configuration ");}
					else if (langue.equalsIgnoreCase("es") ){log.info("[BasicMaintenance] Desarrollado por el mantenimiento del archivo de configuración ");}
					else if (langue.equalsIgnoreCase("de") ){log.info("[BasicMaintenance] Präsentiert von Aufrechterhaltung der Konfigurationsdatei ");}
					else {log.info("[BasicMaintenance] Maintenance Enabled by the configuration file  ");}
				}	
			}		
			scanner.close();
		}
		catch (FileNotFoundException e)
		{
			// This runs only when the scanner could not open the file, and it writes "0", so the
			// first start begins with maintenance off.
			File fichier_maintenance=new File(fichier_maintenancePath);
			if (!fichier_maintenance.exists())
			{
				try
				{
					FileWriter fw=new FileWriter(fichier_maintenancePath);
					fw.write("0");
					fw.close();
				} 
				catch (IOException e1) { e1.printStackTrace(); }
			}
		}
		
		//Demarrage de Métrics.java
		try
		{
			// Each plotter reports 1 when its language is active and 0 otherwise, so the graph
			// counts servers per language. Failures to start are ignored silently.
			Metrics metrics = new Metrics(this);
			Metrics.Graph graph=metrics.createGraph("Langues");
		
			graph.addPlotter(new Metrics.Plotter("Français") { @Override public int getValue() {if (langue.equalsIgnoreCase("fr") ){return 1;}else{return 0;}}});
			graph.addPlotter(new Metrics.Plotter("Espagnol") { @Override public int getValue() {if (langue.equalsIgnoreCase("es") ){return 1;}else{return 0;}}});
			graph.addPlotter(new Metrics.Plotter("Allemand") { @Override public int getValue() {if (langue.equalsIgnoreCase("de") ){return 1;}else{return 0;}}});
			graph.addPlotter(new Metrics.Plotter("Anglais") { @Override public int getValue() {if (langue.equalsIgnoreCase("en") ){return 1;}else{return 0;}}});
			
			metrics.start();
		}
		catch (IOException e){}
	}


	/**
	 * There is nothing to save here because each toggle already writes the activation file.
	 */
	public void onDisable()
	{	
		
	}
	

	/**
	 * Dispatch is on commandLabel, the alias as typed, not on cmd.getName(). Returning true means
	 * the command was handled; returning false lets Bukkit show the usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,String commandLabel, String[] args)
	{
		// Console branch: there is no op check, and maintenance toggles at once, ignoring any
		// arguments and any countdown.
		if (!(sender instanceof Player))
	        {
				if(commandLabel.equalsIgnoreCase("BMversion"))sender.sendMessage("Plugin BasicMaintenance v" + version + " by mapleworks");
				else if(commandLabel.equalsIgnoreCase("maintenance")) 
				{
					if(enabled == 0)
					{
						enabled = 1;
						if (langue.equalsIgnoreCase("fr") ){getServer().broadcastMessage("[BasicMaintenance] Maintenance Activé par : "+ ChatColor.DARK_GRAY + " la console ");}
						else if (langue.equalsIgnoreCase("es") ){getServer().broadcastMessage("[BasicMaintenance] Desarrollado por mantenimiento : "+ ChatColor.DARK_GRAY + " consolar ");}
						else if (langue.equalsIgnoreCase("de") ){getServer().broadcastMessage("[BasicMaintenance] Präsentiert von Wartung : "+ ChatColor.DARK_GRAY + " trösten ");}
						else {getServer().broadcastMessage("[BasicMaintenance] Maintenance enabled by : "+ ChatColor.DARK_GRAY + " console ");}
						// Players are kicked before the activation file is written; turning
						// maintenance off below kicks no one.
						kick_player();
						//Ecriture dans le fichier d'activation
						try
						{
							FileWriter fw=new FileWriter(fichier_maintenancePath);
							fw.write("1");
							fw.close();
						} 
						catch (IOException e1) { e1.printStackTrace(); }
					}
					else
					{
						enabled = 0;

						if (langue.equalsIgnoreCase("fr") ){getServer().broadcastMessage("[BasicMaintenance] Maintenance Désactivé par : "+ ChatColor.DARK_GRAY + " la console ");}
						else if (langue.equalsIgnoreCase("es") ){getServer().broadcastMessage("[BasicMaintenance] Inhabilitado por mantenimiento : "+ ChatColor.DARK_GRAY + " consolar ");}
						else if (langue.equalsIgnoreCase("de") ){getServer().broadcastMessage("[BasicMaintenance] Deaktiviert Wartung : "+ ChatColor.DARK_GRAY + " trösten ");}
						else {getServer().broadcastMessage("[BasicMaintenance] Maintenance disabled by : "+ ChatColor.DARK_GRAY + " console ");}
						//Ecriture dans le fichier d'activation
						try
						{
							FileWriter fw=new FileWriter(fichier_maintenancePath);
							fw.write("0");
							fw.close();
						} 
						catch (IOException e1) { e1.printStackTrace(); }
					}								
				}
				else if(commandLabel.equalsIgnoreCase("BMhelp"))
				{
					if (langue.equalsIgnoreCase("fr") )
					{
						sender.sendMessage("[BasicMaintenance] Commandes disponibles :");
						sender.sendMessage("/BMversion : permet de voir la version du plugin.");
						sender.sendMessage("/maintenance : permet de (dé)activer la maintenance (OP Only)");
						sender.sendMessage("/BMhelp permet de voir ce message.");
						sender.sendMessage("/changemotd  Change le motd");
					}
					else if (langue.equalsIgnoreCase("es") )
					{
						sender.sendMessage("[BasicMaintenance] Los comandos disponibles :");
						sender.sendMessage("/BMversion : Puede ver la versión del plugin.");
						sender.sendMessage("/maintenance : puede (des)activar mantenimiento (OP Only)");
						sender.sendMessage("/BMhelp Puede ver este mensaje.");
						sender.sendMessage("/changemotd  Change the motd");
					}
					else if (langue.equalsIgnoreCase("de") )
					{
						sender.sendMessage("[BasicMaintenance] Verfügbare Befehle :");
						sender.sendMessage("/BMversion : können die Version des Plugins zu sehen.");
						sender.sendMessage("/maintenance : können (de) aktivieren Sie den Dienst (OP Only)");
						sender.sendMessage("/BMhelp Diese Meldung wird angezeigt.");
						sender.sendMessage("/changemotd  Change the motd");
					}
					else
					{
						sender.sendMessage("[BasicMaintenance] Commands availables :");
						sender.sendMessage("/BMversion : Displays author and the plugin version.");
						sender.sendMessage("/maintenance : can (de)activate maintenance (OP Only)");
						sender.sendMessage("/BMhelp Displays this message.");
						sender.sendMessage("/changemotd  Change the motd");
					}
				}
				else
				{
					// Any other label, changemotd included, is refused here as player-only.
					if (langue.equalsIgnoreCase("fr") ){sender.sendMessage("Commande uniquement utilisable par les joueurs.");}
					else if (langue.equalsIgnoreCase("es") ){sender.sendMessage("El comando sólo se puede utilizar por los jugadores.");}
					else if (langue.equalsIgnoreCase("de") ){sender.sendMessage("Befehl nur das von Spielern.");}
					else {sender.sendMessage("Command only usable by players.");}
				}
				
		// The console path always reports the command as handled.
		return true;
	        } 
		
		else
		{
			Player player = (Player) sender;
						
			if(commandLabel.equalsIgnoreCase("BMhelp"))
			{		
				if (langue.equalsIgnoreCase("fr") )
				{
					sender.sendMessage(ChatColor.GRAY +"[BasicMaintenance] Commandes disponibles :");
					sender.sendMessage(ChatColor.GRAY +"/BMversion : permet de voir la version du plugin.");
					sender.sendMessage(ChatColor.GRAY +"/maintenance <sec> : permet de (dé)activer la maintenance (OP Only)");
					sender.sendMessage(ChatColor.GRAY +"/BMhelp permet de voir ce message.");
					sender.sendMessage(ChatColor.GRAY +"/changemotd  Change le motd");
				}
				else if (langue.equalsIgnoreCase("es") )
				{
					sender.sendMessage(ChatColor.GRAY +"[BasicMaintenance] Los comandos disponibles :");
					sender.sendMessage(ChatColor.GRAY +"/BMversion : Puede ver la versión del plugin.");
					sender.sendMessage(ChatColor.GRAY +"/maintenance <sec> : puede (des)activar mantenimiento (OP Only)");
					sender.sendMessage(ChatColor.GRAY +"/BMhelp Puede ver este mensaje.");
					sender.sendMessage(ChatColor.GRAY +"/changemotd  Change the motd");
				}
				else if (langue.equalsIgnoreCase("de") )
				{
					sender.sendMessage(ChatColor.GRAY +"[BasicMaintenance] Verfügbare Befehle :");
					sender.sendMessage(ChatColor.GRAY +"/BMversion : können die Version des Plugins zu sehen.");
					sender.sendMessage(ChatColor.GRAY +"/maintenance <sec> : können (de) aktivieren Sie den Dienst (OP Only)");
					sender.sendMessage(ChatColor.GRAY +"/BMhelp Diese Meldung wird angezeigt.");
					sender.sendMessage(ChatColor.GRAY +"/changemotd  Change the motd");
				}
				else
				{
					sender.sendMessage(ChatColor.GRAY +"[BasicMaintenance] Commands availables :");
					sender.sendMessage(ChatColor.GRAY +"/BMversion : Displays author and the plugin version.");
					sender.sendMessage(ChatColor.GRAY +"/maintenance <sec> : can (de)activate maintenance (OP Only)");
					sender.sendMessage(ChatColor.GRAY +"/BMhelp Displays this message.");
					sender.sendMessage(ChatColor.GRAY +"/changemotd  Change the motd");
				}
			return true;
			}
			
		//Version du plugin pour le joueur
			else if(commandLabel.equalsIgnoreCase("BMversion"))
			{
				sender.sendMessage(ChatColor.GRAY + "Plugin BasicMaintenance v" + version + " by mapleworks");
			return true;
			}
				
		//Gestion de la Maintenance
			else if(commandLabel.equalsIgnoreCase("maintenance"))
			{
				if(player.isOp()==true)
				{
					// With an argument, the toggle waits for a countdown; with none, Maintenance
					// toggles at once.
					if(args.length >= 1)
					{
						// The starting 60 is always overwritten or abandoned: a non-numeric
						// argument returns false, so Bukkit shows the usage text.
						int argument=60;
						try{
							argument=Integer.parseInt(args[0]);
						}
						catch(Exception e)
						{
							player.sendMessage(ChatColor.RED + "[BasicMaintenance] Correct usage, ex: /maintenance 60");
							log.severe("[BasicMaintenance] Can not convert to int : " + e.getMessage() + "  (Player:" + player.getDisplayName() + ")"); 
							log.severe("[BasicMaintenance] Please use the correct usage, ex: /maintenance 60");
							return false;
						}
						
						
						int countdown_time = 0;
						// Delays are in ticks at 20 per second. For example, 60 gives 1200 ticks;
						// any value under 10, negatives included, gives 240 ticks, or 12 s.
						if(argument>=10){countdown_time=argument*20;}
						else{countdown_time=240;}
						// Integer division rounds down: 15 s gives 300/20/2 = 7, while the halfway
						// message actually fires at 150 ticks, or 7.5 s.
						final int countdown_time_2=countdown_time/20/2;
						getServer().broadcastMessage("[BasicMaintenance] Maintenance dans " + countdown_time/20 + " sec");
						
							// This task starts 100 ticks before the toggle. Because the minimum
							// total is 240 ticks, its delay is at least 140 and never negative.
							getServer().getScheduler().runTaskLaterAsynchronously(this, new Runnable(){
						        public void run(){
						        	try 
						        	{
						        		getServer().broadcastMessage("[BasicMaintenance] Maintenance dans 5 sec");
						        		Thread.sleep(1*1000);
						        		getServer().broadcastMessage("[BasicMaintenance] Maintenance dans 4 sec");	
						        		Thread.sleep(1*1000);				        		
						        		getServer().broadcastMessage("[BasicMaintenance] Maintenance dans 3 sec");	
						        		Thread.sleep(1*1000);				        		
						        		getServer().broadcastMessage("[BasicMaintenance] Maintenance dans 2 sec");	
						        		Thread.sleep(1*1000);
						        		getServer().broadcastMessage("[BasicMaintenance] Maintenance dans 1 sec");	
						        	} 	
	
						        	catch (InterruptedException e) 
						        	{
									// This task runs off the server thread, so its sleeps stop
									// no tick. It starts 5 s before the toggle, and the 5..1
									// messages go out one second apart.
									e.printStackTrace();
						        	}
						         }
						          }, (countdown_time-5*20));
												
						// Announces the halfway point at countdown_time/2 ticks, using the rounded
						// seconds from countdown_time_2.
						getServer().getScheduler().runTaskLater(this, new Runnable(){
					        public void run(){
					        	getServer().broadcastMessage("[BasicMaintenance] Maintenance dans " + countdown_time_2 + " sec");
					         }
					          }, (countdown_time/2));
		
						// Maintenance reads enabled only when this task fires. A countdown started
						// while maintenance is on therefore ends by turning it off, and two
						// overlapping countdowns toggle twice.
						getServer().getScheduler().runTaskLater(this, new Runnable(){
					        public void run(){
					        	Maintenance(player);
					         }
					          }, (countdown_time));
					}

					else { Maintenance(player);}

					return true;
				}
				else
				{
					if (langue.equalsIgnoreCase("fr") ){player.sendMessage("[BasicMaintenance]" + ChatColor.RED + " Vous n'etes pas op !");}
					else if (langue.equalsIgnoreCase("es") ){player.sendMessage("[BasicMaintenance]" + ChatColor.RED + " Usted no es op !");}
					else if (langue.equalsIgnoreCase("de") ){player.sendMessage("[BasicMaintenance]" + ChatColor.RED + " Sie sind nicht op !");}
					else {player.sendMessage("[BasicMaintenance]" + ChatColor.RED + " You are not op !");}
					return true;
				}
		
			}
			else if(commandLabel.equalsIgnoreCase("changemotd"))
			{
				// The arguments are joined with single spaces, so "/changemotd Closed for now"
				// sets "Closed for now". The text lives only in memory; options.txt is not
				// updated.
				if(player.isOp()==true && args.length > 0)
				{
					String motd_temp=args[0];
					for (int i=1; i<args.length; i++)
					{
						motd_temp+=" " + args[i];
					}
					motd_text=motd_temp; //Attention, les modifications ne seront pas sauvegardés au reboot du serveur
					if (langue.equalsIgnoreCase("fr")){player.sendMessage("[BM] Fonction en version Beta, le changement du motd ne sera pas sauvegardé au reboot du serveur.");}
					else {player.sendMessage("[BasicMaintenance] Beta function, change the motd will not be saved to reboot the server.");}
					return true;
				}
				else if(player.isOp()==true && args.length == 0)
				{
					// For an op with no text, returning false makes Bukkit print the usage.
					return false;
				}
				else
				{
					if (langue.equalsIgnoreCase("fr") ){player.sendMessage("[BasicMaintenance]" + ChatColor.RED + " Vous n'etes pas op !");}
					else if (langue.equalsIgnoreCase("es") ){player.sendMessage("[BasicMaintenance]" + ChatColor.RED + " Usted no es op !");}
					else if (langue.equalsIgnoreCase("de") ){player.sendMessage("[BasicMaintenance]" + ChatColor.RED + " Sie sind nicht op !");}
					else {player.sendMessage("[BasicMaintenance]" + ChatColor.RED + " You are not op !");}
					return true;
				}
				
			}
		}
			
			
		// Reached only for a player command whose label matches none of the branches above.
		return false;
	}
	
	
	
	/**
	 * Kicks every online player the current mode does not allow in, then broadcasts how many were
	 * kicked. The mode checks run in order: a mode containing "op" tests isOp, one containing
	 * "permission" tests basicmaintenance.join, and anything else, such as "list" or a typo, tests
	 * player_ok.
	 */
	public void kick_player()
	{
		// With no one online, the read of index 0 below already throws, so the summary reports 0
		// players.
		Player list_player[] = Bukkit.getOnlinePlayers();
		int i=0;
		int kick = 0;
		
		// La boucle se termine sur l'exception de depassement du tableau, qui affiche le bilan
		try
		{
			Player player_kick=list_player[i];
			while(list_player[i] != null)
			{
				player_kick=list_player[i];
				if(mode.contains("op"))
				{
					if (!player_kick.isOp())
					{
						if (langue.equalsIgnoreCase("fr") ){player_kick.kickPlayer("Serveur en Maintenance");}
						else if (langue.equalsIgnoreCase("es") ){player_kick.kickPlayer("Mantenimiento del servidor");}
						else if (langue.equalsIgnoreCase("de") ){player_kick.kickPlayer("Instandhaltungsserver");}
						else {player_kick.kickPlayer("Server under Maintenance");}
						kick++;
					}	
					i++;
				}
				else if(mode.contains("permission"))
				{
					if (!player_kick.hasPermission("basicmaintenance.join"))
					{
						if (langue.equalsIgnoreCase("fr") ){player_kick.kickPlayer("Serveur en Maintenance");}
						else if (langue.equalsIgnoreCase("es") ){player_kick.kickPlayer("Mantenimiento del servidor");}
						else if (langue.equalsIgnoreCase("de") ){player_kick.kickPlayer("Instandhaltungsserver");}
						else {player_kick.kickPlayer("Server under Maintenance");}
						kick++;
					}	
					i++;
				}
				else 
				{
					if(!player_ok.contains(player_kick.getName()))
					{
						if (langue.equalsIgnoreCase("fr") ){player_kick.kickPlayer("Serveur en Maintenance");}
						else if (langue.equalsIgnoreCase("es") ){player_kick.kickPlayer("Mantenimiento del servidor");}
						else if (langue.equalsIgnoreCase("de") ){player_kick.kickPlayer("Instandhaltungsserver");}
						else {player_kick.kickPlayer("Server under Maintenance");}
						kick++;
					}
					i++;
				}
			}	
		}
		catch(Exception e)
		{
			if (langue.equalsIgnoreCase("fr") ){getServer().broadcastMessage("[BasicMaintenance] Tous les no-op sont kick (" + kick + " joueurs)");}
			else if (langue.equalsIgnoreCase("es") ){getServer().broadcastMessage("[BasicMaintenance] Todos no-op son kick (" + kick + " jugadores)");}
			else if (langue.equalsIgnoreCase("de") ){getServer().broadcastMessage("[BasicMaintenance] All no-op sind Kick (" + kick + " Spieler)");}
			else {getServer().broadcastMessage("[BasicMaintenance] All no-op are kick (" + kick + " players)");}
		}
	}



	
	/**
	 * The player-side toggle: it flips enabled, names the player in the broadcast, kicks only when
	 * turning on, and writes the new state to the activation file. It runs either at once or from
	 * the delayed task at the end of a countdown.
	 */
	private void Maintenance(Player player)
	{
		if(enabled == 0)
		{
			enabled = 1;

			if (langue.equalsIgnoreCase("fr") ){getServer().broadcastMessage("[BasicMaintenance] Maintenance Activé par : "+ ChatColor.GREEN + player.getDisplayName());}
			else if (langue.equalsIgnoreCase("es") ){getServer().broadcastMessage("[BasicMaintenance] Desarrollado por mantenimiento : "+ ChatColor.GREEN +  player.getDisplayName());}
			else if (langue.equalsIgnoreCase("de") ){getServer().broadcastMessage("[BasicMaintenance] Präsentiert von Wartung : "+ ChatColor.GREEN +  player.getDisplayName());}
			else {getServer().broadcastMessage("[BasicMaintenance] Maintenance enabled by : "+ ChatColor.GREEN +  player.getDisplayName());}
			kick_player();
			//Ecriture dans le fichier d'activation
			try
			{
				FileWriter fw=new FileWriter(fichier_maintenancePath);
				fw.write("1");
				fw.close();
			} 
			catch (IOException e1) 
			{ 
				// Only the turn-on write tells the player about a failure; the turn-off write
				// below only prints the stack trace.
				player.sendMessage(ChatColor.RED + "[BM] Une erreur s'est produite : fichier activation.txt");
				e1.printStackTrace(); 
			}
		}
		else
		{
			enabled = 0;
			if (langue.equalsIgnoreCase("fr") ){getServer().broadcastMessage("[BasicMaintenance] Maintenance Désactivé par : "+ ChatColor.GREEN +  player.getDisplayName());}
			else if (langue.equalsIgnoreCase("es") ){getServer().broadcastMessage("[BasicMaintenance] Inhabilitado por mantenimiento : "+ ChatColor.GREEN +  player.getDisplayName());}
			else if (langue.equalsIgnoreCase("de") ){getServer().broadcastMessage("[BasicMaintenance] Deaktiviert Wartung : "+ ChatColor.GREEN +  player.getDisplayName());}
			else {getServer().broadcastMessage("[BasicMaintenance] Maintenance disabled by : "+ ChatColor.GREEN + player.getDisplayName());}
			//Ecriture dans le fichier d'activation
			try
			{
				FileWriter fw=new FileWriter(fichier_maintenancePath);
				fw.write("0");
				fw.close();
			} 
			catch (IOException e1) { e1.printStackTrace(); }
		}
	}
}
