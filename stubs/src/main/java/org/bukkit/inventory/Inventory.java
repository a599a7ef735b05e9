// Stand-in (stubs/) for Bukkit's Inventory: numbered slots, empty ones null.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

public class Inventory {
    private final ItemStack[] items;

    public Inventory(int size) {
        items = new ItemStack[size];
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) return i;
        }
        return -1;
    }

    public boolean contains(Material material) {
        for (ItemStack item : items) {
            if (item != null && item.getType() == material) return true;
        }
        return false;
    }

    /** Puts each stack onto a similar one with room, or into the first empty slot; returns what didn't fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int n = 0; n < add.length; n++) {
            int slot = firstEmpty();
            for (int i = items.length - 1; i >= 0; i--) {
                // This picks the lowest similar stack with room for all of add[n]. Unlike Bukkit,
                // which tops up partial stacks first, a stack is never split here, so 10 more
                // beside a stack of 60 (of 64) go whole to an empty slot.
                if (add[n].isSimilar(items[i]) && items[i].getAmount() + add[n].getAmount() <= items[i].getMaxStackSize()) slot = i;
            }
            if (slot == -1) left.put(n, add[n]);
            else if (items[slot] == null) items[slot] = add[n];
            else items[slot].setAmount(items[slot].getAmount() + add[n].getAmount());
        }
        return left;
    }

    @Override
    public String toString() {
        List<String> filled = new ArrayList<String>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) filled.add(i + ": " + items[i]);
        }
        return filled.toString();
    }
}
