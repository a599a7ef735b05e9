/*
 * Handles Bukkit vehicle events to give minecarts the plugin's behaviour, reading every setting
 * through ColorCartsField. Collision, create and exit handlers apply simple settings: pushing, mob
 * pickup, speed limits, removal on exit, and storing carts in chests or dispensers they hit. The
 * move handler runs only in listed worlds. It deals with entities near the cart, then looks at the
 * block under a rail the cart rides on, and if that block is wool it runs one action chosen by the
 * wool colour. Most actions read optional parameters from a sign 2 to 4 blocks below the cart
 * whose first line holds the plugin name in brackets. The static parallel lists make each wool
 * block act once per pass.
 */
package me.drameria.bukkit.colorcarts;

import java.util.ArrayList;
import java.util.List;

import me.drameria.bukkit.utilities.BukkitPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Dispenser;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.PoweredMinecart;
import org.bukkit.entity.StorageMinecart;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.vehicle.VehicleBlockCollisionEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.event.vehicle.VehicleEntityCollisionEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Wool;
import org.bukkit.util.Vector;

public class ColorCartsVehicleListener implements Listener {
	
	/**
	 * Used to schedule station tasks and to build the ColorCart wrappers that do teleports.
	 */
	private BukkitPlugin plugin;
	
	/**
	 * Static, so it is shared by every instance of this listener; index i holds the wool block
	 * location last recorded for the cart at index i of minecarts.
	 */
	protected static ArrayList<Location> cartLocations = new ArrayList<Location>();
	protected static ArrayList<Minecart> minecarts = new ArrayList<Minecart>();
	
	public ColorCartsVehicleListener(ColorCarts instance) {
		plugin = instance;
	}

	
    /*
     * Decide whether carts can be pushed and whether they pick up mobs.
     */
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onVehicleEntityCollision(VehicleEntityCollisionEvent event){
		// Both setters cancel rather than allow, so each flag is inverted: a false getPushable()
		// cancels the collision.
		event.setCollisionCancelled(! ColorCartsField.getPushable());
		event.setPickupCancelled(! ColorCartsField.getPickupMobs());
	}
        
    /*
     * Check if the cart collides with a block, and if it can be stored inside it.
     */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onVehicleBlockCollision(VehicleBlockCollisionEvent event){
		// Stays null when the container has no free slot, since firstEmpty() returns -1; the cart
		// is then left alone.
		Inventory inventory = null;
		if (event.getBlock().getState() instanceof Chest){
			Chest chest = (Chest)event.getBlock().getState();
                        if (chest.getInventory().firstEmpty() != -1) {
                            inventory = chest.getInventory();
                        }
		} else if (event.getBlock().getState() instanceof Dispenser){
			Dispenser dispenser = (Dispenser)event.getBlock().getState();
                        if (dispenser.getInventory().firstEmpty() != -1) {
                            inventory = dispenser.getInventory();
                        }
		} else {
			// Any other block ends handling, so ordinary block collisions are untouched.
			return;
		}
		Material material = null;
		// Subtypes are tested before Minecart because storage and powered carts are also
		// Minecarts; testing Minecart first would turn every cart into a plain MINECART item.
		if (event.getVehicle() instanceof StorageMinecart){
			material = Material.STORAGE_MINECART;
		} else if (event.getVehicle() instanceof PoweredMinecart){
			material = Material.POWERED_MINECART;
		} else if (event.getVehicle() instanceof Minecart){
			material = Material.MINECART;
		} else {
			return;
		}
		ItemStack item = new ItemStack(material, 1);
		if (inventory != null){
                    // The cart is despawned only when a free slot was found, and one item of its
                    // type goes into the container.
                    event.getVehicle().remove();
                    inventory.addItem(item);
		}
	}
	
    /*
     * Check vehicle type, and set basic info.
     */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onVehicleCreate(VehicleCreateEvent event){
		// Other vehicles, such as boats, keep their default speed settings.
		if (!(event.getVehicle() instanceof Minecart)){
			return;
		}
		Minecart minecart = (Minecart)event.getVehicle();
		minecart.setMaxSpeed(ColorCartsField.getMaxSpeed());
		minecart.setSlowWhenEmpty(ColorCartsField.getSlowWhenEmpty());
	}
        

