/*
 * Runs the value command and prices items from the server's recipes. onCommand checks permissions
 * through ValueField, then dispatches on the argument count and first argument; the no-argument
 * and sell forms need a player sender. calculateValue walks recipes recursively. A configured raw
 * price wins. Ore-family items are priced from their ore entry plus a share of coal. Crafted items
 * are priced as the sum of their ingredients per unit of recipe output, then raised by the
 * crafting percentage. Throughout, -1.0 means the price can't be found, and names that can't be
 * resolved are recorded in ValueField as -1.0.
 */
package me.drameria.bukkit.value;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

// Handles all of the commands' actions
public class ValueCommand implements CommandExecutor {
	private Value plugin; 
	
	// get plugin name as a local variable
	private String pluginName = ValueField.getName();
	
	// Start ValueCommand class, set instance of Value.java
	public ValueCommand(Value instance) {
		this.plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// get player; replies go to the sender, the console too
		Player player = sender instanceof Player ? (Player) sender : null;
		
		// Any other command name returns false, so Bukkit treats it as not handled.
		if (cmd.getName().equalsIgnoreCase(pluginName)) {
			// if no arguments are provided
			if (args.length == 0 && player != null) {
				// check permissions
				if (!ValueField.hasPermission(player, "command.value", true)) {
					// Returning true after a failed check keeps Bukkit from printing the usage
					// text.
					return true;
				}
				heldItemValue(player);
				return true;
			} else if (args.length == 1) {
				// Subcommands match case-insensitively; help, setworth and reload also work from
				// the console, but sell needs a player.
				if (args[0].equalsIgnoreCase("help")) {
					// check permissions
					if (!ValueField.hasPermission(sender, "command.help", true)) {
						return true;
					}
					showHelpMenu(sender);
					return true;
				}
				if (args[0].equalsIgnoreCase("setworth")) {
					// check permissions
					if (!ValueField.hasPermission(sender, "command.setworth", true)) {
						return true;
					}
					setWorth(sender);
					return true;
				}
				if (args[0].equalsIgnoreCase("reload")) {
					// check permissions
					if (!ValueField.hasPermission(sender, "command.reload", true)) {
						return true;
					}
					ValueField.sendMessage(sender, "Reloaded configuration files.");
					ValueField.loadAllConfigurations();
					return true;
				}
				if (args[0].equalsIgnoreCase("sell") && player != null) {
					// check permissions
					if (!ValueField.hasPermission(player, "command.sell", true)) {
						return true;
					}
					sellItem(player);
					return true;
				}
			}
			// Reached for every unmatched case, including no arguments or sell sent from the
			// console.
			ValueField.sendMessage(sender, ValueField.clrErr + "Error.");
			ValueField.sendMessage(sender, "Type " + ValueField.clrReq + " /" + pluginName + " help " + ValueField.clrDesc + "for a list of commands.");
			return true;
		}
		return false;
	}
	
	/**
	 * calculateValue records unpriced names in ValueField as -1.0, so this scan also fills in
	 * entries for missing raw prices while counting them.
	 */
	private void findRawItems(Player player) {
		// report
		player.sendMessage("Looking for new raw materials...");
		
		// initialize
		Material[] materials = Material.values();
		int counter = 0;
		double value = 0.0;
		
		// for all materials
		for (int i = 0; i < materials.length; i++) {
			// count the items whose value can't be calculated
			ItemStack item = new ItemStack(materials[i], 1);
			if (Bukkit.getRecipesFor(item) != null) {
				value = calculateValue(item);
				if (value == -1.0) {
					counter++;
				}
			}
		}
		
		// report
		player.sendMessage("Done! There are " + counter + " raw materials without a set price in the configuration file.");
	}

	private void showHelpMenu(CommandSender player) {
		// show commands
		ValueField.sendMessage(player, "commands:");
		// Each line appears only if the sender holds that permission; these checks pass false as
		// the third argument, unlike the dispatch checks.
		if (ValueField.hasPermission(player, "command.value", false)) {
			ValueField.sendMessage(player, ValueField.clrReq + "/" + pluginName + ValueField.clrDesc + " - See the monetary value of the held item.");
		}
		if (ValueField.hasPermission(player, "command.sell", false))
		ValueField.sendMessage(player, ValueField.clrReq + "/" + pluginName + " sell" + ValueField.clrDesc + " - Sell the held item for the amount calculated by value.");
		if (ValueField.hasPermission(player, "command.reload", false)) {
			ValueField.sendMessage(player, ValueField.clrReq + "/" + pluginName + " reload" + ValueField.clrDesc + " - Reload the configuration files.");
		}
		if (ValueField.hasPermission(player, "command.setworth", false))
		ValueField.sendMessage(player, ValueField.clrReq + "/" + pluginName + " setworth" + ValueField.clrDesc + " - Sets the prices of the worth.yml of the Essentials plugin to the prices in Value.");
	}

