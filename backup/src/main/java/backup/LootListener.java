/*
 * Guards loot signs, whose first line is the plugin name in brackets, so only players with the
 * create permission can place or break them. When a chest is clicked and a loot sign sits two
 * blocks below it, the chest is filled from the config list named on the sign. It is then recorded
 * in blocks and Loot.cooldowns, which keeps it from refilling until the repeating task in Loot
 * removes it. getContents rolls each entry, follows the list's inheritance chain with a rising
 * chance multiplier, and packs the result into one shuffled chest inventory.
 */
package backup;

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

public final class LootListener implements Listener {

	/**
	 * Parallel to Loot.cooldowns: the two lists are added to together and removed by the same
	 * index.
	 */
	public static ArrayList<Block> blocks = new ArrayList<Block>();

    @EventHandler(priority= EventPriority.NORMAL)
    public void onBlockBreak(BlockBreakEvent event) {
    	// Non-sign blocks are ignored. The permission is the lowercased name plus ".create", for
    	// example "loot.create".
    	if (!(event.getBlock().getState() instanceof Sign))
    		return;
		Sign sign = (Sign)event.getBlock().getState();
		if (sign.getLine(0).equalsIgnoreCase("[" + LootField.getName() + "]")) {
			if (!event.getPlayer().hasPermission(LootField.getName().toLowerCase() + ".create")) {
				event.getPlayer().sendMessage("[" + LootField.getName() + "] " + ChatColor.RED + "You do not have the required permission.");
				// Cancelling the event keeps the sign in the world.
				event.setCancelled(true);
				return;
			}
			event.getPlayer().sendMessage("[" + LootField.getName() + "] Destroyed " + LootField.getName() + " sign.");
		}
    }
    
    @EventHandler(priority = EventPriority.NORMAL)
    public void onSignChange(SignChangeEvent event) {
    	// The match ignores case, so "[loot]" on the first line counts as a loot sign too.
    	if (event.getLine(0).equalsIgnoreCase("[" + LootField.getName() + "]")) {
    		if (!event.getPlayer().hasPermission(LootField.getName().toLowerCase() + ".create")) {
    			event.getPlayer().sendMessage("[" + LootField.getName() + "] " + ChatColor.RED + "You do not have the required permission.");
	    		event.setCancelled(true);
    			return;
    		}
			event.getPlayer().sendMessage("[" + LootField.getName() + "] Created new " + LootField.getName() + " sign.");
		}
    }
	
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerInteract(PlayerInteractEvent event) {
    	Block blockSign = event.getClickedBlock();
    	// getClickedBlock is null when the player clicks air, and the caught exception handles
    	// that. Any click action on a chest passes, left or right.
    	try { if (!blockSign.getType().equals(Material.CHEST)) return; } catch (NullPointerException e) { return; }
    	// The sign must sit exactly two blocks below the chest, with one block between them.
    	blockSign = event.getClickedBlock().getRelative(0, -2, 0);
    	if (blockSign.getState() instanceof Sign) {
    		Sign sign = (Sign)blockSign.getState();
    		// Sign line 2 is the cooldown in minutes; a sign without a whole number there is ignored.
    		if (sign.getLine(0).equalsIgnoreCase("[" + LootField.getName() + "]") && sign.getLine(2).matches("\\d+")) {
    			// Line 1 names the config list.
    			Object[] object = {Integer.valueOf(sign.getLine(2)), sign.getLine(1), event.getClickedBlock()};
    			// A chest already in blocks is left untouched until its cooldown expires, so
    			// opening it again only shows what is left in it.
    			if (!blocks.contains(event.getClickedBlock())) {
    				Chest chest = (Chest)event.getClickedBlock().getState();
                	// setContents replaces the whole inventory, so leftovers from the last fill
                	// are cleared.
                	chest.getInventory().setContents(getContents(object, 1));
        			blocks.add(event.getClickedBlock());
    				// These two adds must happen together and in this order to keep the index
    				// pairing that the expiry task relies on.
    				Loot.cooldowns.add(object);
    			}
    		}
    	}
	}
    
