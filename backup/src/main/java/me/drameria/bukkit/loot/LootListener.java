package me.drameria.bukkit.loot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionType;

/**
 * Remembers filled chests. Each entry pairs by index with Loot.cooldowns, so a chest refills only
 * after its cooldown entry is removed.
 */
public final class LootListener implements Listener {

	public static ArrayList<Block> blocks = new ArrayList<Block>();

	/*
	 * Stops unauthorized players from breaking a sign
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockBreak(BlockBreakEvent event) {
		if(!(event.getBlock().getState() instanceof Sign)) {
			return;
		}
		Sign sign = (Sign)event.getBlock().getState();
		if(sign.getLine(0).equalsIgnoreCase("[" + LootField.getName() + "]")) {
			if(!event.getPlayer().hasPermission(LootField.getName().toLowerCase() + ".create")) {
				event.getPlayer().sendMessage("[" + LootField.getName() + "] " + ChatColor.RED + "You do not have the required permission.");
				event.setCancelled(true);
			} else {
				event.getPlayer().sendMessage("[" + LootField.getName() + "] Destroyed " + LootField.getName() + " sign.");
			}
		}
	}

	/*
	 * Stops unauthorized players from creating a sign
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onSignChange(SignChangeEvent event) {
		// Every tagged sign is permission-checked, as breaking one is.
		if(event.getLine(0).equalsIgnoreCase("[" + LootField.getName() + "]")) {
			if(!event.getPlayer().hasPermission(LootField.getName().toLowerCase() + ".create")) {
				event.getPlayer().sendMessage("[" + LootField.getName() + "] " + ChatColor.RED + "You do not have the required permission.");
				event.setCancelled(true);
			} else {
				event.getPlayer().sendMessage("[" + LootField.getName() + "] Created new " + LootField.getName() + " sign.");
			}
		}
	}

	/*
	 * Checks to see if it's a event sign or if
	 * we're in a designated world and sets the contents
	 * of a chest if it can be filled.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent event) {
		Block block = event.getClickedBlock();
		try {
			if(!block.getType().equals(Material.CHEST)) {
				return;
			}
		} catch(java.lang.NullPointerException e) {
			return;
		}
		// A sign two blocks below, in the 3x3 around that point, needs no height on line 3.
		Sign sign = checkAdjacent(event.getClickedBlock().getRelative(0, -2, 0));
		if(sign == null) {
			sign = searchSign(block);
		}
		if(sign != null) {
			// Sign layout: line 0 the tag, line 1 the list name, line 2 the cooldown minutes.
			Object[] object = {Integer.valueOf(sign.getLine(2)), sign.getLine(1), event.getClickedBlock()};
			fillChest(object, event.getClickedBlock(), (Chest)event.getClickedBlock().getState());
		} else if(LootField.getWorlds().contains(block.getWorld().getName())) {
			String world = block.getWorld().getName();
			List<String> lists = LootField.getWorldLists(world);
			Random random = new Random();
			// Chests without a sign in a listed world take a random list from that world and the
			// world's cooldown.
			Object[] object = {LootField.getWorldTime(world), lists.get(random.nextInt(lists.size())), event.getClickedBlock()};
			fillChest(object, event.getClickedBlock(), (Chest)event.getClickedBlock().getState());
		}
	}

	/*
	 * Check around the clicked block for event signs.
	 */
	private Sign checkAdjacent(Block block) {
		Block scannedBlock = null;
		for(int x = -1; x <= 1; x++) {
			for(int z = -1; z <= 1; z++) {
				// Scans the 3x3 square at the given height, centre included.
				scannedBlock = block.getRelative(x, 0, z);
				if(scannedBlock.getState() instanceof Sign) {
					Sign sign = (Sign)scannedBlock.getState();
					// A tagged sign counts only with whole minutes on line 2.
					if(sign.getLine(0).equalsIgnoreCase("[" + LootField.getName() + "]") && isInteger(sign.getLine(2))) {
						return sign;
					}
				}
			}
		}
		return null;
	}

