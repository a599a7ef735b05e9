/*
 * Entry point of the Loot plugin. On enable it registers the chest listener and the loot command,
 * saves the default config and data folder, reloads the settings, and starts a once-a-minute task
 * that counts down refilled chests until they can be filled again.
 */
package me.drameria.bukkit.loot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Loot extends JavaPlugin {

	private Logger log = Logger.getLogger("Minecraft");
	/**
	 * Each entry holds remaining minutes at index 0, then a list name and the chest block; entry i
	 * pairs with LootListener.blocks entry i, as both are appended together.
	 */
	public static ArrayList<Object[]> cooldowns = new ArrayList<Object[]>();
	public final LootListener listener = new LootListener();

	@Override
	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(listener, this);
		logMessage("Enabled.");
		getCommand("loot").setExecutor(new LootCommand(this));
		try {
			createFiles();
		} catch(IOException e) {
			e.printStackTrace();
		}
		// Rereads config.yml after saveDefaultConfig, since LootField first loaded it during
		// logMessage above.
		LootField.reload();
		repeatingTasks();
	}

	@Override
	public void onDisable() {
		logMessage("Disabled.");
	}

	/*
	 * Logs messages to the console
	 */
	public void logMessage(String msg) {
		log.info("[" + LootField.getName() + "] " + msg);
	}

	/*
	 * Files
	 */
	private void createFiles() throws IOException {
		saveDefaultConfig();
		new File("plugins/" + LootField.getName()).mkdir();
	}

	/*
	 * Counts down the chest cooldowns once a minute and frees
	 * the chests whose cooldown has run out.
	 */
	private void repeatingTasks() {
		// 1200 ticks is one minute at the usual 20 ticks per second, so cooldown times count in
		// minutes.
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
				for(int i = 0; i < cooldowns.size(); i++) {
					cooldowns.get(i)[0] = (int)cooldowns.get(i)[0] - 1;
					if((int)cooldowns.get(i)[0] <= 0) {
						// Removing the same index from both lists keeps them paired; i-- revisits
						// the entry that shifts into slot i.
						cooldowns.remove(i);
						LootListener.blocks.remove(i);
						i--;
					}
				}
			}

		}, 0L, 1200L);
	}

}
