/*
 * Links chests to loot signs below them or to configured worlds. Opening such a chest starts a
 * LootChest, which refills it and registers it in the shared map for its cooldown. Redstone beside
 * a sign, or beside a chest in a listed world, ends that chest's cooldown by removing its map
 * entry. Creating or breaking a valid sign needs a permission.
 */
package me.drameria.bukkit.loot;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class LootListener implements Listener {
	/**
	 * A block present here means its cooldown is running. Removing the key is enough to stop it,
	 * because the LootChest task checks for its key each second and cancels itself once the key is
	 * gone.
	 */
	public static HashMap<Block, LootChest> lootChests = new HashMap<Block, LootChest>();
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockBreak (BlockBreakEvent event) {
		Block block = event.getBlock();
		
		// A broken chest loses its cooldown entry.
		if (block.getState() instanceof Chest) {
			if (lootChests.containsKey(block)) {
				lootChests.remove(block);
			}
		}
		
		// Only signs that pass verifySign need the break permission. Cancelling the event keeps
		// the sign in place.
		if (!(event.getBlock().getState() instanceof Sign)) return;
		
		Sign sign = (Sign) event.getBlock().getState();

		if (verifySign(sign.getLines())) {
			if (!LootField.hasPermission(event.getPlayer(), "sign.break", true))
				event.setCancelled(true);
			else LootField.sendMessage(event.getPlayer(), "Destroyed " + LootField.getName() + " sign.");
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockRedstoneEvent (BlockRedstoneEvent event) {
		Block block = searchPoweredSign(event.getBlock());
		
		if (block != null) {
			// A chest in a listed world, which searchPoweredSign also returns, ends its own cooldown.
			if (block.getState() instanceof Chest) {
				lootChests.remove(block);
				return;
			}
			
			Sign sign = (Sign) block.getState();
			
			if (verifySign(sign.getLines())) {
				LootInfo li = new LootInfo(sign);
				
				// A depth of -1 means the chest sits two blocks above the sign. Otherwise, for
				// example, a sign at y=60 with depth 3 points to y=63.
				if (li.getDepth() == -1) block = block.getRelative(0, 2, 0);
				else block = block.getRelative(0, li.getDepth(), 0);
				
				if (lootChests.containsKey(block))
					lootChests.remove(block);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onSignChange (SignChangeEvent event) {
		if (verifySign(event.getLines())) {
			if (!LootField.hasPermission(event.getPlayer(), "sign.create", true))
				event.setCancelled(true);
			else LootField.sendMessage(event.getPlayer(), "Created new " + LootField.getName() + " sign.");
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract (PlayerInteractEvent event) {
		if (event.getClickedBlock() == null) return;
		
		Block block = event.getClickedBlock();

		if (!(block.getState() instanceof Chest)) return;
		
		Sign sign = searchLootSign(block);
		LootInfo lootInfo = null;
		
		if (sign != null) {
			// The permission comes from the list name on the second line. For example, "Gold"
			// checks "list.gold".
			if (!LootField.hasPermission(event.getPlayer(), "list." + sign.getLine(1).toLowerCase(), true)) return;
			lootInfo = new LootInfo(sign);
		} else {
			String worldName = block.getWorld().getName();
			List<String> worlds = LootConfiguration.getWorlds();
			
			// Without a sign, loot only applies in worlds listed in the config.
			if (worlds == null || !worlds.contains(worldName)) return;
			lootInfo = new LootInfo(worldName);
		}
		
		Chest chest = (Chest) block.getState();

		// A chest still cooling down is left as it is.
		if (lootChests.containsKey(block)) return;
		new LootChest(chest, lootInfo);
	}
	
	private Sign searchLootSign (Block block) {
		Sign sign = null;
		
		// Scans downward from two blocks below the chest to world height 1. For example, a chest
		// at y=64 checks heights 62 down to 1.
		for (int y=-2; y >= -block.getY() + 1; y -= 1) {
			sign = checkAdjacent(block.getRelative(0, y, 0));
			
			if (sign != null) {
				int height = new LootInfo(sign).getDepth();
				
				if (!sign.getLine(3).isEmpty()) {
					// A sign matches only if its depth equals the gap between chest and sign, or
					// if the gap is 2 and the depth is -1. With an empty fourth line, only the
					// second case is accepted.
					if (height == block.getY() - sign.getY() || block.getY() - sign.getY() == 2 && height == -1) return sign;
				} else {
					if (block.getY() - sign.getY() == 2 && height == -1) return sign;
				}
			}
		}
		
		return null;
	}
	
	private Sign checkAdjacent (Block block) {
		Block scannedBlock = null;
		
		// Checks the 3x3 area at that height, the block itself included, and returns the first
		// valid sign found.
		for (int x=-1; x<=1; x+=1) {
			for (int z=-1; z<=1; z+=1) {
				scannedBlock = block.getRelative(x, 0, z);
				if (scannedBlock.getState() instanceof Sign) {
					Sign sign = (Sign) scannedBlock.getState();
					
					if (verifySign(sign.getLines())) return sign;
				}
			}
		}
		
		return null;
	}
	
	private boolean verifySign (String[] strings) {
		if (strings[0].isEmpty() || strings[1].isEmpty() || strings[2].isEmpty()) return false;
		
		if (!strings[0].equalsIgnoreCase("[" + LootField.getName() + "]")) return false;
		
		String[] line2 = strings[2].split(":");
		
		if (!LootTools.isInteger(line2[0])) return false;
		if (line2.length > 1 && !LootTools.isInteger(line2[1])) return false;
		
		if (!strings[3].isEmpty()) {
			String[] line3 = strings[3].split(":");
			String[] amount = line3[0].split("-");
			
			if (line3.length > 1) {
				// When a colon is present, the part before it must be a full min-max range.
				if (amount.length < 2 || !LootTools.isInteger(amount[0]) || !LootTools.isInteger(amount[1]) || !LootTools.isInteger(line3[1])) return false;
			} else if (amount.length > 1) {
				if (!LootTools.isInteger(amount[0]) || !LootTools.isInteger(amount[1])) return false;
			} else {
				if (!LootTools.isInteger(line3[0])) return false;
			}
		}
		
		return true;
	}
	
	private Block searchPoweredSign (Block originBlock) {
		Material redstoneType = originBlock.getType();
		
		// Only redstone wire or an unlit torch starts the search.
		if (!redstoneType.equals(Material.REDSTONE_WIRE) && !redstoneType.equals(Material.REDSTONE_TORCH_OFF)) return null;
		
		for (int y=0; y<=2; y+=1) {
			for (int x=-1; x<=1; x+=1) {
				for (int z=-1; z<=1; z+=1) {
					// Skips diagonals, giving a plus shape of five columns on each of three levels
					// from the origin upward.
					if (x == 0 || z == 0) {
						Block block = originBlock.getRelative(x, y, z);
						boolean isValid = false;
						
						if (block.getState() instanceof Sign) {
							Sign sign = (Sign) block.getState();
							
							// A sign that is already powered is skipped.
							if (block.isBlockPowered()) continue;
							
							if (sign.getLine(0).equalsIgnoreCase("[" + LootField.getName() + "]")) isValid = true;
						} else if (block.getState() instanceof Chest) {
							List<String> worlds = LootConfiguration.getWorlds();
							
							if (worlds != null && worlds.contains(block.getWorld().getName())) isValid = true;
						}
						
						if (isValid) {
							// Redstone wire only counts for blocks on its own level
							if (!redstoneType.equals(Material.REDSTONE_WIRE)) return block;
							else {
								if (y == 0) return block;
							}
						}
					}
				}
			}
		}
		
		return null;
	}
}