	/*
	 * Check below the blocks for event signs.
	 */
	private Sign searchSign(Block block) {
		Sign sign = null;
		// Walks down from two below the chest to world height 1.
		for(int y = -2; y >= -block.getY() + 1; y--) {
			sign = checkAdjacent(block.getRelative(0, y, 0));
			if(sign != null) {
				if(isInteger(sign.getLine(3))) {
					int height = Integer.parseInt(sign.getLine(3));
					// Line 3 must hold the chest's height above the sign: a chest at y=64 over a
					// sign at y=60 needs "4".
					if(height == (block.getY() - sign.getY())) {
						return sign;
					}
				}
			}
		}
		return null;
	}

	/*
	 * Checks to see if the block was recently refilled before
	 * attempting to add it to the blocks cooldown list.
	 */
	private void fillChest(Object[] object, Block block, Chest chest) {
		// A chest still on cooldown keeps its current contents.
		if(!blocks.contains(block)) {
			chest.getInventory().setContents(getContents(object, 1));
			blocks.add(block);
			Loot.cooldowns.add(object);
		}
	}

	/*
	 * decides which set of arrays to return
	 * based on the list's type (Detailed or Simple)
	 */
	public static ItemStack[] getContents(Object[] obj, int multiplier) {
		String list = (String)obj[1];
		// Determine the list's type
		if(LootField.getListType(list)) {
			// Detailed
			return getDetailed(obj, multiplier);
		} else {
			// Simple
			return getRandom(obj, multiplier);
		}
	}

	/*
	 * Checks the detailed lists and returns an array of
	 * itemstacks to insert into the chest
	 */
	public static ItemStack[] getDetailed(Object[] obj, int multiplier) {
		Block block = (Block)obj[2];
		String list = (String)obj[1];
		if(block.getState() instanceof Chest) {
			String inheritance = LootField.getInheritance(list);
			List<String> itemList = LootField.getItemList(list);
			Random random = new Random();
			ItemStack[] items = new ItemStack[itemList.size()];
			for(int i = 0; i < itemList.size(); i++) {
				String item = itemList.get(i);
				// Check if it's an integer
				// If it is, it's a material ID
				Material material = null;
				if(isInteger(item)) {
					material = Material.getMaterial(Integer.parseInt(item));
				} else {
					// Else, it's a material Name
					material = Material.getMaterial(item.toUpperCase());
				}
				int[] amountRange = LootField.getItemAmount(list, item);
				int min = amountRange[0];
				// For range {2, 5}: max becomes 4, nextInt(4) gives 0 to 3, so the amount is 2 to
				// 5. Equal bounds give exactly min.
				int max = amountRange[1] - amountRange[0] + 1;
				int percent = LootField.getItemChance(list, item) * multiplier;
				int amount = 0;
				if(max > 0) {
					max = random.nextInt(max); 
				}
				amount = max + min;
				// nextInt(100) yields 0 to 99, so a percent of 30 passes on 31 of 100 draws. At
				// multiplier 2 it is 60.
				if(percent >= random.nextInt(100) && amount > 0) {
					try {
						items[i] = new ItemStack(material, amount);
						if(material.equals(Material.POTION)) {
							applyEffect(items[i], new ArrayList<String>(LootField.getEffects(list, item)));
						} else{
							enchant(items[i], new ArrayList<String>(LootField.getEffects(list, item)));
						}
					} catch(java.lang.NullPointerException e) {
						System.out.println("[" +  LootField.getName() + "] Material '" + item + "' in '" + obj[1] + "' invalid.");
					}
				}
			}
			if(inheritance != null) {
				Object[] object = {obj[0], inheritance, obj[2]};
				// Own items come first, so when more than 27 are produced the inherited ones are
				// dropped.
				items = merge(items, getContents(object, multiplier+1));
			}
			// A single chest holds 27 slots.
			ItemStack[] storableItems = new ItemStack[27];
			int slot = 0;
			// Pack the generated items into the chest's 27 slots, dropping any that don't fit.
			for(int i = 0; i < items.length; i++) {
				if(items[i] != null) {
					if(slot < storableItems.length) {
						storableItems[slot] = items[i];
						slot++;
					}
				}
			}
			// Arrays.asList wraps the array, so shuffling it reorders storableItems itself and
			// scatters the items across the chest.
			Collections.shuffle(Arrays.asList(storableItems));
			return storableItems;
		}

		return null;
	}

