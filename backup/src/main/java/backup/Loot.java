/*
 * Bukkit plugin entry point that registers the chest and sign listener and the /loot command,
 * saves the default config and reloads LootField's settings. It then starts a task that runs once
 * a minute, counts down each filled chest's cooldown and, at zero, removes the chest from both
 * tracking lists so it can be filled again.
 */
package backup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Loot extends JavaPlugin {
	private Logger log = Logger.getLogger("Minecraft");
    /**
     * Each entry is {minutes left, list name, chest block}, and index i pairs with index i of
     * LootListener.blocks, because expiry removes both at the same position.
     */
    public static ArrayList<Object[]> cooldowns = new ArrayList<Object[]>();
    public final LootListener listener = new LootListener();
	
    @Override
    public void onEnable() {
    	PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(listener, this);
        logMessage("Enabled.");
        getCommand("loot").setExecutor(new LootCommand(this));
        try { createFiles(); } catch (IOException e) { e.printStackTrace(); }
        // logMessage above loaded LootField's config, maybe before the default file was saved.
        LootField.reload();
        repeatingTasks();
    }
    
    
    @Override
    public void onDisable() {
    	logMessage("Disabled.");
    }
    
    public void logMessage(String msg) {
    	log.info("[" + LootField.getName() + "] " + msg);
    }
    
    private void createFiles() throws IOException {
    	saveDefaultConfig();
    	File folder = new File("plugins/" + LootField.getName());
        folder.mkdir();
    }
    
    private void repeatingTasks() {
        // Runs on the main thread with delay 0 and period 20*60 = 1200 ticks, which is one minute
        // at 20 ticks per second. An entry added with 3 goes 2, 1, 0 and is removed on the third
        // run, and i-- keeps the entry that shifts into slot i from being skipped.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
            	for (int i=0;i<cooldowns.size();i++) {
            		cooldowns.get(i)[0] = (((Integer) cooldowns.get(i)[0]) - 1);
            		if (((Integer) cooldowns.get(i)[0]) <= 0) {
            			cooldowns.remove(i);
            			LootListener.blocks.remove(i);
            			i--;
            		}
            	}
            }
        }, 0, 20*60);
    }
}