    /*
     * Search for entities nearby.
     * Get the block below of the vehicle.
     * Check if this cart is on a rail block.
     * Check vehicle type.
     * Validate Wool block.
     * Check if cart should be ignored or not.
     */
	@SuppressWarnings("static-access")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onVehicleMove(VehicleMoveEvent event){
		// Carts in unlisted worlds get none of the move behaviour, not even the entity handling
		// below.
		if (!ColorCartsField.isWorldListed(event.getVehicle().getWorld().getName())){
			return;
		}

		// Runs on every move event in a listed world, before the rail check, so it also applies to
		// carts off the rails.
		searchEntities(event.getVehicle());
		// block is the one under the block holding the cart, where the wool sits; material is the
		// cart's own block, which must be a rail type.
		Block block = event.getVehicle().getLocation().getBlock().getRelative(0, -1, 0);
		Material material = event.getVehicle().getLocation().getBlock().getType();
		if((material.equals(Material.RAILS)) || (material.equals(Material.DETECTOR_RAIL)) || (material.equals(Material.POWERED_RAIL))){
			if (!(event.getVehicle() instanceof Minecart)){
				return;
			}
			ColorCartsField.getConstantSpeed();
				if(block.getType().equals(Material.WOOL)){
					// Built from the block's type and data value so that getColor() reads the dye
					// colour stored in the data.
					Wool wool = new Wool(block.getType(), block.getData());
					if(minecarts.contains(event.getVehicle())){	
						// cartLocations and minecarts are parallel lists. The entry at index i of
						// cartLocations is the last wool block seen under the cart at index i of
						// minecarts, so both lists must always be changed together.
						if(block.getLocation().equals(cartLocations.get(minecarts.indexOf(event.getVehicle())))){
							return; // Nothing should happen if the cart is on the same wool block while triggering the VehicleMoveEvent!
						}
						// The location is removed first because its index is looked up through
						// minecarts. Removing the cart first would break that lookup.
						cartLocations.remove(minecarts.indexOf(event.getVehicle()));
						minecarts.remove(event.getVehicle());
					}
					// Appended together with its location, so both lists keep the same length and
					// stay aligned.
					minecarts.add((Minecart) event.getVehicle());
					cartLocations.add(block.getLocation());
					
					// With getOccupiedCartsOnly() set, an empty cart still has its wool block
					// recorded but gets no action.
					if(event.getVehicle().isEmpty() && ColorCartsField.getOccupiedCartsOnly()){ 
						return;
					}
					Minecart minecart = (Minecart)event.getVehicle();
					
					// At most one action runs. If two actions share a colour, the later one runs
					// only when the earlier one's redstone check fails; for example, Booster and
					// Brake on the same colour with Booster needing redstone and the block
					// unpowered gives a brake.
					if (wool.getColor() == ColorCartsField.getBoosterBlock() && checkRedstone(block, "Booster")){
						boost(minecart);
					}else if (wool.getColor() == ColorCartsField.getBrakeBlock() && checkRedstone(block, "Brake")){
						brake(minecart);
					}else if (wool.getColor() == ColorCartsField.getReverseBlock() && checkRedstone(block, "Reverse")){
						reverse(minecart);
					}else if (wool.getColor() == ColorCartsField.getEjectorBlock() && checkRedstone(block, "Ejector")){
						eject(minecart);
					}else if (wool.getColor() == ColorCartsField.getRemoverBlock() && checkRedstone(block, "Remover")){
						collect(minecart);
					}else if (wool.getColor() == ColorCartsField.getStationBlock() && checkRedstone(block, "Station")){
						station(minecart);
					}else if (wool.getColor() == ColorCartsField.getTeleporterBlock() && checkRedstone(block, "Teleporter")){
						teleport(minecart);
					}else if (wool.getColor() == ColorCartsField.getElevatorBlock() && checkRedstone(block, "Elevator")){
						elevate(minecart);
					}else if (wool.getColor() == ColorCartsField.getMessageBlock() && checkRedstone(block, "Message")){
						message(minecart);
					}
				}else{
					return;
				}
		}
	}
	
