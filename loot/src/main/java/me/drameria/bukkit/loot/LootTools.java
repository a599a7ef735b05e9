package me.drameria.bukkit.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionType;

/**
 * Helpers for loot lists and their items: numbers, materials, enchantments, potion effects and item arrays.
 */
public class LootTools {

	/*
	 * Checks if the string is an integer
	 */
	public static boolean isInteger(String string) {
		try {
			Integer.parseInt(string);
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	/*
	 * Returns the material a list names: a whole number
	 * is a material ID, anything else a material name.
	 */
	public static Material getMaterial(String name) {
		if(isInteger(name)) {
			return Material.getMaterial(Integer.parseInt(name));
		} else {
			return Material.getMaterial(name.toUpperCase());
		}
	}

	/*
	 * Randomly Enchants the itemstack
	 */
	public static void randomEnchant(ItemStack item) {
		Random random = new Random();
		try {
			List<Enchantment> enchantments = availableEnchantments(item);
			for(int j = 0; j < enchantments.size(); j++) {
				int minLvl = enchantments.get(j).getStartLevel();
				int maxLvl = enchantments.get(j).getMaxLevel();
				int lvl = minLvl;
				if(minLvl != maxLvl) {
					// Draws from start level up to max level; each enchantment then has
					// a 5 percent chance.
					lvl = minLvl + random.nextInt(maxLvl - minLvl + 1);
				}
				if(random.nextInt(100) < 5) {
					item.addEnchantment(enchantments.get(j), lvl);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Apply any given effects to the itemstack if possible.
	 */
	public static void applyEffect(ItemStack item, ArrayList<String> list) {
		// Pick a random PotionEffect from the list.
		Random random = new Random();
		ArrayList<Object[]> effects = new ArrayList<Object[]>();
		for(int i = 0; i < list.size(); i++) {
			String[] properties = list.get(i).split(",");
			// Each effect reads "TYPE,min-max,chance,splash,extend"; one parsed entry is picked at
			// random.
			PotionType effect = PotionType.valueOf(properties[0].toUpperCase());
			if(effect != null) {
				String[] range = properties[1].split("-");
				int minLvl = Integer.parseInt(range[0]);
				int maxLvl = Integer.parseInt(range[1]);
				int chance = Integer.parseInt(properties[2]);
				boolean splash = Boolean.parseBoolean(properties[3]);
				boolean extend = Boolean.parseBoolean(properties[4]);
				Object[] potion = {effect, minLvl, maxLvl, chance, splash, extend};
				effects.add(potion);
			}
		}
		if(effects.isEmpty()) {
			return;
		}
		int index = random.nextInt(effects.size());
		PotionType effect = (PotionType)effects.get(index)[0];
		int minLvl = (int)effects.get(index)[1];
		int maxLvl = (int)effects.get(index)[2];
		int lvl = minLvl;
		int chance = (int)effects.get(index)[3];
		boolean splash = (boolean)effects.get(index)[4];
		boolean extend = (boolean)effects.get(index)[5];
		if(minLvl != maxLvl) {
			lvl = minLvl + random.nextInt(maxLvl - minLvl + 1);
		}
		// The level is clamped to 1 through the type's maximum.
		if(lvl > effect.getMaxLevel()) {
			lvl = effect.getMaxLevel();
		} else if(lvl < 1) {
			lvl = 1;
		}
		if(random.nextInt(100) <= chance) {
			Potion potion = new Potion(effect, lvl);
			if(splash) {
				potion.splash();
			}
			if(extend) {
				potion.extend();
			}	
			potion.apply(item);
		}
	}

	/*
	 * Checks for the proper enchantments, then enchants the item
	 * if possible
	 */
	public static void enchant(ItemStack item, ArrayList<String> enchantments) {
		Random random = new Random();
		try {
			List<Enchantment> availableEnchantments = availableEnchantments(item);
			for(int j = 0; j < enchantments.size(); j++) {
				// Each entry reads "NAME,min-max,chance". Names the item cannot take are ignored.
				String[] properties = enchantments.get(j).split(",");
				String[] range = properties[1].split("-");
				Enchantment enchantment = Enchantment.getByName(properties[0].toUpperCase());
				if(availableEnchantments.contains(enchantment)) {
					int chance = Integer.parseInt(properties[2]);
					int minLvl = Integer.parseInt(range[0]);
					int maxLvl = Integer.parseInt(range[1]);
					int lvl = minLvl;
					if(minLvl != maxLvl) {
						lvl = minLvl + random.nextInt(maxLvl - minLvl + 1);
					}
					// The level is clamped to the enchantment's start and max levels, so
					// addEnchantment gets a valid level.
					if(lvl > enchantment.getMaxLevel()) {
						lvl = enchantment.getMaxLevel();
					} else if(lvl < enchantment.getStartLevel()) {
						lvl = enchantment.getStartLevel();
					}
					if(random.nextInt(100) <= chance) {
						item.addEnchantment(enchantment, lvl);
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Filters through the enchants given and returns
	 * a list of them we can use.
	 */
	private static List<Enchantment> availableEnchantments(ItemStack item) {
		List<Enchantment> enchantments = new ArrayList<Enchantment>();
		for(int i = 0; i < Enchantment.values().length; i++) {
			if(Enchantment.values()[i].canEnchantItem(item)) {
				enchantments.add(Enchantment.values()[i]);
			}
		}
		return enchantments;
	}

	/*
	 * Merges two ItemStack Arrays
	 */
	public static ItemStack[] merge(ItemStack[] array1, ItemStack[] array2) {
		// Keeps order: all of array1, then all of array2, nulls included.
		int size = array1.length + array2.length;
		int i = 0;
		ItemStack[] newArray = new ItemStack[size];
		for(int j = 0; j < array1.length; j++) {
			newArray[i] = array1[j];
			i++;
		}
		for(int k = 0; k < array2.length; k++) {
			newArray[i] = array2[k];
			i++;
		}
		return newArray;
	}
}
