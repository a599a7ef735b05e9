/*
 * Applies the plugin's cart rules in worlds that ColorCartsField lists; each of the four handlers
 * first returns when the event's world is not listed. A rider hitting a cart either halts or
 * launches their minecart. Placing chests or dispensers beside rails, or rails on configured wool
 * colors, needs a matching permission. A redstone change next to creator-colored wool under a rail
 * spawns a minecart. Signs headed with the plugin name and [A] or [B] store teleporter endpoints
 * through ColorCartsField.
 */
package me.drameria.bukkit.colorcarts;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.material.Wool;
import org.bukkit.util.Vector;

public class ColorCartsBlockListener implements Listener {

    public ColorCartsBlockListener(ColorCarts instance) {
    }

    /**
     * Only a player who is riding a minecart is handled; any other attacker, or a player on foot,
     * leaves the damage event untouched.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onVehicleDamage(VehicleDamageEvent event) {

        if (!ColorCartsField.isWorldListed(event.getVehicle().getWorld().getName())) {
            return;
        }

        if (event.getAttacker() instanceof Player) {
            final Player player = (Player) event.getAttacker();

            if (player.isInsideVehicle()) {
                // The wool test uses the block directly beneath the damaged vehicle, while the
                // velocity changes below act on the vehicle the player is riding.
                Block block = event.getVehicle().getLocation().getBlock().getRelative(0, -1, 0);
                final Vehicle vehicle = (Vehicle) player.getVehicle();
                if (vehicle instanceof Minecart) {
                    // Cancelled before any early return, so a hit from a riding player never
                    // damages the cart, even over a special wool block or while only stopping it.
                    event.setCancelled(true);
                    if (block.getType().equals(Material.WOOL)) {
                        // The wool's dye color is read from the block's type and data value.
                        Wool wool = new Wool(block.getType(), block.getData());
                        if (isColorCartBlock(wool)) {
                            return;
                        }
                    }
                    // A moving cart is first stopped; only a hit on a cart already at rest
                    // launches it.
                    if (!vehicle.getVelocity().equals(new Vector(0, 0, 0))) {
                        vehicle.setVelocity(new Vector(0, 0, 0));
                        return;
                    }

                    // Each axis starts at the same magnitude s from checkSpeed(maxSpeed) and takes
                    // the sign of the attacker's look direction on that axis, or 0 where that
                    // component is exactly 0. Example: looking along (-0.7, -0.2, 0.7) gives (-s,
                    // -s, s), so a slight downward pitch also yields a vertical push.
                    double x, y, z;

                    x = ColorCartsVehicleListener.checkSpeed(((Minecart) vehicle).getMaxSpeed());
                    y = ColorCartsVehicleListener.checkSpeed(((Minecart) vehicle).getMaxSpeed());
                    z = ColorCartsVehicleListener.checkSpeed(((Minecart) vehicle).getMaxSpeed());

                    if (event.getAttacker().getLocation().getDirection().getX() < 0.0) {
                        x = -x;
                    } else if (event.getAttacker().getLocation().getDirection().getX() == 0.0) {
                        x = 0.0;
                    }
                    if (event.getAttacker().getLocation().getDirection().getY() < 0.0) {
                        y = -y;
                    } else if (event.getAttacker().getLocation().getDirection().getY() == 0.0) {
                        y = 0.0;
                    }
                    if (event.getAttacker().getLocation().getDirection().getZ() < 0.0) {
                        z = -z;
                    } else if (event.getAttacker().getLocation().getDirection().getZ() == 0.0) {
                        z = 0.0;
                    }
                    vehicle.setVelocity(new Vector(x, y, z));

                }
            }
        }
    }

    /**
     * True when the color equals any one of eight configured roles: booster, brake, reverse,
     * ejector, remover, station, teleporter or message. Creator and elevator colors are not in
     * this set, so a riding player can still stop or launch a cart over them.
     */
    private boolean isColorCartBlock(Wool wool) {
        boolean isBlock = false;

        DyeColor color = wool.getColor();
        if (color == ColorCartsField.getBoosterBlock()) {
            isBlock = true;
        } else if (color == ColorCartsField.getBrakeBlock()) {
            isBlock = true;
        } else if (color == ColorCartsField.getReverseBlock()) {
            isBlock = true;
        } else if (color == ColorCartsField.getEjectorBlock()) {
            isBlock = true;
        } else if (color == ColorCartsField.getRemoverBlock()) {
            isBlock = true;
        } else if (color == ColorCartsField.getStationBlock()) {
            isBlock = true;
        } else if (color == ColorCartsField.getTeleporterBlock()) {
            isBlock = true;
        } else if (color == ColorCartsField.getMessageBlock()) {
            isBlock = true;
        }

        return isBlock;
    }