	/**
	 * Returns false only when getRedstone(name) asks for power and the wool block is not powered.
	 * Actions without that setting run whether or not the block is powered.
	 */
	private boolean checkRedstone(Block block, String name){
		if (!block.isBlockPowered() && ColorCartsField.getRedstone(name)){
			return false;
		}
		return true;

	}
	
    /*
     * If a passenger exits a minecart, we remove the cart.
     */    
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onVehicleExit(VehicleExitEvent event){
		if (!(event.getVehicle() instanceof Minecart)){
			return;
		}
		// A cart left in an unlisted world is kept even when getRemoveExit() is set.
		if (!ColorCartsField.isWorldListed(event.getVehicle().getWorld().getName())){
		    return;
		}
		if (ColorCartsField.getRemoveExit()) {
			event.getVehicle().remove();
	    }
	}
	

    /*
     * Boost the carts speed.
     * If a sign is playing a role in the boosting or not, for example a custom boost speed, then check for the value.
     * And set the new velocity
     */
	private void boost(Minecart minecart) {
		// Resets the cart's max speed from the config before scaling, so the clamp below and the
		// cart's own limit agree.
		minecart.setMaxSpeed(ColorCartsField.getMaxSpeed());
		
		Sign sign = getSign(minecart);
		double percent = ColorCartsField.getBoost();
		
		if ((sign != null) && sign.getLine(1).equalsIgnoreCase("[Booster]")) {
			if(sign.getLine(2).equalsIgnoreCase("max")){
				minecart.setVelocity(new Vector(checkSpeed(Math.signum(minecart.getVelocity().getX()) * minecart.getMaxSpeed()),checkSpeed(Math.signum(minecart.getVelocity().getY()) * minecart.getMaxSpeed()),checkSpeed(Math.signum(minecart.getVelocity().getZ()) * minecart.getMaxSpeed())));
				return;
			}
			try {
				percent = Double.valueOf(sign.getLine(2));
			} catch (NumberFormatException e) {
				percent = ColorCartsField.getBoost();
			}
		}
		
		// Each axis grows by percent of itself and is then clamped. For example, x 0.2 with
		// percent 50 becomes 0.2 + 0.1 = 0.3, cut down to the max speed if that is lower.
		double x = checkSpeed(minecart.getVelocity().getX() + ((minecart.getVelocity().getX() * percent) / 100));
		double y = checkSpeed(minecart.getVelocity().getY() + ((minecart.getVelocity().getY() * percent) / 100));
		double z = checkSpeed(minecart.getVelocity().getZ() + ((minecart.getVelocity().getZ() * percent) / 100));
		minecart.setVelocity(new Vector(x,y,z));
		

	}
	

    /*
     * If a sign is playing a role in the braking or not, for example a custom stop speed, then check for the value.
     * And set the new velocity
     */
	private void brake(Minecart minecart) {
		
		Sign sign = getSign(minecart);
		double percent = ColorCartsField.getBrake();
        
		if ((sign != null) && sign.getLine(1).equalsIgnoreCase("[Brake]")) {
			if(sign.getLine(2).equalsIgnoreCase("stop")){
				minecart.setVelocity(new Vector(0,0,0));
				return;
			}
			try {
				percent = Double.valueOf(sign.getLine(2));
			} catch (NumberFormatException e) {
				percent = ColorCartsField.getBrake();
			}
		}
		
		// For example, x 0.4 with percent 25 gives 0.3. Percent 100 stops that axis, and above 100
		// reverses it: 150 gives 0.4 - 0.6 = -0.2.
		double x = checkSpeed(minecart.getVelocity().getX() - ((minecart.getVelocity().getX() * percent) / 100));
		double y = checkSpeed(minecart.getVelocity().getY() - ((minecart.getVelocity().getY() * percent) / 100));
		double z = checkSpeed(minecart.getVelocity().getZ() - ((minecart.getVelocity().getZ() * percent) / 100));
		minecart.setVelocity(new Vector(x,y,z));
		
	}
	
