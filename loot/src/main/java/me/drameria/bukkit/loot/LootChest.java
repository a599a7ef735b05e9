package me.drameria.bukkit.loot;

import java.util.Iterator;
import java.util.List;

import me.drameria.bukkit.loot.list.LootList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Each opened chest is refilled once and then kept registered as cooling down until its minutes
 * run out, counted down by a task on the server thread.
 */
public class LootChest extends BukkitRunnable {
	private Chest chest;
	private LootInfo lootInfo;
	private int seconds;
	
	public LootChest (Chest chest, LootInfo lootInfo) {
		this.chest = chest;
		this.lootInfo = lootInfo;
		
		refill();
		
		// Registered only after refilling. While the entry exists, interacting with the chest does
		// not refill it again.
		LootListener.lootChests.put(chest.getBlock(), this);
		seconds = lootInfo.getMinutes() * 60;
		// run is called once a second (20 ticks).
		runTaskTimer(Bukkit.getPluginManager().getPlugin(LootField.getName()), 0, 20);
	}
	
	public void run () {
		// With 5 minutes the chest waits at least 5 full minutes. Any minute can be held back
		// further while players stay nearby.
		if (seconds > 0 && LootListener.lootChests.containsKey(chest.getBlock())) {
			// Hold the countdown at the start of a minute while a player is close to the chest
			if (seconds % 60 != 0 || !playersNearby()) seconds -= 1;
			return;
		}
		
		// Once unregistered, the next interaction refills the chest and starts a new countdown.
		LootListener.lootChests.remove(chest.getBlock());
		cancel();
	}
	
	private boolean playersNearby () {
		Location loc = chest.getLocation();
		List<Player> players = loc.getWorld().getPlayers();
		Iterator<Player> iterator = players.iterator();
				
		while (iterator.hasNext()) {
			Player player = iterator.next();
			// One block of slack: with radius 3, a player up to 4 blocks away counts as nearby.
			if (loc.distance(player.getLocation()) - 1 <= lootInfo.getRadius()) return true;
		}
		
		return false;
	}
	
	private void refill () {
		new LootList(lootInfo.getList()).spawnLoot(lootInfo, chest.getInventory());
	}
}