	private void heldItemValue(Player player) {
		// initialize
		int amount = player.getItemInHand().getAmount();
		ItemStack itemInHand = player.getItemInHand();
		// Covers the whole stack, because calculateValue multiplies by the stack amount.
		double value = calculateValue(itemInHand);
		
		// report value or error if raw value is -1.0
		if (value == -1.0) {
			ValueField.sendMessage(player, ValueField.clrErr + "Error calculating " + ValueField.clrSpc + itemInHand.getType().name() + ValueField.clrErr + "!");
		} else {
			ValueField.sendMessage(player, ValueField.clrSpc + itemInHand.getType().name() + "(x" + amount + "): " + ValueField.clrDesc + " " + Value.economy.format(value));
		}
	}

	// buys the item on the sign and adds it to the player's inventory
	public static void buyItem(Player player, Sign sign) {
		// set up variables
		String[] price = sign.getLine(3).split(":");
		Material material;
		int amount;
		double total;
		// The sign's third line names the material and the fourth holds amount:price, e.g. 16:40.5
		// buys 16 items for 40.5. An unknown material, a missing colon or a bad number each throws
		// a RuntimeException, which is caught here.
		try {
			material = Material.valueOf(sign.getLine(2).toUpperCase());
			amount = Integer.valueOf(price[0]);
			total = Double.valueOf(price[1]);
		} catch (RuntimeException e) {
			ValueField.sendMessage(player, ValueField.clrErr + "Invalid sign.");
			return;
		}
		// NaN would pass the balance check below, since NaN < 0.0 is false, so it is rejected here
		// along with zero amounts and negative or infinite prices.
		if (amount <= 0 || Double.isNaN(total) || Double.isInfinite(total) || total < 0.0) {
			ValueField.sendMessage(player, ValueField.clrErr + "Invalid sign.");
			return;
		}
		ItemStack item = new ItemStack(material, amount);
		
		ItemStack itemInHand = player.getItemInHand();
		double playerCash = Value.economy.getBalance(player.getName());
		double remaining = playerCash - total;
		int availableSlot = -1;
		
		if (remaining < 0.0) {
			ValueField.sendMessage(player, ValueField.clrErr + "Not enough money.");
			return;
		}
		
		// First looks for a similar stack that can take the whole purchase and makes item hold the
		// merged total, because setItem later overwrites that slot. E.g. a slot of 50 plus 10
		// bought, with a maximum of 64, writes 60.
		if(player.getInventory().contains(item.getType())){
			for(int i = 0; i < player.getInventory().getContents().length; i++){
				ItemStack slot = player.getInventory().getContents()[i];
				if(slot == null) continue;
				if(slot.isSimilar(item) && slot.getAmount() + item.getAmount() <= slot.getMaxStackSize()){
					availableSlot = i;
					item.setAmount(player.getInventory().getItem(availableSlot).getAmount() + item.getAmount());
					break;
				}
			}
		}
		
		// Otherwise the purchase goes to the first empty slot; firstEmpty gives -1 when there is
		// none.
		if(availableSlot == -1)
		availableSlot = player.getInventory().firstEmpty();
		
		// check if player's inventory is full
		if (availableSlot == -1) {
			ValueField.sendMessage(player, ValueField.clrErr + "Can't carry any more.");
			return;
		}
		
		// subtract the amount and report
		Value.economy.withdrawPlayer(player.getName(), total);
		// The withdrawal comes only after a slot is found, so a full inventory costs nothing.
		ValueField.sendMessage(player, "Bought " + amount + " " + item.getType().name() + " for " + Value.economy.format(total));
		player.getInventory().setItem(availableSlot, item);
		player.updateInventory();
	}
	