    /*
     * Reverse the carts velocity.
     */
	private void reverse(Minecart minecart) {
		// All three axes are negated, vertical included, and speed is unchanged.
		double x = minecart.getVelocity().getX();
		double y = minecart.getVelocity().getY();
		double z = minecart.getVelocity().getZ();
		minecart.setVelocity(new Vector(-x, -y, -z));
	}
	
    /*
     * Eject the passanger in the opposite direction of the ejector sign.
     * The passenger is teleported the distance given on the sign.
     */
	@SuppressWarnings("static-access")
	private void eject(Minecart minecart) {

	    Sign sign = getSign(minecart);
	    int distance = 0;
	    
	    // The passenger and location must be read before eject() and remove(), since eject()
	    // detaches the passenger from the cart.
	    Entity passanger = minecart.getPassenger();
	    Location minecartLocation = minecart.getLocation();

	    minecart.eject();
	    // Remove-on-eject wins over drop-on-eject; with neither set, the empty cart stays on the
	    // track.
	    if (ColorCartsField.getRemoveOnEject()) {
                minecart.remove();
	    } else if (ColorCartsField.getDropOnEject()){
	    	Material material = getMinecartMaterial(minecart);
	    	ItemStack item = new ItemStack(material, 1);
	    	minecart.getWorld().dropItemNaturally(minecartLocation, item);
	    	minecart.remove();
	    }

        // If the sign that we found is not a valid ejector sign, return
        if (sign != null){
            if (!sign.getLine(1).equalsIgnoreCase("[Ejector]")){
                return;
            }
        } else{
            return;
        }
		
		try {
			distance = Integer.valueOf(sign.getLine(2));
		} catch (NumberFormatException e) {
			return;
		}
		int x = minecartLocation.getBlockX();
		int z = minecartLocation.getBlockZ();
		// The passenger is moved away from the sign's front. For example, with the cart at block
		// z=10, distance 3 and an opposite face of NORTH, the passenger lands at z=13. Faces other
		// than the four compass ones leave x and z unchanged, and the target is a block corner
		// because getBlockX/Z are used.
		BlockFace face = ((org.bukkit.material.Sign) sign.getData()).getFacing();
		face = face.getOppositeFace();
		if(face == BlockFace.NORTH){
			z = z + distance;
		}else if(face == BlockFace.SOUTH){
			z = z - distance;
		}else if(face == BlockFace.EAST){
			x = x + distance;
		}else if(face == BlockFace.WEST){
			x = x - distance;
		}
				
		// Any exception from teleport() is swallowed, so a failed move leaves the passenger where
		// ejected.
		try{
			passanger.teleport(new Location(minecartLocation.getWorld(), x, minecartLocation.getBlockY(), z));
		} catch (Exception e) {
			return;
		}


	}
	
	/**
	 * Tests types in the same order as the block collision handler; returns null for any vehicle
	 * that is not a minecart.
	 */
	private Material getMinecartMaterial(Vehicle minecart){
    	Material material = null;
		if (minecart instanceof StorageMinecart){
			material = Material.STORAGE_MINECART;
	    	} else if (minecart instanceof PoweredMinecart){
	    		material = Material.POWERED_MINECART;
	    	} else if (minecart instanceof Minecart){
	    		material = Material.MINECART;
	    	} else {
	    		return null;
	    	}
		return material;
	}
	
	private void collect(Minecart minecart) {
		minecart.remove();
	}
	