    /**
     * A placement is allowed unless one of the cases below finds a missing permission. Nodes are
     * the lowercased plugin name plus a suffix, so a name of ColorCarts would give
     * colorcarts.booster.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockPlace(BlockPlaceEvent event) {
        if (!ColorCartsField.isWorldListed(event.getBlock().getWorld().getName())) {
            return;
        }

        Material material = event.getBlock().getType();

        // The block one level below the placed block decides the wool-color case for rails.
        Location location = new Location(event.getBlock().getWorld(), event.getBlock().getX(), event.getBlock().getY() - 1, event.getBlock().getZ());
        Block block = event.getBlock().getWorld().getBlockAt(location);

        boolean hasPermission = true;

        // Chests and dispensers need permission only when a rail sits in the 3x3 area around them
        // at the same height.
        if (material == Material.CHEST && nextToRail(event.getBlock())) {

            if (!event.getPlayer().hasPermission(ColorCartsField.getName().toLowerCase() + ".chest")) {
                hasPermission = false;
            }

        } else if (material == Material.DISPENSER && nextToRail(event.getBlock())) {

            if (!event.getPlayer().hasPermission(ColorCartsField.getName().toLowerCase() + ".dispenser")) {
                hasPermission = false;
            }

        } else if (material == Material.RAILS
                || material == Material.POWERED_RAIL
                || material == Material.DETECTOR_RAIL) {

            // A rail placed on wool is judged by the wool color alone, and nearby chests or
            // dispensers are then ignored. Wool whose color matches no role needs no permission.
            if (block.getType() == Material.WOOL) {
                Wool wool = new Wool(block.getType(), block.getData());

                DyeColor color = wool.getColor();
                if (color == ColorCartsField.getBoosterBlock()) {
                    if (!event.getPlayer().hasPermission(ColorCartsField.getName().toLowerCase() + ".booster")) {
                        hasPermission = false;
                    }

                } else if (color == ColorCartsField.getBrakeBlock()) {
                    if (!event.getPlayer().hasPermission(ColorCartsField.getName().toLowerCase() + ".brake")) {
                        hasPermission = false;
                    }
                } else if (color == ColorCartsField.getReverseBlock()) {
                    if (!event.getPlayer().hasPermission(ColorCartsField.getName().toLowerCase() + ".reverse")) {
                        hasPermission = false;
                    }
                } else if (color == ColorCartsField.getEjectorBlock()) {
                    if (!event.getPlayer().hasPermission(ColorCartsField.getName().toLowerCase() + ".ejector")) {
                        hasPermission = false;
                    }
                } else if (color == ColorCartsField.getCreatorBlock()) {
                    if (!event.getPlayer().hasPermission(ColorCartsField.getName().toLowerCase() + ".creator")) {
                        hasPermission = false;
                    }
                } else if (color == ColorCartsField.getRemoverBlock()) {
                    if (!event.getPlayer().hasPermission(ColorCartsField.getName().toLowerCase() + ".remover")) {
                        hasPermission = false;
                    }
                } else if (color == ColorCartsField.getStationBlock()) {
                    if (!event.getPlayer().hasPermission(ColorCartsField.getName().toLowerCase() + ".station")) {
                        hasPermission = false;
                    }
                } else if (color == ColorCartsField.getTeleporterBlock()) {
                    if (!event.getPlayer().hasPermission(ColorCartsField.getName().toLowerCase() + ".teleporter")) {
                        hasPermission = false;
                    }
                } else if (color == ColorCartsField.getElevatorBlock()) {
                    if (!event.getPlayer().hasPermission(ColorCartsField.getName().toLowerCase() + ".elevator")) {
                        hasPermission = false;
                    }
                }

            } else if (nextTo(event.getBlock(), Material.CHEST)) {
                if (!event.getPlayer().hasPermission(ColorCartsField.getName().toLowerCase() + ".chest")) {
                    hasPermission = false;
                }

            } else if (nextTo(event.getBlock(), Material.DISPENSER)) {
                if (!event.getPlayer().hasPermission(ColorCartsField.getName().toLowerCase() + ".dispenser")) {
                    hasPermission = false;
                }

            }
        }

        // A denial messages the player and cancels the event, so the block is not placed.
        if (!hasPermission) {
            event.getPlayer().sendMessage("[" + ColorCartsField.getName() + "] " + ChatColor.RED.toString() + "You do not have the required permission.");
            event.setCancelled(true);
        }
    }

    /**
     * Scans the 3x3 area at the block's own height, the block itself included.
     */
    private boolean nextTo(Block block, Material material) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (block.getRelative(x, 0, z).getType().equals(material)) {
                    return true;
                }

            }
        }

        return false;
    }

    /**
     * Runs on every current change the event reports; the new current value is not examined before
     * spawning.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockRedstoneChange(BlockRedstoneEvent event) {

        if (!ColorCartsField.isWorldListed(event.getBlock().getWorld().getName())) {
            return;
        }

        final Block powerableWool = searchPoweredWool(event.getBlock(), ColorCartsField.getCreatorBlock());

        if (powerableWool != null) {
            // The minecart spawns at the location of the block above the wool, where the rail
            // sits.
            powerableWool.getWorld().spawn(powerableWool.getRelative(0, 1, 0).getLocation(), Minecart.class);
        }
    }

    /**
     * Looks at the origin and its four side neighbours, skipping diagonals, first at the origin's
     * height and then one level up, and returns the first match in that order. A match is wool of
     * the given color that is not itself block-powered and has a plain, powered or detector rail
     * on top.
     */
    private Block searchPoweredWool(Block originBlock, DyeColor color) {
        Block block = originBlock;

        for (int y = 0; y <= 1; y++) {
            Material redstoneType = originBlock.getType();

            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {

                    if (x != 0 && z != 0) {
                        continue;
                    }

                    block = originBlock.getRelative(x, y, z);

                    if (block.getType() != Material.WOOL) {
                        continue;
                    }

                    Wool wool = new Wool(block.getType(), block.getData());

                    Block topBlock = block.getRelative(0, 1, 0);
                    if (!block.isBlockPowered() && (topBlock.getType().equals(Material.RAILS)
                            || topBlock.getType().equals(Material.POWERED_RAIL)
                            || topBlock.getType().equals(Material.DETECTOR_RAIL))) {

                        if (wool.getColor() == color) {
                            // Redstone wire accepts only wool at its own height; any other source
                            // also accepts wool one level up. Example: wire at (10,64,10) matches
                            // creator wool at (11,64,10) but not at (11,65,10).
                            if (!redstoneType.equals(Material.REDSTONE_WIRE)) {
                                return block;
                            } else if (y == 0) {
                                return block;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Scans the same 3x3 area as nextTo, the block itself included, and accepts any of the three
     * rail types.
     */
    private boolean nextToRail(Block block) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (block.getRelative(x, 0, z).getType().equals(Material.RAILS)
                        || block.getRelative(x, 0, z).getType().equals(Material.POWERED_RAIL)
                        || block.getRelative(x, 0, z).getType().equals(Material.DETECTOR_RAIL)) {
                    return true;
                }

            }
        }

        return false;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onSignChange(SignChangeEvent event) {
        if (!ColorCartsField.isWorldListed(event.getBlock().getWorld().getName())) {
            return;
        }

        // The heading must be the plugin name in brackets, matched without regard to case.
        if (event.getLine(0).equalsIgnoreCase("[" + ColorCartsField.getName() + "]")) {
            // An empty third line cancels the sign. The notice goes to the server console, not to
            // the player.
            if (event.getLine(2).isEmpty()) {
                event.setCancelled(true);
                System.out.println("[" + ColorCartsField.getName() + "] The third line cannot be empty!");
                return;
            }

            if (event.getLine(1).equalsIgnoreCase("[A]")
                    || event.getLine(1).equalsIgnoreCase("[B]")) {
                teleporterSign(event);
            }

        }
    }

    private void teleporterSign(SignChangeEvent event) {
        // On a missing permission the player is told and the method returns without cancelling, so
        // the sign text is kept but nothing is stored.
        if (!checkSignPermission(event.getPlayer(), "teleporter")) {
            return;
        }

        event.setLine(1, event.getLine(1).toUpperCase()); // Make [a] or [b] uppercase

        Block block = event.getBlock();
        // The location that getTracks returns for the sign's position, with 4, is what gets
        // stored, keyed by endpoint letter and the name on the third line.
        Location location = ColorCartsField.getTracks(block.getLocation(), 4);

        ColorCartsField.setTeleporterLocation(event.getLine(1), event.getLine(2), block.getWorld().getName(),
                location.getX(), location.getY(), location.getZ());

        event.getPlayer().sendMessage("[" + ColorCartsField.getName() + "] Created Teleporter '" + event.getLine(2) + "' point " + event.getLine(1));
    }

    /**
     * Nodes take the form lowercased name, then .signs. and the sign type, for example
     * colorcarts.signs.teleporter for a plugin named ColorCarts.
     */
    private boolean checkSignPermission(Player player, String type) {
        if (!player.hasPermission(ColorCartsField.getName().toLowerCase() + ".signs." + type)) {
            player.sendMessage("[" + ColorCartsField.getName() + "] " + ChatColor.RED + "You do not have the required permission.");
            return false;
        }

        return true;
    }
}