	// sell item
	public static void sellItem(Player player) {
		// initialize
		int amount = player.getItemInHand().getAmount();
		ItemStack itemInHand = player.getItemInHand();
		double value = calculateValue(itemInHand);
		
		// report value or error if raw value is -1.0
		if (value == -1.0) {
			ValueField.sendMessage(player, ValueField.clrSpc + itemInHand.getType().name() + ValueField.clrErr + " is not sellable!");
		} else {
			// factor in selling percentage
			value = value - (value / 100 * ValueField.getSellingPercentage());
		    // The selling percentage is taken off before the deposit: value 200 at 25 gives 200 -
		    // 2 * 25 = 150.
		    Value.economy.depositPlayer(player.getName(), value);
			// The whole held stack is sold, so the hand is cleared to air.
			player.setItemInHand(new ItemStack (Material.AIR, 0));
			ValueField.sendMessage(player, "Sold " + ValueField.clrSpc + itemInHand.getType().name() + "(x" + amount + ")" + ValueField.clrDesc + " for $" + Value.economy.format(value));
		}
	}

	
	
	///////////////////
	// start of maths
	//////////////////
	public static double calculateValue(ItemStack item) {
		// Returns the price of the whole stack, or -1.0. It picks a recipe, then tries the
		// configured raw price, then the ore path, then the ingredients or raw lookup, and finally
		// adds the coal share and the crafting markup.
		String itemName = item.getType().name().toLowerCase();
		List<Recipe> recipies = Bukkit.getRecipesFor(item);
		Recipe recipe = null;
		List<ItemStack> items = null;
		double value = 0.0;
		double craftingPercentage = ValueField.getCraftingPercentage();
		boolean smelt = false;
		int amountInHand = item.getAmount();
		int amountGiven = 0;
		
		// if there is a recipe
		if (!recipies.isEmpty()) {
			// check for crafting recipe
			for (int i = 0; i < recipies.size(); i++) {
				// Takes the first recipe whose ingredients don't contain the item itself, so a
				// recipe cannot price an item in terms of itself.
				recipe = recipies.get(i);
				items = getIngredients(recipe);
				
				// if the recipe doesn't need the item itself, use it
				if (!items.contains(item)) {
					break;
				}
				// if every recipe needs the item itself, return -1.0
				if (i == recipies.size() - 1) {
					// item is not sellable
					return -1.0;
				}
			}
			// The number of items the recipe makes is the divisor in getCraftedItemValue, so a
			// recipe making 4 charges each unit a quarter of its ingredients.
			amountGiven = recipe.getResult().getAmount();
			if (recipe instanceof FurnaceRecipe) {
				smelt = true;
			}
		}
		
		// check if it's a set raw item
		if (ValueField.getRawItemValue(itemName) > -1.0) {
			// This check comes after recipe selection, so an item whose recipes all contain itself
			// returns -1.0 above even when it has a raw price.
			return ValueField.getRawItemValue(itemName) * amountInHand;
		}
		
		// if it's an ore, that's a raw material
		if (isAnOre(item)) {
			// Items named like ore forms (ingot, nugget, block, ore) that have a matching ore
			// material get their price from the ore entry, not from recipes.
			value = getOreItemValue(item);
			return value == -1.0 ? -1.0 : value * amountInHand;
		} else {
			// get the list of ingredients and add the total cost
			if (items != null && !items.isEmpty()) {
				value += getCraftedItemValue(items, amountInHand, amountGiven, craftingPercentage);
			} else {
				// With no usable ingredients (no recipe, or a recipe type other than shaped,
				// shapeless or furnace), only the raw config applies; the name is recorded as -1.0
				// if it is not already listed.
				value += getRawItemValue(item);
				if (!ValueField.isInList(itemName, true)) {
					ValueField.setRawItemValue(itemName, -1.0);
				}
			}
		}
		
		// if unable to calculate ingredients, return -1.0
		if (value == -1.0) {
			return -1.0;
		}
		
		// factor in the cost of smelting
		if (smelt && !itemName.equalsIgnoreCase("coal")) {
			// Furnace output adds an eighth of one coal's value, e.g. coal at 8 adds 1. Coal
			// itself is excluded so it doesn't recurse into itself.
			value = value + (calculateValue(new ItemStack(Material.COAL, 1)) / 8);
		}
		
		// factor in crafting cost
		value = value + (value / 100 * craftingPercentage);
			
		// value now includes the crafting markup, e.g. 10 at 5 percent gives 10.5.
		return value;
	}