	private void station(Minecart minecart) {
		// Captured before the cart is stopped, so the scheduled task gets the velocity the cart
		// had on arrival.
		Vector velocity = minecart.getVelocity();
		minecart.setVelocity(new Vector(0,0,0));
		int time = ColorCartsField.getStationTime();
		Sign sign = getSign(minecart);
		if ((sign != null) && sign.getLine(1).equalsIgnoreCase("[Station]")) {
			try {
				time = Integer.valueOf(sign.getLine(2));
			} catch (NumberFormatException e) {
				time = ColorCartsField.getStationTime();
			}
		}
		// The delay is in server ticks, 20 a second, so time 5 gives 100. Negative times fire on the
		// next tick. The task runs on the server thread, as the cart's own updates do.
		new ColorCartsTask(minecart, velocity, 1).runTaskLater(plugin, Math.max(0L, time * 20L));
		
	}
	
	private void teleport(Minecart minecart) {
		int x, y, z;
		Sign sign = getSign(minecart);
		if (sign == null){
			return;
		}
		
		if (sign.getLine(1).equalsIgnoreCase("[A]")) {
            
			String receiver = "[B]";

			World world = null;
			
			try{
				world = minecart.getServer().getWorld(ColorCartsField.getReceiverWorld(receiver, sign.getLine(2)));
			} catch (IndexOutOfBoundsException e) {
				// A failed lookup logs the name and the sign's world and position, and the cart
				// carries on.
				Bukkit.getServer().getLogger().info("["+ColorCartsField.getName()+"] The teleporter '"+ sign.getLine(2) + "' could not teleport cart to world '"+sign.getLine(2)+"'.");
				Bukkit.getServer().getLogger().info("["+ColorCartsField.getName()+"] Teleporter location: "+ sign.getWorld().getName() + sign.getLocation().toVector());						
				return;
			}
			
			x = ColorCartsField.getReceiverX(receiver, sign.getLine(2));
			y = ColorCartsField.getReceiverY(receiver, sign.getLine(2));
			z = ColorCartsField.getReceiverZ(receiver, sign.getLine(2));
                    // An unknown world name gives null, and then the cart is not moved.
                    if (world != null) {
                        ColorCart cart = new ColorCart(plugin, minecart);
                        cart.teleport(new Location(world, x, y, z));
                    }
		}
	}
	
	private void elevate(Minecart minecart) {

		// Asks getTracks with the cart's block location and 255; when it returns null the cart
		// just continues.
		Location location = ColorCartsField.getTracks(minecart.getLocation().getBlock().getLocation(), 255);

		if (location != null) {
                    ColorCart cart = new ColorCart(plugin, minecart);
                    cart.teleport(location);
		}
	}
	
	private void message(Minecart minecart) {
		Sign sign = getSign(minecart);
		if (sign == null){
			return;
		}
		if (sign.getLine(1).equalsIgnoreCase("[Passanger]")) {
			if (minecart.getPassenger() instanceof Player){
				Player player = (Player) minecart.getPassenger();
				player.sendMessage(sign.getLine(2)+sign.getLine(3));
			}
		} else if (sign.getLine(1).equalsIgnoreCase("[Nearby]")) {
			double radius;
			try {
				radius = Double.valueOf(sign.getLine(3));
			} catch (NumberFormatException e) {
				return;
			}
			Location cartLocation = minecart.getLocation();
			List<Player> players = minecart.getWorld().getPlayers();
			for (int i = 0; i < players.size(); i++){
				Player player = players.get(i);
				Location playerLocation = player.getLocation();
				// The range is a box, not a sphere: with radius 5, a player 4 blocks away on both
				// x and z (about 5.66 in a straight line) still gets the message.
				if (Math.abs(playerLocation.getX() - cartLocation.getX()) <= radius
						&& Math.abs(playerLocation.getY() - cartLocation.getY()) <= radius
						&& Math.abs(playerLocation.getZ() - cartLocation.getZ()) <= radius){
					player.sendMessage(sign.getLine(2));
				}
			}
		} else if (sign.getLine(1).equalsIgnoreCase("[World]")) {
				// "[World]" reaches every player in the cart's world, and "[Server]" broadcasts to
				// the whole server.
				List<Player> players = minecart.getWorld().getPlayers();
				for (int i = 0; i < players.size(); i++){
					players.get(i).sendMessage(sign.getLine(2));
				}
		} else if (sign.getLine(1).equalsIgnoreCase("[Server]")) {
			minecart.getServer().broadcastMessage(sign.getLine(2));
		}
	}
	
