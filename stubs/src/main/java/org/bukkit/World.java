// Stand-in (stubs/) for a Bukkit world: blocks made as they are asked for, and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();
    private final List<Entity> entities = new CopyOnWriteArrayList<Entity>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized Block getBlockAt(int x, int y, int z) {
        List<Integer> key = Arrays.asList(x, y, z);
        if (!blocks.containsKey(key)) blocks.put(key, new Block(this, x, y, z));
        return blocks.get(key);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<Player>();
        for (Entity entity : entities) {
            if (entity instanceof Player) players.add((Player) entity);
        }
        return players;
    }

    /**
     * Always 0.5, 64, 0.5 here, whereas Bukkit's spawn location is kept per world and can be set.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    /**
     * The new entity is not added to getEntities, unlike Bukkit's spawn.
     */
    public <T extends Entity> T spawn(Location location, Class<T> kind) {
        T entity;
        try {
            entity = kind.getConstructor(Location.class).newInstance(location);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + kind.getSimpleName(), e);
        }
        if (entity instanceof Vehicle) Bukkit.getPluginManager().callEvent(new VehicleCreateEvent((Vehicle) entity));
        Bukkit.getServer().getLogger().info("Spawned " + entity);
        return entity;
    }

    /**
     * Only logs here, whereas Bukkit drops an item entity and returns it.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.getServer().getLogger().info("Dropped " + item + " at " + location);
    }
}