    /**
     * obj is {cooldown, list name, chest}. The multiplier is 1 for the list named on the sign and
     * rises by one at each inheritance level. The method returns null if the block is no longer a
     * chest.
     */
    public static ItemStack[] getContents(Object[] obj, int multiplier) {
    	Block block = (Block)obj[2];
    	if (!(block.getState() instanceof Chest))
    		return null;
    	
    	String inheritance = LootField.getInheritance((String)obj[1]);
    	List<String> itemList = LootField.getItemList((String)obj[1]);
    	Random random = new Random();
    	// One slot per entry. Entries that fail their roll or come to amount 0 stay null and are
    	// dropped when packing.
    	ItemStack[] items = new ItemStack[itemList.size()];
    	for (int i=0;i<itemList.size();i++) {
    		// The entry format is "material,min,max,percent". For "iron_ingot,2,5,30", the spread
    		// is 4, nextInt(4) gives 0 to 3, and the amount is 2 to 5. The drop passes when
    		// nextInt(100) is 30 or less.
    		String[] item = itemList.get(i).split(",");
    		Material material = Material.getMaterial(item[0].toUpperCase());
	    	int min = Integer.valueOf(item[1]);
	    	// For "apple,0,0,50" the spread is 1 and nextInt(1) gives 0, so the amount is 0 and
	    	// the entry is skipped by the check below.
	    	int max = Integer.valueOf(item[2]) - Integer.valueOf(item[1]) + 1;
	    	// A 30 in a list two inheritance levels down (multiplier 3) becomes 90. Any value of
	    	// 100 or more always passes, because nextInt(100) tops out at 99.
	    	int percent = Integer.valueOf(item[3]) * multiplier;
	    	int amount = 0;
	    	if (max > 0)
	    		max = random.nextInt(max);
	    	amount = max+min;
	    	if ((percent >= random.nextInt(100)) && (amount > 0)) {
	    		try {
	    			// An unknown material name makes getMaterial return null. The
	    			// NullPointerException that follows is reported by the handler at the end with
	    			// the entry's list name.
	    			items[i] = new ItemStack(material, amount);
	    			
	    			try {
		    			// Every enchantment the item accepts gets its own 5% roll. The level is
		    			// uniform from start to max, so start 1 and max 4 gives 1 plus nextInt(4),
		    			// a level from 1 to 4. Errors here are printed and the item is kept.
		    			List<Enchantment> enchantments = availableEnchantments(items[i]);
		    			for (int j=0;j<enchantments.size();j++) {
			    			int lvl;
			    			int minLvl = enchantments.get(j).getStartLevel();
			    			int maxLvl = enchantments.get(j).getMaxLevel();
			    			lvl = minLvl;
			    			if (minLvl != maxLvl)
			    				lvl = minLvl+random.nextInt(maxLvl-minLvl+1);
			    			if (random.nextInt(100) < 5) {
	    		    			items[i].addEnchantment(enchantments.get(j), lvl);
			    			}
			    		}	    				
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    			
		    		if (material.equals(Material.POTION)) {
		    			// Picks a random potion type and a random splash flag. The level runs from
		    			// 1 to the type's max, and types whose max level is 0 stay as plain
		    			// potions.
		    			PotionType effect = PotionType.values()[random.nextInt(PotionType.values().length)];
		    			boolean splash = random.nextBoolean();
		    			int lvl = effect.getMaxLevel();
		    			if (effect.getMaxLevel() != 0) {
			    			lvl = random.nextInt(effect.getMaxLevel())+1;
			    			Potion potion = new Potion(effect, lvl, splash);
				    		potion.apply(items[i]);
		    			}
		    		}
	    		} catch (NullPointerException e) {
	        		System.out.println("[" + LootField.getName() + "] Material '" + item[0] + "' in '" + obj[1] + "' invalid.");
	        	}
	    	}
    	}
    	if (inheritance != null) {
    		// The inherited list is rolled for the same chest and cooldown. Its results go after
    		// this list's results, so this list's items claim chest slots first.
    		Object[] object = {obj[0], inheritance, obj[2]}; 
    		items = merge(items, getContents(object, multiplier+1));
    	}
    	// 27 is the size of a single chest. Non-null items are packed from the front, anything
    	// past 27 is dropped, and the shuffle through Arrays.asList then reorders the array in
    	// place.
    	ItemStack[] storableItems = new ItemStack[27];
    	int slot = 0;
    	for (int i=0; i<items.length; i++) {
    		if (items[i] != null && slot < storableItems.length) {
    			storableItems[slot] = items[i];
    			slot++;
    		}
    	}
    	Collections.shuffle(Arrays.asList(storableItems));
    	return storableItems;
    }
    
    /**
     * Scans every registered enchantment and keeps those whose canEnchantItem accepts the stack.
     */
    private static List<Enchantment> availableEnchantments(ItemStack item) {
    	List<Enchantment> enchantments = new ArrayList<Enchantment>();
    	for (int i=0;i<Enchantment.values().length;i++) {
    		if (Enchantment.values()[i].canEnchantItem(item))
    			enchantments.add(Enchantment.values()[i]);
    	}
    	return enchantments;
    }
    
    public static ItemStack[] merge(ItemStack[] array1, ItemStack[] array2) {
        // Concatenates array1 and then array2 without skipping nulls, so the length is always the
        // sum of both lengths.
        int size = array1.length + array2.length;
        int i = 0;
        
        ItemStack[] newArray = new ItemStack[size];
        
        for (int k=0;k<array1.length;k++) {
			newArray[i] = array1[k];
			i++;
		}
        for (int k=0;k<array2.length;k++) {
			newArray[i] = array2[k];
			i++;
		}
        
        return newArray;
    }
}
