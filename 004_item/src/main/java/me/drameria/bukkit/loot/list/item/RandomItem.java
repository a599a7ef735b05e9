package me.drameria.bukkit.loot.list.item;

import me.drameria.bukkit.loot.Loot;
import me.drameria.bukkit.loot.LootTools;
import me.drameria.bukkit.loot.list.LootList;

public class RandomItem extends LootItem {

	private boolean randomEnchantment;

	public RandomItem(LootList lootList, String[] properties) {
		super(lootList);
		decipherProperties(properties);
	}

	/**
	 * Expects name[:data], min, max, chance, enchant in that order. If any field is missing,
	 * nothing is set and material stays null.
	 */
	private void decipherProperties(String[] properties) {

		String[] name;
		String minStack, maxStack, chance, randomEnchantment;
		
		try {
			name = properties[0].split(":");
			minStack = properties[1];
			maxStack = properties[2];
			chance = properties[3];
			randomEnchantment = properties[4];
		} catch (ArrayIndexOutOfBoundsException e) {
			Loot.logMessage("Error reading arguments on item from list '"
					+ super.getLootList().getList() + "'.");
			Loot.logMessage("The arguments should be as follows:");
			Loot.logMessage("ItemNameOrId:data(optional),min-max,chance,enchant");
			return;
		}

		// Setters run in order, so a parse failure keeps earlier values and leaves later ones at
		// their defaults.
		try {
			super.setMaterial(LootTools.getMaterial(name[0]));
			if (name.length > 1) {
				super.setData(Short.parseShort(name[1]));
			}
			super.setMinStack(Integer.parseInt(minStack));
			super.setMaxStack(Integer.parseInt(maxStack));
			super.setChance(Integer.parseInt(chance));
			this.randomEnchantment = Boolean.parseBoolean(randomEnchantment);
		} catch (Exception e) {
			e.printStackTrace();
			Loot.logMessage("Error loading item '" + name[0]
					+ "' from the list '" + super.getLootList().getList() + "'.");
		}

	}

	public boolean hasRandomEnchantment() {
		return randomEnchantment;
	}

}
