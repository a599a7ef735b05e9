/*
 * Holds one configured loot entry's material, stack range, chance and optional data value, and
 * turns it into an ItemStack on demand. The DetailedItem and RandomItem subclasses fill these
 * fields through the setters while parsing their configuration, and LootList calls generateItem
 * once for each entry it picks. generateItem picks a stack size and applies the data value. It
 * then reads the owning list's detailed flag to decide which subclass this is and which LootTools
 * enchanting or effect helper to call.
 */
package me.drameria.bukkit.loot.list.item;

import java.util.Random;

import me.drameria.bukkit.loot.LootTools;
import me.drameria.bukkit.loot.list.LootList;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Represents a loot-able item.
 */
public class LootItem {
    private LootList lootList;
    private Material material;
    private int minStack;
    private int maxStack;
    private int chance;
    /**
     * -1 marks that no data value was given; generateItem applies only values of 0 or above as
     * durability.
     */
    private short data = -1;
    
    
    public LootItem(LootList lootList) {
        this.lootList = lootList;
    }
    
    
    /**
     * Generates an item based on the given item's attributes.
     *
     * @return The new generated item, or null without a material.
     */
    public ItemStack generateItem() throws NullPointerException {
        // An item whose material could not be read from its list gives nothing.
        if (material == null) return null;
        
        ItemStack item = new ItemStack(material);
        int amount = minStack;
        // minStack 1 and maxStack 4 yield 1 to 4. A maxStack below minStack gives exactly
        // minStack.
        int max = maxStack - amount + 1;
        
        // Random.nextInt throws on a bound of zero or less, so this guard also covers a maxStack
        // below minStack.
        if (max > 0) {
            amount += new Random().nextInt(max);
        }
        
        item.setAmount(amount);
        
        if (data > -1) {
            item.setDurability(data);
        }
        
        // The cast relies on LootList building DetailedItem entries for detailed lists and
        // RandomItem entries otherwise; any other pairing throws ClassCastException.
        if (lootList.isDetailed()) {
            DetailedItem detailedItem = (DetailedItem)this;
            LootTools.enchant(item, detailedItem.getEffects());
            
            // Potions go through the enchant pass and then also get their effects from the same
            // effects list.
            if (material.equals(Material.POTION)) {
                LootTools.applyEffect(item, detailedItem.getEffects());
            }
        }
        else {
            RandomItem randomItem = (RandomItem)this;
            
            if (randomItem.hasRandomEnchantment()) {
                LootTools.randomEnchant(item);
            }
        }
        
        return item;
    }
    
    
    public Material getMaterial() {
        return material;
    }
    
    
    public void setMaterial(Material material) {
        this.material = material;
    }
    
    
    public int getMinStack() {
        return minStack;
    }
    
    
    public void setMinStack(int minStack) {
        this.minStack = minStack;
    }
    
    
    public int getMaxStack() {
        return maxStack;
    }
    
    
    public void setMaxStack(int maxStack) {
        this.maxStack = maxStack;
    }
    
    
    public int getChance() {
        return chance;
    }
    
    
    public void setChance(int chance) {
        this.chance = chance;
    }
    
    
    public short getData() {
        return data;
    }
    
    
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
