package me.drameria.bukkit.loot;

import java.util.Iterator;
import java.util.List;

import me.drameria.bukkit.loot.list.LootList;

import org.bukkit.Location;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;

/**
 * Each opened chest gets its own thread. It refills the chest once and then keeps it registered as
 * cooling down until its minutes run out.
 */
public class LootChest implements Runnable {
	private Chest chest;
	private Thread thread;
	private LootInfo lootInfo;
	
	public LootChest (Chest chest, LootInfo lootInfo) {
		this.chest = chest;
		this.lootInfo = lootInfo;
		
		thread = new Thread(this);
		thread.start();
	}
	
	public void run () {
		int minutes;
		
		refill();
		
		// Registered only after refilling. While the entry exists, interacting with the chest does
		// not refill it again.
		LootListener.lootChests.put(chest.getBlock(), this);
		minutes = lootInfo.getMinutes();
		try {
			// With 5 minutes the chest waits at least 5 full minutes. Any minute can be held back
			// further while players stay nearby.
			for (; minutes > 0; minutes -= 1) {
				if (chest == null) return;
				if (!LootListener.lootChests.containsKey(chest.getBlock())) return;
				
				// Hold the countdown while a player is close to the chest
				while (playersNearby() && LootListener.lootChests.containsKey(chest.getBlock())) {
					Thread.sleep(1000);
				}
								
				Thread.sleep(60000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Once unregistered, the next interaction refills the chest and starts a new countdown.
		LootListener.lootChests.remove(chest.getBlock());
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
