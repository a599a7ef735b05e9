package me.drameria.bukkit.loot.list.item;

import java.util.Random;

import me.drameria.bukkit.loot.LootTools;
import me.drameria.bukkit.loot.list.LootList;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class LootItem {

	private LootList lootList;

	private Material material;
	private int minStack;
	private int maxStack;
	private int chance;
	private short data = -1;

	public LootItem(LootList lootList) {
		this.lootList = lootList;
	}

	public ItemStack generateItem() throws NullPointerException {

		ItemStack item = new ItemStack(material);

		int amount = minStack;
		
		int max = maxStack - amount;
		// Random.nextInt excludes its bound, so amount falls from minStack to maxStack - 1: min 2,
		// max 5 gives 2, 3 or 4. If maxStack is not above minStack, amount is minStack.
		if(max > 0){
			amount += new Random().nextInt(max);
		}
		
		item.setAmount(amount);

		// -1 means no data value, so only zero or above is set as durability.
		if (data > -1) {
			item.setDurability(data);
		}

		// A detailed list must hold only DetailedItem entries and any other list only RandomItem
		// ones, or the cast throws ClassCastException.
		if (lootList.isDetailed()) {
			DetailedItem detailedItem = (DetailedItem) this;
			LootTools.enchant(item, detailedItem.getEffects());
			// Potions get effects applied as well as the enchant step.
			if(material.equals(Material.POTION)){
				LootTools.applyEffect(item, detailedItem.getEffects());
			}
		} else {
			RandomItem randomItem = (RandomItem) this;
			if (randomItem.hasRandomEnchantment()) {
				LootTools.randomEnchant(item);
			}
		}

		return item;

	}

	/**
	 * @return the material
	 */
	public Material getMaterial() {
		return material;
	}

	/**
	 * @param material
	 *            the material to set
	 */
	public void setMaterial(Material material) {
		this.material = material;
	}

	/**
	 * @return the minStack
	 */
	public int getMinStack() {
		return minStack;
	}

	/**
	 * @param minStack
	 *            the minStack to set
	 */
	public void setMinStack(int minStack) {
		this.minStack = minStack;
	}

	/**
	 * @return the maxStack
	 */
	public int getMaxStack() {
		return maxStack;
	}

	/**
	 * @param maxStack
	 *            the maxStack to set
	 */
	public void setMaxStack(int maxStack) {
		this.maxStack = maxStack;
	}

	/**
	 * @return the chance
	 */
	public int getChance() {
		return chance;
	}

	/**
	 * @param chance
	 *            the chance to set
	 */
	public void setChance(int chance) {
		this.chance = chance;
	}

	/**
	 * @return the data
	 */
	public short getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(short data) {
		this.data = data;
	}

	public void setLootList(LootList lootList) {
		this.lootList = lootList;
	}

	public LootList getLootList() {
		return lootList;
	}
}