    /*
     * Keep the vehicle cart at its maximum speed, or keep it from getting faster then the max speed
     */	
	public static double checkSpeed(double speed){
		// Clamps to the range from -max to max: with max 0.4, 0.5 becomes 0.4, -0.7 becomes -0.4,
		// and 0.2 is kept. Callers clamp each axis separately, so a diagonal cart's total speed
		// can exceed max.
		if(speed >= ColorCartsField.getMaxSpeed()){
			speed = ColorCartsField.getMaxSpeed();
		}
		if(speed <= -ColorCartsField.getMaxSpeed()){
			speed = -ColorCartsField.getMaxSpeed();
		}
		return speed;
	}
	

    /*
     * Check under the minecart, and search for a sign
     */
	private Sign getSign(Minecart minecart){
		Block currentBlock;
		for (int y = 2; y <= 4; y++) {
			currentBlock = new Location(minecart.getLocation().getWorld(),
					minecart.getLocation().getX(), minecart.getLocation()
							.getY() - y, minecart.getLocation().getZ())
							.getBlock();
			if (currentBlock.getState() instanceof Sign) {
				Sign sign = (Sign) currentBlock.getState();
				if (sign.getLine(0).equalsIgnoreCase("["+ ColorCartsField.getName()+ "]")) {                            
					return sign;
				}
			}
		}
		return null;
	}
	
    /*
     * Search for entities. Check config file for actions.
     */
	private void searchEntities(Vehicle minecart) {
				
		// Entities within 1 block on each axis are handled, all but the cart's own passenger.
		List<Entity> entities = minecart.getNearbyEntities(1, 1, 1);
		// The cart's own passenger is never moved or damaged.
		entities.remove(minecart.getPassenger());
		
		for (int i = 0; i < (entities.size()); i++){
			Entity entity = entities.get(i);
			if(ColorCartsField.getClearPath()){
				// With clear-path on, each entity is first moved to a free spot near the cart; the
				// kill settings below still apply to it afterwards.
				Location l = searchSafeLocation(minecart.getLocation(), 4);
				entity.teleport(l);
			}
			if(ColorCartsField.getKillEntities() && entity instanceof LivingEntity){
				LivingEntity livingEntity = (LivingEntity)entity;
				if (!(entity instanceof Player)){
					// Damage of max health plus 1 exceeds any health the entity can have. Players
					// are hit only under getKillPlayers(), and other living entities only under
					// getKillEntities().
					livingEntity.damage(livingEntity.getMaxHealth()+1);
				}
			}
			if(ColorCartsField.getKillPlayers() && entity instanceof LivingEntity){
				LivingEntity livingEntity = (LivingEntity)entity;
				if (entity instanceof Player){
					livingEntity.damage(livingEntity.getMaxHealth()+1);
				}
			}
		}
	}
	/**
	 * Scans from the cart's level up to radius blocks higher, across a square from -radius/2 to
	 * radius/2 (radius 4 gives -2 to 2, a 5 by 5 grid). It returns the first spot with a non-empty
	 * block below and two empty blocks for a body, and falls back to the world spawn when there is
	 * none.
	 */
	private Location searchSafeLocation(Location entityLocation, int radius) {        
        for (int y = 0; y <= radius; y++){
	        for (int x = -radius/2; x <= radius/2; x++){
	        	for(int z = -radius/2; z <= radius/2; z++){
	        		Location newLocation = new Location(entityLocation.getWorld(), entityLocation.getX()+x, entityLocation.getY()+y, entityLocation.getZ()+z);
	        		Block blockWalking = newLocation.getBlock();
	        		if(!blockWalking.getRelative(0, -1, 0).isEmpty() && blockWalking.isEmpty() && blockWalking.getRelative(0,1,0).isEmpty()){
	        			return newLocation;
	        		}       		
	        	}        	
	        }
        }
        return entityLocation.getWorld().getSpawnLocation();
    }
}