	/*
	 * Returns an array of random itemstacks to insert into the chest
	 */
	public static ItemStack[] getRandom(Object[] obj, int multiplier) {
		Block block = (Block)obj[2];
		if(block.getState() instanceof Chest) {
			String inheritance = LootField.getInheritance((String)obj[1]);
			List<String> itemList = LootField.getItemListRandom((String)obj[1]);
			Random random = new Random();
			String[] item;
			Material material;
			ItemStack[] items = new ItemStack[itemList.size()];
			for(int i = 0; i < itemList.size(); i++) {
				// Entry format "material,min,max,chance[,random]", e.g. "DIAMOND,1,3,10". The
				// optional fifth field defaults to true and turns random enchanting and potion
				// effects on or off.
				item = itemList.get(i).split(",");
				// Check if it's an integer
				// If it is, it's a material ID
				material = null;
				if(isInteger(item[0])) {
					material = Material.getMaterial(Integer.parseInt(item[0]));
				} else {
					// Else, it's a material Name
					material = Material.getMaterial(item[0].toUpperCase());
				}
				int min = Integer.valueOf(item[1]);
				int max = Integer.valueOf(item[2]) - Integer.valueOf(item[1]) + 1;
				int percent = Integer.valueOf(item[3]) * multiplier;
				int amount = 0;
				boolean randomEffect = true;
				if(item.length == 5) {
					randomEffect = Boolean.valueOf(item[4]);
				}
				if(max > 0) {
					max = random.nextInt(max); 
				}
				amount = max + min;
				if(percent >= random.nextInt(100) && amount > 0) {
					try {
						items[i] = new ItemStack(material, amount);
						if(randomEffect) {
							randomEnchant(items[i]);
						}
						if(material.equals(Material.POTION) && randomEffect) {
							randomPotion(items[i]);
						}
					} catch(java.lang.NullPointerException e) {
						System.out.println("[" +  LootField.getName() + "] Material '" + item[0] + "' in '" + obj[1] + "' invalid.");
					}
				}
			}
			if(inheritance != null) {
				Object[] object = {obj[0], inheritance, obj[2]};
				items = merge(items, getContents(object, multiplier+1));
			}
			ItemStack[] storableItems = new ItemStack[27];
			int slot = 0;
			for(int i = 0; i < items.length; i++) {
				if(items[i] != null) {
					if(slot < storableItems.length) {
						storableItems[slot] = items[i];
						slot++;
					}
				}
			}
			Collections.shuffle(Arrays.asList(storableItems));
			return storableItems;
		}
		return null;
	}
	
	/*
	 * Applies a random potion effect to the itemstack
	 */
	private static void randomPotion(ItemStack item) {
		Random random = new Random();
		PotionType effect = PotionType.values()[random.nextInt(PotionType.values().length)];
		int lvl = effect.getMaxLevel();
		// Types with max level 0 are left untouched.
		if(effect.getMaxLevel() != 0) {
			lvl = random.nextInt(effect.getMaxLevel()) + 1;
			Potion potion = new Potion(effect, lvl);
			if(random.nextBoolean()) {
				potion.splash();
			}
			// Instant types cannot be extended.
			if(!effect.isInstant() && random.nextBoolean()) {
				potion.extend();
			}
			potion.apply(item);
		}
	}
}
