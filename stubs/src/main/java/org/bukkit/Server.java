// Stand-in (stubs/) for a Bukkit server: worlds, players, entities, plugins, services, recipes and ticks.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final Map<Integer, Entity> entities = new HashMap<Integer, Entity>();
    private final List<Recipe> recipes = new ArrayList<Recipe>();
    private final List<Object[]> tasks = new ArrayList<Object[]>();
    private long ticks;

    public Server() {
        // A handful of the game's own recipes, handed out as the game does: one ingredient key per grid cell.
        Material i = Material.IRON_INGOT, s = Material.STICK;
        shapeless(new ItemStack(Material.WOOD, 4), Material.LOG);
        shaped(new ItemStack(Material.STICK, 4), 1, Material.WOOD, Material.WOOD);
        shaped(new ItemStack(Material.IRON_PICKAXE), 3, i, i, i, null, s, null, null, s, null);
        shaped(new ItemStack(Material.IRON_BLOCK), 3, i, i, i, i, i, i, i, i, i);
        shapeless(new ItemStack(Material.IRON_INGOT, 9), Material.IRON_BLOCK);
        recipes.add(new FurnaceRecipe(new ItemStack(Material.IRON_INGOT), Material.IRON_ORE));
    }

    private void shaped(ItemStack result, int width, Material... cells) {
        ShapedRecipe recipe = new ShapedRecipe(result);
        String[] rows = new String[cells.length / width];
        for (int c = 0; c < cells.length; c++) {
            rows[c / width] = (c % width == 0 ? "" : rows[c / width]) + (char) ('a' + c);
        }
        recipe.shape(rows);
        for (int c = 0; c < cells.length; c++) {
            if (cells[c] != null) recipe.setIngredient((char) ('a' + c), cells[c]);
        }
        recipes.add(recipe);
    }

    private void shapeless(ItemStack result, Material... ingredients) {
        ShapelessRecipe recipe = new ShapelessRecipe(result);
        for (Material ingredient : ingredients) recipe.addIngredient(ingredient);
        recipes.add(recipe);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public World createWorld(String name) {
        if (!worlds.containsKey(name)) worlds.put(name, new World(name));
        return worlds.get(name);
    }

    /**
     * Matches the exact name, ignoring case, whereas Bukkit's getPlayer also accepts the start of
     * an online player's name.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public void addPlayer(Player player) {
        players.put(player.getName().toLowerCase(), player);
        getLogger().info(player.getName() + " joined the game.");
    }

    /**
     * Returns nothing, whereas Bukkit's broadcastMessage returns how many received the message.
     */
    public void broadcastMessage(String message) {
        for (Player player : players.values()) player.sendMessage(message);
        console.sendMessage(message);
    }

    public synchronized int addEntity(Entity entity) {
        entities.put(entities.size() + 1, entity);
        return entities.size();
    }

    public synchronized Entity getEntity(int id) {
        return entities.get(id);
    }

    public List<Recipe> getRecipesFor(ItemStack result) {
        List<Recipe> found = new ArrayList<Recipe>();
        for (Recipe recipe : recipes) {
            if (recipe.getResult().getType() == result.getType()) found.add(recipe);
        }
        return found;
    }

    /**
     * Tasks run only when tick is called, not on a running server loop as in Bukkit.
     */
    public void runTaskLater(Runnable task, long delay) {
        runTaskTimer(task, delay, 0);
    }

    /** With a period above 0 the task runs again every period ticks until cancelTask. */
    public void runTaskTimer(Runnable task, long delay, long period) {
        tasks.add(new Object[] {ticks + delay, task, period});
    }

    /**
     * Cancels by the Runnable's identity, removing each entry for it, whereas Bukkit's scheduler
     * cancels by the task id it hands out.
     */
    public void cancelTask(Runnable task) {
        tasks.removeIf(scheduled -> scheduled[1] == task);
    }

    public void tick(long count) {
        for (long n = 0; n < count; n++) {
            ticks++;
            for (Object[] task : new ArrayList<Object[]>(tasks)) {
                if ((Long) task[0] > ticks || !tasks.contains(task)) continue;
                if ((Long) task[2] > 0) task[0] = ticks + (Long) task[2];
                else tasks.remove(task);
                ((Runnable) task[1]).run();
            }
        }
    }
}