	/**
	 * Prices one unit from the matching ore entry, adds the coal share except for coal, and then
	 * scales it for block or nugget form. If the ore has no price, it records the ore name and
	 * returns -1.0.
	 */
	private static double getOreItemValue(ItemStack item) {
		String itemName = item.getType().name().toLowerCase();
		double value = 0.0;
		int amountInHand = item.getAmount();
		
		// get the set ore's value
		value = getOreValue(item);
		if (value != -1.0) {
			// factor in the cost of smelting
			if (!itemName.equalsIgnoreCase("coal")) {
				value = value + (calculateValue(new ItemStack(Material.COAL, 1)) / 8);
			}
			// factor in block or nugget form
			value = getOreTypeValue(itemName, value);
			return value;
		} else {
			if (!ValueField.isInList(getOreName(item), true)) {
				ValueField.setRawItemValue(getOreName(item), -1.0);
			}
			return -1.0;
		}
	}
	
	private static double getOreTypeValue(String item, double value) {
		// The second name token decides the form: a block gets the crafting markup and then ×9,
		// e.g. 10 at 0 percent gives 90; a nugget gets ÷9, e.g. 10 gives about 1.11.
		String[] splitName = item.split("_");
		double craftingPercentage = ValueField.getCraftingPercentage();
		
		// if ore is a block
		if (splitName.length > 1 && splitName[1].equalsIgnoreCase("Block")) {
			// factor in crafting cost
			value = value + (value / 100 * craftingPercentage);
			value = value * 9;
		}
		// if ore is a nugget
		if (splitName.length > 1 && splitName[1].equalsIgnoreCase("Nugget")) {
			value = value / 9;
		}
		
		return value;
	}
	
