// Stand-in (stubs/) for a Bukkit server's console: starts the server with the plugin jars in plugins/ of
// the working folder and acts on console lines read from standard input until it ends (see README.md).
package host;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.PoweredMinecart;
import org.bukkit.entity.StorageMinecart;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleBlockCollisionEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleEntityCollisionEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Console {
    private static volatile PrintStream out = System.out;
    private static Console console;
    private final Server server = new Server();
    private World world;

    public static void main(String[] args) throws Exception {
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) jars = new File[0];
        Arrays.sort(jars);
        Console console = start(jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) console.line(line);
        for (JavaPlugin plugin : console.server.getPluginManager().getPlugins()) console.server.getPluginManager().disablePlugin(plugin);
        System.exit(0);
    }

    /** Starts the one server of this process with the plugins in these jars or folders; later calls return it. */
    public static synchronized Console start(File... plugins) {
        if (console != null) return console;
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) root.removeHandler(handler);
        root.addHandler(new Handler() {
            public void publish(LogRecord record) {
                String level = record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ";
                out.println(level + ChatColor.stripColor(new SimpleFormatter().formatMessage(record)));
                if (record.getThrown() != null) record.getThrown().printStackTrace(out);
            }

            public void flush() {
            }

            public void close() {
            }
        });
        console = new Console();
        Bukkit.setServer(console.server);
        console.world = console.server.createWorld("world");
        for (File file : plugins) {
            try {
                console.server.getPluginManager().loadPlugin(file);
            } catch (Exception e) {
                root.severe("Could not load " + file + ": " + e);
            }
        }
        for (JavaPlugin plugin : console.server.getPluginManager().getPlugins()) console.server.getPluginManager().enablePlugin(plugin);
        return console;
    }

    /** Runs console lines and returns what they printed. */
    public String run(String... lines) {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream before = out;
        out = new PrintStream(printed, true);
        try {
            for (String line : lines) line(line);
        } finally {
            out = before;
        }
        return printed.toString();
    }

    public void line(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) return;
        out.println("> " + line.trim());
        try {
            act(a, line.trim());
        } catch (Exception e) {
            out.println("Cannot read '" + line.trim() + "': " + e);
        }
    }

    private void act(String[] a, String line) throws Exception {
        switch (a[0]) {
        case "world":
            world = server.createWorld(a[1]);
            break;
        case "player":
            server.addPlayer(new Player(a[1], at("0", "64", "0"), a.length > 2 && a[2].equals("op")));
            break;
        case "perm":
            player(a[1]).addPermission(a[2]);
            break;
        case "tp":
            Location to = at(a[2], a[3], a[4]);
            player(a[1]).teleport(a.length < 7 ? to : new Location(world, to.getX(), to.getY(), to.getZ(), Float.parseFloat(a[5]), Float.parseFloat(a[6])));
            break;
        case "hold":
            String[] type = a[2].split(":");
            ItemStack item = new ItemStack(material(type[0]), a.length > 3 ? Integer.parseInt(a[3]) : 1);
            if (type.length > 1) item.setDurability(Short.parseShort(type[1]));
            player(a[1]).setItemInHand(item);
            break;
        case "money":
            economy().depositPlayer(player(a[1]).getName(), Double.parseDouble(a[2]));
            break;
        case "set":
            set(block(a, 1), a[4], a.length > 5 && a[5].equals("powered"));
            break;
        case "place":
            Block placed = block(a, 2);
            Material was = placed.getType();
            byte wasData = placed.getData();
            boolean wasPowered = placed.isBlockPowered();
            set(placed, a[5], false);
            if (call(new BlockPlaceEvent(placed, player(a[1]))).isCancelled()) placed.set(was, wasData, wasPowered);
            break;
        case "sign":
            Block block = block(a, 2);
            if (!(block.getState() instanceof Sign)) block.set(Material.SIGN_POST, (byte) 0, false);
            String[] text = line.split("\\s+", 6);
            String[] lines = Arrays.copyOf((text.length > 5 ? text[5] : "").split("\\|", -1), 4);
            for (int i = 0; i < 4; i++) lines[i] = lines[i] == null ? "" : lines[i];
            SignChangeEvent change = call(new SignChangeEvent(block, player(a[1]), lines));
            for (int i = 0; i < 4; i++) ((Sign) block.getState()).setLine(i, change.isCancelled() ? "" : change.getLine(i));
            break;
        case "break":
            Block broken = block(a, 2);
            // Breaking only fires BlockBreakEvent and turns the block into air, with nothing
            // dropped. On a real Bukkit server, a broken chest spills its contents.
            if (!call(new BlockBreakEvent(broken, player(a[1]))).isCancelled()) broken.set(Material.AIR, (byte) 0, false);
            break;
        case "click":
            // A click only fires PlayerInteractEvent. Unlike a real Bukkit server, no chest
            // inventory is opened afterwards.
            call(new PlayerInteractEvent(player(a[1]), Action.RIGHT_CLICK_BLOCK, block(a, 2)));
            break;
        case "clickair":
            call(new PlayerInteractEvent(player(a[1]), Action.RIGHT_CLICK_AIR, null));
            break;
        case "redstone":
            call(new BlockRedstoneEvent(block(a, 1)));
            break;
        case "cart":
            Class<? extends Minecart> kind = a.length < 5 ? Minecart.class : a[4].equals("storage") ? StorageMinecart.class : PoweredMinecart.class;
            world.spawn(at(a[1], a[2], a[3]), kind);
            break;
        case "mob":
            world.spawn(at(a[1], a[2], a[3]), LivingEntity.class);
            break;
        case "ride":
            vehicle(a[2]).setPassenger(player(a[1]));
            break;
        case "move":
            Vehicle moved = vehicle(a[1]);
            moved.teleport(at(a[2], a[3], a[4]));
            if (a.length > 7) moved.setVelocity(new Vector(Double.parseDouble(a[5]), Double.parseDouble(a[6]), Double.parseDouble(a[7])));
            call(new VehicleMoveEvent(moved));
            break;
        case "hit":
            call(new VehicleDamageEvent(vehicle(a[2]), player(a[1])));
            break;
        case "bump":
            call(new VehicleBlockCollisionEvent(vehicle(a[1]), block(a, 2)));
            break;
        case "touch":
            Vehicle cart = vehicle(a[1]);
            Entity met = entity(a[2]);
            VehicleEntityCollisionEvent collision = call(new VehicleEntityCollisionEvent(cart));
            if (!collision.isPickupCancelled() && cart.isEmpty() && met instanceof LivingEntity && !(met instanceof Player)) {
                cart.setPassenger(met);
                server.getLogger().info(cart.getType() + " " + cart.getEntityId() + " picks up " + met.getType() + " " + met.getEntityId());
            } else if (!collision.isCollisionCancelled()) {
                met.setVelocity(cart.getVelocity());
                server.getLogger().info(cart.getType() + " " + cart.getEntityId() + " pushes " + met.getType() + " " + met.getEntityId());
            }
            break;
        case "exit":
            Vehicle left = vehicle(a[1]);
            if (left.getPassenger() != null && !call(new VehicleExitEvent(left)).isCancelled()) left.eject();
            break;
        case "tick":
            server.tick(Long.parseLong(a[1]));
            break;
        case "wait":
            Thread.sleep((long) (Double.parseDouble(a[1]) * 1000));
            break;
        case "show":
            out.println(a.length > 3 ? show(block(a, 1)) : a[1].matches("\\d+") ? entity(a[1]).toString() : show(player(a[1])));
            break;
        default:
            if (a.length < 2 || !a[1].startsWith("/")) throw new IllegalArgumentException("unknown line");
            CommandSender sender = a[0].equalsIgnoreCase("console") ? server.getConsoleSender() : player(a[0]);
            Command command = server.getPluginManager().getCommand(a[1].substring(1));
            if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
            else command.execute(sender, a[1].substring(1), Arrays.copyOfRange(a, 2, a.length));
        }
    }

    private <T extends Event> T call(T event) {
        return server.getPluginManager().callEvent(event);
    }

    private Player player(String name) {
        if (server.getPlayer(name) == null) throw new IllegalArgumentException("no player " + name);
        return server.getPlayer(name);
    }

    private Entity entity(String id) {
        if (server.getEntity(Integer.parseInt(id)) == null) throw new IllegalArgumentException("no entity " + id);
        return server.getEntity(Integer.parseInt(id));
    }

    private Vehicle vehicle(String id) {
        if (!(entity(id) instanceof Vehicle)) throw new IllegalArgumentException("no vehicle " + id);
        return (Vehicle) entity(id);
    }

    private Economy economy() {
        if (server.getServicesManager().getRegistration(Economy.class) == null) throw new IllegalStateException("no economy plugin");
        return server.getServicesManager().getRegistration(Economy.class).getProvider();
    }

    /** The middle of the block at these block coordinates in the current world. */
    private Location at(String x, String y, String z) {
        return new Location(world, Integer.parseInt(x) + 0.5, Integer.parseInt(y), Integer.parseInt(z) + 0.5);
    }

    private Block block(String[] a, int i) {
        return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static Material material(String name) {
        Material material = name.matches("\\d+") ? Material.getMaterial(Integer.parseInt(name)) : Material.getMaterial(name.toUpperCase());
        if (material == null) throw new IllegalArgumentException("no material " + name);
        return material;
    }

    private static void set(Block block, String type, boolean powered) {
        String[] t = type.split(":");
        block.set(material(t[0]), t.length > 1 ? Byte.parseByte(t[1]) : 0, powered);
    }

    private String show(Block block) {
        String shown = block.getType() + ":" + block.getData() + (block.isBlockPowered() ? " powered" : "");
        if (block.getState() instanceof Sign) shown += " " + String.join("|", ((Sign) block.getState()).getLines());
        return block.getContents() == null || block.getState() instanceof Sign ? shown : shown + " " + block.getContents();
    }

    private String show(Player player) {
        boolean paying = server.getServicesManager().getRegistration(Economy.class) != null;
        return player + " hand " + player.getItemInHand() + (paying ? " balance " + economy().format(economy().getBalance(player.getName())) : "");
    }
}
