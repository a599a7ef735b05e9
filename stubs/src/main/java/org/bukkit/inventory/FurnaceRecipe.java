// Stand-in (stubs/) for Bukkit's FurnaceRecipe: one input smelted into the result.
package org.bukkit.inventory;

import org.bukkit.Material;

public class FurnaceRecipe implements Recipe {
    private final ItemStack result;
    private final Material input;

    public FurnaceRecipe(ItemStack result, Material input) {
        this.result = result;
        this.input = input;
    }

    public ItemStack getInput() {
        return new ItemStack(input);
    }

    public ItemStack getResult() {
        return result;
    }
}