	private static boolean isAnOre(ItemStack item) {
		String itemName = item.getType().name().toLowerCase();
		// True when the name has a single token or a second token of block, ore, nugget or ingot,
		// and a Material named first token + _ORE exists. E.g. GOLD_INGOT qualifies; a name whose
		// second token is anything else does not.
		String[] splitName = itemName.split("_");
		
		// check if ingredient is an ore
		if (splitName.length > 1 && !splitName[1].equalsIgnoreCase("Block") && !splitName[1].equalsIgnoreCase("ore") && !splitName[1].equalsIgnoreCase("nugget") && !splitName[1].equalsIgnoreCase("ingot")) {
			return false;
		} else {
			try {
				String oreName = splitName[0] + "_ore";
				// valueOf throws IllegalArgumentException for an unknown name, which the catch
				// turns into false.
				Material.valueOf(oreName.toUpperCase());
				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

	private static String getOreName(ItemStack item) {
		String itemName = item.getType().name().toLowerCase();
		String[] splitName = itemName.split("_");
		return splitName[0] + "_ore";
	}
	
	private static double getOreValue(ItemStack item) {
		String itemName = item.getType().name().toLowerCase();
		String[] splitName = itemName.split("_");
		
		// check if ingredient is an ore
		try {
			Material.getMaterial(splitName[0] + "_ore");
			// Reads the raw price stored under the first name token plus _ore, e.g. iron_ingot
			// reads iron_ore.
			return ValueField.getRawItemValue(splitName[0] + "_ore");
		} catch (Exception e) {
			return -1.0;
		}
	}

	private static List<ItemStack> getIngredients(Recipe recipe) {
		// Recipe types other than the three handled give an empty list; shaped ingredient map
		// values can be null, so callers skip null entries.
		List<ItemStack> items = new ArrayList<ItemStack>();
		if (recipe instanceof ShapedRecipe) {
			ShapedRecipe shapedRecipe = ((ShapedRecipe)recipe);
			items = new ArrayList<ItemStack>(shapedRecipe.getIngredientMap().values());
		} else if (recipe instanceof ShapelessRecipe) {
			ShapelessRecipe shapelessRecipe = ((ShapelessRecipe)recipe);
			items = new ArrayList<ItemStack>(shapelessRecipe.getIngredientList());
		} else if (recipe instanceof FurnaceRecipe) {
			FurnaceRecipe furnaceRecipe = ((FurnaceRecipe)recipe);
			items.add(furnaceRecipe.getInput());
		}
		return items;
	}
	
	private static double getRawItemValue(ItemStack item) {
		String itemName = item.getType().name().toLowerCase();
		// Scales the configured per-unit price by the stack amount; anything at or below -1.0
		// gives -1.0.
		double value = ValueField.getRawItemValue(itemName);
		if (value > -1.0) {
			value = value * item.getAmount();
			return value;
		} else {
			return -1.0;
		}
	}
	
	private static double getCraftedItemValue(List<ItemStack> items, int amountInHand, int amountGiven, double craftingPercentage) {
		// Each non-null ingredient adds itemValue * amountNeeded * amountInHand / amountGiven.
		// E.g. an ingredient worth 2, needed once, selling 4 from a recipe that makes 4, adds 2.
		// Any ingredient that can't be priced aborts the sum with -1.0.
		double value = 0;
		// check each ingredient for more recipies
		for (int i = 0; i < items.size(); i++) {
			ItemStack recipeItem = items.get(i);
			if (recipeItem != null) {
				String itemName = recipeItem.getType().name().toLowerCase();
				double itemValue = avoidLoop(recipeItem);
				int amountNeeded = recipeItem.getAmount();
				// Ore-form ingredients use the ore path, even if a raw price was found.
				if (isAnOre(recipeItem)) {
					itemValue = getOreItemValue(recipeItem);
				//if it's a looping recipe
				} else if (isLoop(recipeItem)) {
					// isLoop was true, so both elements are non-null: the looping ingredient and
					// its recipe that uses this ingredient.
					Object[] loopedProperties = getLoopedProperties(recipeItem);
					ItemStack loopedItem = (ItemStack)loopedProperties[0];
					Recipe loopedRecipe = (Recipe)loopedProperties[1];
					// if the looped recipe gives more than the looped item's amount
					if (loopedRecipe.getResult().getAmount() > loopedItem.getAmount()) {
						if (ValueField.getRawItemValue(itemName) > -1.0) {
							itemValue = ValueField.getRawItemValue(itemName);
						} else if (isAnOre(loopedItem)) {
							double oreValue = getOreItemValue(loopedItem);
							if (oreValue == -1.0) {
								if (!ValueField.isInList(getOreName(loopedItem), true)) {
									ValueField.setRawItemValue(getOreName(loopedItem), -1.0);
								}
								return -1.0;
							} else {
								// factor in the cost of smelting
								if (!itemName.equalsIgnoreCase("coal")) {
									oreValue = oreValue + (calculateValue(new ItemStack(Material.COAL, 1)) / 8);
								}
								// factor in block or nugget form
								oreValue = getOreTypeValue(itemName, oreValue);
								itemValue = oreValue;
							}
						}
						
						// Marks the looped item as unpriced unless it is already listed.
						if (!ValueField.isInList(loopedItem.getType().name().toLowerCase(), true)) {
							ValueField.setRawItemValue(loopedItem.getType().name().toLowerCase(), -1.0);
						}
						if (itemValue == -1.0) return -1.0;
					} else {
						if (!ValueField.isInList(itemName, false)) {
							itemValue = calculateValue(recipeItem);
							if (itemValue == -1.0) {
								ValueField.setRawItemValue(itemName, -1.0);
							}
						}
						if (itemValue == -1.0) return -1.0;
					}
				}
				
				// factor in the cost of the ingredient
				if (itemValue == -1.0) {
					// Last resort when nothing above priced the ingredient: full recursion.
					itemValue = calculateValue(recipeItem);
					if (itemValue == -1.0) {
						return -1.0;
					}
				}
				craftingPercentage += ValueField.getCraftingPercentage();
				// Divides by amountGiven, which callers take from the chosen recipe's result.
				value =  value + (itemValue * amountNeeded * amountInHand) / amountGiven;
			}
		}
		return value;
	}
	
	
	private static boolean isLoop(ItemStack recipeItem) {
		// True when an ingredient of any recipe for the item has a recipe that uses the item
		// again, a two-step cycle.
		List<Recipe> recipies = Bukkit.getRecipesFor(recipeItem);
		if (recipies == null || recipies.isEmpty()) {
			return false;
		} else {
			for (int x = 0; x < recipies.size(); x++) {
				List<ItemStack> recipeIngredients = getIngredients(recipies.get(x));
				for (int z = 0; z < recipeIngredients.size(); z++) {
					// get the recipe for the ingredient
					if (recipeIngredients.get(z) != null) {
						List<Recipe> recipeRecipies = Bukkit.getRecipesFor(recipeIngredients.get(z));
						for (int y = 0; y < recipeRecipies.size(); y++) {
							// get the ingredients and check for recipeItem
							if (!recipeRecipies.isEmpty() && getIngredients(recipeRecipies.get(y)).contains(recipeItem)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
	private static Object[] getLoopedProperties(ItemStack recipeItem) {
		// Does the same search as isLoop but returns the first match as {ingredient, recipe}, or
		// null when there is none.
		List<Recipe> recipies = Bukkit.getRecipesFor(recipeItem);
		if (recipies == null || recipies.isEmpty()) {
			return null;
		} else {
			for (int x = 0; x < recipies.size(); x++) {
				List<ItemStack> recipeIngredients = getIngredients(recipies.get(x));
				for (int z = 0; z < recipeIngredients.size(); z++) {
					// get the recipe for the ingredient
					if (recipeIngredients.get(z) != null) {
						List<Recipe> recipeRecipies = Bukkit.getRecipesFor(recipeIngredients.get(z));
						for (int y = 0; y < recipeRecipies.size(); y++) {
							// get the ingredients and check for recipeItem
							if (!recipeRecipies.isEmpty() && getIngredients(recipeRecipies.get(y)).contains(recipeItem)) {
								return new Object[]{recipeIngredients.get(z), recipeRecipies.get(y)};
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	private static double avoidLoop(ItemStack recipeItem) {
		// Every path returns getRawItemValue, so the result is always the raw price times the
		// stack amount, or -1.0.
		List<Recipe> recipies = Bukkit.getRecipesFor(recipeItem);
		String itemName = recipeItem.getType().name().toLowerCase();
		if (recipies == null || recipies.isEmpty()) {
			return getRawItemValue(recipeItem);
		} else {
			for (int x = 0; x < recipies.size(); x++) {
				List<ItemStack> recipeIngredients = getIngredients(recipies.get(x));
				for (int z = 0; z < recipeIngredients.size(); z++) {
					// get the recipe for the ingredient
					if (recipeIngredients.get(z) != null) {
						List<Recipe> recipeRecipies = Bukkit.getRecipesFor(recipeIngredients.get(z));
						for (int y = 0; y < recipeRecipies.size(); y++) {
							// get the ingredients and check for recipeItem
							if (!recipeRecipies.isEmpty() && getIngredients(recipeRecipies.get(y)).contains(recipeItem)
									&& ValueField.getRawItemValue(itemName) > -1.0) {
								return getRawItemValue(recipeItem);
							}
						}
					}
				}
			}
		}
		return getRawItemValue(recipeItem);
	}
	
	/**
	 * Prices one unit of every Material and writes it to the external worth.yml. Only entries
	 * already present as worth.<name> or worth.<name>.0 are updated. The name is lowercased with
	 * underscores removed, e.g. DIAMOND_SWORD becomes worth.diamondsword.
	 */
	public static void setWorth(CommandSender player) {
		// get all item names
		Material[] materials = Material.values();
		
		// get worth.yml configuration
		FileConfiguration worthConfiguration = ValueField.loadExternalConfiguration("plugins/Essentials/worth.yml");
		
		ValueField.sendMessage(player, "Changed the item values in Essentials 'worth.yml' file.");
		ValueField.sendMessage(player, "You must reload the file in order for this to take effect.");
		
		// set price for every item in worth.yml
		for (int i = 0; i < materials.length; i++) {
			double price = calculateValue(new ItemStack(materials[i], 1));
			String item = materials[i].toString().replace("_", "");
			String url = "worth." + item.toLowerCase();			
			if (price != -1.0) {
				if (!worthConfiguration.isSet(url)) {
					url = "worth." + item.toLowerCase() + ".0";
					if (!worthConfiguration.isSet(url)) {
						continue;
					}
				}
				// Rounds to at most two decimals using the ROOT locale, so the decimal separator
				// is always a dot and Double.valueOf can parse it back, e.g. 3.14159 becomes 3.14.
				DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
				worthConfiguration.set(url, Double.valueOf(decimalFormat.format(price)));
    		}
		}
		
		// save file
		ValueField.saveConfig(worthConfiguration, new File("plugins/Essentials/worth.yml"));
	}
}
