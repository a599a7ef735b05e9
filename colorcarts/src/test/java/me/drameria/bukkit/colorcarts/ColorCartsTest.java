/*
 * Drives the ColorCarts plugin end to end through a console that takes scripted lines (set blocks,
 * spawn and move carts, place signs, advance ticks) and returns everything printed as one string,
 * which each test checks by substring or regex. One console is started for the whole class, so all
 * tests share a single world and keep apart by building at their own x. The helpers lay a rail
 * over wool, spawn a cart and read back its id, and rewrite config.yml and reload it. A setting a
 * test changes is switched back before its assertions, because setting finds its line by exact
 * text and a flag left changed would make later swaps of the default line do nothing.
 */
package me.drameria.bukkit.colorcarts;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.Console;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ColorCarts' jobs, through the plugin as the stand-in server loads it, driven by console lines. Each test
 * lays its own track at an x of its own; Steve is op, Alex is not.
 */
class ColorCartsTest {
    static Console console;
    /**
     * Relative to the working directory. Deleting it before start means setting searches a freshly
     * made file, not one an earlier run edited.
     */
    static Path config = Path.of("plugins/ColorCarts/config.yml");

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(config);
        // Removed so the teleporter test sees only the points it creates in this run.
        Files.deleteIfExists(Path.of("plugins/ColorCarts/Teleporters.yml"));
        console = Console.start(new File("../classes"));
        // Each argument is a separate console line; the first player is made an op and the second
        // is not.
        console.run("player Steve op", "player Alex");
    }

    static String run(String... lines) {
        // The result holds every line's output, including the echoed commands, which is why some
        // assertions include "> show ..." text.
        return console.run(lines);
    }

    /** A rail at X 65 Z over wool of that data value. */
    static String track(int x, int z, String wool) {
        // The wool sits at y 64 directly under a rail at y 65. The wool text is passed through
        // unchanged, so a value such as "14 powered" also powers the block.
        return run("set " + x + " 64 " + z + " WOOL:" + wool, "set " + x + " 65 " + z + " RAILS");
    }

    /** Places a cart at X 65 Z and returns its id. */
    static String cart(int x, int z) {
        // Only the first spawn message counts. If no cart appeared, find fails and group throws
        // IllegalStateException, failing the test at this point.
        Matcher id = Pattern.compile("Spawned Minecart (\\d+)").matcher(run("cart " + x + " 65 " + z));
        id.find();
        return id.group(1);
    }

    /** Changes a setting in config.yml and loads it, as a restart does. */
    static void setting(String line, String to) throws Exception {
        // String.replace changes every occurrence; if the text is missing, the file is rewritten
        // unchanged and the reload brings no change.
        Files.writeString(config, Files.readString(config).replace(line, to));
        // The new values are loaded by a direct static call, so no server restart is needed.
        ColorCartsField.loadAllConfigurations();
    }

    @Test
    void listShowsEachRolesColourToThoseWithTheNode() {
        String list = run("Steve /colorcarts list");
        assertTrue(list.contains("Steve> Booster: YELLOW") && list.contains("Steve> Elevator: LIGHT_BLUE") && list.contains("Steve> Creator: WHITE"));
        assertTrue(run("Alex /colorcarts list").contains("Alex> [ColorCarts] You need the permission 'ColorCarts.commands.list' to do that."));
        // An unknown subcommand is answered with the usage line.
        assertTrue(run("Steve /colorcarts what").contains("Steve> /colorcarts list"));
        // Console output has no "name>" prefix, so the usage line is matched after a newline.
        assertTrue(run("console /colorcarts list").contains("\n/colorcarts list"));
    }

    @Test
    void boosterBrakeAndReverseChangeTheSpeed() {
        track(0, 0, "4");
        track(0, 1, "4");
        track(0, 2, "1");
        track(0, 3, "1");
        track(0, 4, "14");
        track(0, 5, "14 powered");
        String id = cart(0, -1);
        // After x y z come three velocity components. An entry speed of 0.1 becomes
        // 0.30000000000000004, the exact double the cart prints.
        assertTrue(run("move " + id + " 0 65 0 0 0 0.1", "show " + id).contains("velocity 0.0,0.0,0.30000000000000004"));
        assertTrue(run("move " + id + " 0 65 1", "show " + id).contains("velocity 0.0,0.0,0.4"));
        assertTrue(run("move " + id + " 0 65 2", "show " + id).contains("velocity 0.0,0.0,0.2"));
        assertTrue(run("sign Steve 0 62 3 [ColorCarts]|[Brake]|stop|", "move " + id + " 0 65 3", "show " + id).contains("velocity 0.0,0.0,0.0"));
        // Reverse wants redstone in the default config: unpowered wool leaves the cart as it is.
        assertTrue(run("move " + id + " 0 65 4 0 0 0.2", "show " + id).contains("velocity 0.0,0.0,0.2"));
        // Powered wool flips the velocity, and negating the zero components prints as -0.0.
        assertTrue(run("move " + id + " 0 65 5", "show " + id).contains("velocity -0.0,-0.0,-0.2"));
        track(0, 6, "4");
        track(0, 7, "4");
        // With the cart entering at -0.2, the second booster gives -0.4, so the boost keeps the
        // direction of travel.
        run("sign Steve 0 61 6 [ColorCarts]|[Booster]|50|", "sign Steve 0 63 7 [ColorCarts]|[Booster]|max|");
        assertTrue(run("move " + id + " 0 65 6 0 0 0.2", "show " + id).contains("velocity 0.0,0.0,0.30000000000000004"));
        assertTrue(run("move " + id + " 0 65 7 0 0 -0.2", "show " + id).contains("velocity 0.0,0.0,-0.4"));
    }

    @Test
    void anEjectorPutsThePassengerOutAwayFromItsSignAndDropsTheCart() throws Exception {
        track(10, 0, "13");
        // The rail is at x 10 and the sign asks for 3; the check below expects the passenger set
        // down at x 7.0.
        run("set 10 62 0 WALL_SIGN:5", "sign Steve 10 62 0 [ColorCarts]|[Ejector]|3|", "player Ejected");
        String id = cart(10, -1);
        String out = run("ride Ejected " + id, "move " + id + " 10 65 0", "show " + id, "show Ejected");
        assertTrue(out.contains("Dropped MINECART x1") && out.contains(" removed"));
        assertTrue(out.contains("Ejected Player") && out.contains("at world 7.0 65.0 0.0"), out);

        // With RemoveMinecart on, the cart is removed and nothing drops.
        setting("RemoveMinecart: false", "RemoveMinecart: true");
        track(10, 2, "13");
        id = cart(10, 1);
        out = run("move " + id + " 10 65 2", "show " + id);
        setting("RemoveMinecart: true", "RemoveMinecart: false");
        assertTrue(out.contains(" removed") && !out.contains("Dropped"));
    }

    @Test
    void aRemoverRemovesTheCart() {
        track(20, 0, "15");
        String id = cart(20, -1);
        assertTrue(run("move " + id + " 20 65 0", "show " + id).contains(" removed"));
    }

    @Test
    void aStationHoldsTheCartForItsSignsSeconds() {
        track(30, 0, "12");
        run("sign Steve 30 62 0 [ColorCarts]|[Station]|1|");
        String id = cart(30, -1);
        // The station stops a cart arriving at 0.3. With the sign's 1, it stays stopped through 19
        // ticks and gets 0.3 back on the 20th.
        assertTrue(run("move " + id + " 30 65 0 0 0 0.3", "show " + id).contains("velocity 0.0,0.0,0.0"));
        assertTrue(run("tick 19", "show " + id).contains("velocity 0.0,0.0,0.0"));
        assertTrue(run("tick 1", "show " + id).contains("velocity 0.0,0.0,0.3"));
    }

    @Test
    void teleporterSignsStoreTheirPointsAndCarryTheCartWithItsPassenger() throws Exception {
        track(40, 0, "11");
        // The destination rail sits at y 75 over wool at 74; its signs go at y 72 and below.
        run("set 40 75 30 RAILS", "set 40 74 30 WOOL:11");
        // A lowercase point letter is stored and shown in upper case.
        assertTrue(run("sign Steve 40 62 0 [ColorCarts]|[a]|home|", "show 40 62 0").contains("[ColorCarts]|[A]|home|"));
        assertTrue(run("sign Steve 40 72 30 [ColorCarts]|[B]|home|").contains("Created Teleporter 'home' point [B]"));
        assertTrue(run("sign Alex 40 71 30 [ColorCarts]|[B]|away|").contains("You do not have the required permission."));
        // A sign with no name is blanked.
        assertTrue(run("sign Steve 40 70 30 [ColorCarts]|[B]||", "show 40 70 30").contains("SIGN_POST:0 |||"));
        String stored = Files.readString(Path.of("plugins/ColorCarts/Teleporters.yml"));
        assertTrue(stored.contains("home") && stored.contains("y: 75.0") && !stored.contains("away"), stored);

        run("player Traveller");
        String id = cart(40, -1);
        String out = run("ride Traveller " + id, "move " + id + " 40 65 0 0 0 0.2", "show " + id);
        // The cart reaches the far point keeping its 0.2 speed but arrives without its rider, who
        // is seated again two ticks later.
        assertTrue(out.contains("at world 40.0 75.0 30.0 velocity 0.0,0.0,0.2") && !out.contains("passenger"), out);
        assertTrue(run("tick 2", "show " + id).contains("passenger Player"));
    }

    @Test
    void anElevatorCarriesTheCartToTheNearestTrack() {
        track(50, 0, "3");
        // From the rail at y 65, the track at 61 is 4 away and the one at 70 is 5 away, so the
        // cart must end at 61.
        run("set 50 70 0 RAILS", "set 50 61 0 RAILS");
        String id = cart(50, -1);
        assertTrue(run("move " + id + " 50 65 0", "tick 2", "show " + id).contains("at world 50.0 61.0 0.0"));
    }

    @Test
    void messageSignsReachTheRiderThoseNearbyTheWorldOrEveryone() {
        for (int z = 0; z < 4; z++) track(60, z, "10");
        run("sign Steve 60 62 0 [ColorCarts]|[Passanger]|Hi |rider", "sign Steve 60 62 1 [ColorCarts]|[Nearby]|Hi near|3",
                "sign Steve 60 62 2 [ColorCarts]|[World]|Hi world|", "sign Steve 60 62 3 [ColorCarts]|[Server]|Hi all|");
        // Near stands at z 4, three blocks from the nearby sign's rail at z 1; Far is created in
        // another world before the console switches back.
        run("player Rider", "player Near", "tp Near 60 65 4", "world other", "player Far", "world world");
        String id = cart(60, -1);
        String out = run("ride Rider " + id, "move " + id + " 60 65 0", "move " + id + " 60 65 1", "move " + id + " 60 65 2", "move " + id + " 60 65 3");
        assertTrue(out.contains("Rider> Hi rider") && !out.contains("Near> Hi rider"));
        assertTrue(out.contains("Near> Hi near") && !out.contains("Steve> Hi near"));
        assertTrue(out.contains("Steve> Hi world") && !out.contains("Far> Hi world"));
        assertTrue(out.contains("Far> Hi all"));
    }

    @Test
    void emptyCartsAndUnlistedWorldsAreLeftAloneWhenSoConfigured() throws Exception {
        track(70, 0, "15");
        // Switched on before the cart exists, so the empty cart crosses the remover untouched.
        setting("OccupiedCartsOnly: false", "OccupiedCartsOnly: true");
        String id = cart(70, -1);
        String empty = run("move " + id + " 70 65 0", "show " + id);
        setting("OccupiedCartsOnly: true", "OccupiedCartsOnly: false");
        assertFalse(empty.contains(" removed"));

        // The same remover track is built in a world the test expects to be unlisted.
        run("world elsewhere", "set 70 64 0 WOOL:15", "set 70 65 0 RAILS");
        id = cart(70, -1);
        String unlisted = run("move " + id + " 70 65 0", "show " + id, "world world");
        assertFalse(unlisted.contains(" removed"));
    }

    @Test
    void placingColorCartsBlocksNeedsTheirNodes() {
        run("player Builder", "set 80 64 0 WOOL:3");
        // Without the node the rail is refused and the block stays AIR.
        assertTrue(run("place Builder 80 65 0 RAILS", "show 80 65 0").contains("You do not have the required permission.\n> show 80 65 0\nAIR:0"));
        assertTrue(run("perm Builder colorcarts.elevator", "place Builder 80 65 0 RAILS", "show 80 65 0").endsWith("RAILS:0\n"));
        // A chest is refused as well, even though the builder now holds the elevator node.
        assertTrue(run("place Builder 81 65 1 CHEST", "show 81 65 1").endsWith("AIR:0\n"));
        run("set 85 65 0 DISPENSER");
        // A powered rail next to a dispenser needs the dispenser node.
        assertTrue(run("place Builder 85 65 1 POWERED_RAIL", "show 85 65 1").endsWith("AIR:0\n"));
        assertTrue(run("perm Builder colorcarts.dispenser", "place Builder 85 65 1 POWERED_RAIL", "show 85 65 1").endsWith("POWERED_RAIL:0\n"));
        assertTrue(run("place Builder 88 65 0 STONE", "show 88 65 0").endsWith("STONE:0\n"));
    }

    @Test
    void redstoneBesideUnpoweredCreatorWoolSpawnsACartThatGetsTheConfiguredSettings() throws Exception {
        // A MaxSpeed of 50 shows up on the spawned cart as max speed 0.2.
        setting("MaxSpeed: 100", "MaxSpeed: 50");
        track(90, 0, "0");
        run("set 91 64 0 REDSTONE_WIRE");
        // The wire at x 91 lies beside the wool under the rail at x 90.
        String out = run("redstone 91 64 0");
        setting("MaxSpeed: 50", "MaxSpeed: 100");
        assertTrue(out.contains("Spawned Minecart") && out.contains("at world 90.0 65.0 0.0") && out.contains("max speed 0.2\n"), out);
        // With the creator wool powered, the same signal spawns nothing.
        assertFalse(run("set 90 64 0 WOOL:0 powered", "redstone 91 64 0").contains("Spawned"));
    }

    @Test
    void aCartRunningIntoAChestOrDispenserWithRoomGoesInside() {
        Matcher storage = Pattern.compile("StorageMinecart (\\d+)").matcher(run("cart 100 65 0 storage", "set 100 65 1 CHEST", "set 101 65 1 DISPENSER"));
        storage.find();
        String id = cart(101, 0);
        // A bump drives the cart into the block. The storage cart enters the chest and the plain
        // cart the dispenser, each kept as an item.
        String out = run("bump " + storage.group(1) + " 100 65 1", "bump " + id + " 101 65 1", "show 100 65 1", "show 101 65 1", "show " + id);
        assertTrue(out.contains("CHEST:0 [0: STORAGE_MINECART x1]") && out.contains("DISPENSER:0 [0: MINECART x1]") && out.contains(" removed"), out);
    }

    @Test
    void aCartRunningIntoAFullDispenserStaysOut() {
        run("set 105 65 1 DISPENSER");
        // Nine carts fill the dispenser's nine slots, so the tenth cannot enter.
        for (int i = 0; i < 9; i++) run("bump " + cart(105, 0) + " 105 65 1");
        String id = cart(105, 0);
        String out = run("bump " + id + " 105 65 1", "show " + id);
        assertFalse(out.contains(" removed"), out);
    }

    @Test
    void cartsMeetingEntitiesPickUpPushClearOrKillAsConfigured() throws Exception {
        String id = cart(110, 0);
        // The mob is taken to be the next entity id after the cart.
        assertTrue(run("mob 110 65 1", "touch " + id + " " + (Integer.parseInt(id) + 1)).contains("picks up"));
        setting("PickupMobs: true", "PickupMobs: false");
        String other = cart(111, 0);
        assertTrue(run("mob 111 65 1", "touch " + other + " " + (Integer.parseInt(other) + 1)).contains("pushes"));
        setting("Pushable: true", "Pushable: false");
        // With Pushable off as well, touching the mob no longer pushes it.
        assertFalse(run("touch " + other + " " + (Integer.parseInt(other) + 1)).contains("pushes"));
        setting("PickupMobs: false", "PickupMobs: true");
        setting("Pushable: false", "Pushable: true");

        setting("KillEntities: false", "KillEntities: true");
        setting("ClearPath: false", "ClearPath: true");
        run("set 111 64 1 STONE", "player Walker", "tp Walker 112 65 1");
        String cart = cart(112, 0);
        String out = run("mob 112 65 1", "move " + cart + " 112 65 1", "show " + (Integer.parseInt(cart) + 1), "show Walker");
        setting("KillEntities: true", "KillEntities: false");
        setting("ClearPath: true", "ClearPath: false");
        // The mob in the path is killed, and the player in the path is moved aside to 111.5 65.0
        // 1.5 rather than killed.
        assertTrue(out.contains("removed health 0.0") && out.matches("(?s).*Walker Player \\d+ at world 111\\.5 65\\.0 1\\.5.*"), out);

        setting("KillPlayers: false", "KillPlayers: true");
        run("player Victim", "tp Victim 113 65 1");
        cart = cart(113, 0);
        out = run("move " + cart + " 113 65 1", "show Victim");
        setting("KillPlayers: true", "KillPlayers: false");
        assertTrue(out.contains("health 0.0"));
    }

    @Test
    void aCartClearingOrKillingSparesItsOwnRider() throws Exception {
        setting("ClearPath: false", "ClearPath: true");
        setting("KillPlayers: false", "KillPlayers: true");
        run("player Passenger", "set 115 64 0 STONE");
        String id = cart(115, 0);
        String out = run("ride Passenger " + id, "move " + id + " 115 65 1", "show Passenger");
        setting("ClearPath: true", "ClearPath: false");
        setting("KillPlayers: true", "KillPlayers: false");
        // Its rider keeps his place and full health of 20.0 even with ClearPath and KillPlayers
        // on.
        assertTrue(out.contains("at world 115.5 65.0 1.5") && out.contains("health 20.0"), out);
    }

    @Test
    void aRiderHittingACartStopsItOrPushesItTheWayHeLooks() {
        run("player Hitter");
        String id = cart(120, 0);
        run("ride Hitter " + id, "move " + id + " 120 65 1 0 0 0.2");
        // Hitting a moving cart while riding stops it. Looking up by 30 degrees, the hit gives
        // 0.0,0.4,0.4.
        assertTrue(run("hit Hitter " + id, "show " + id).contains("velocity 0.0,0.0,0.0"));
        assertTrue(run("tp Hitter 120 65 1 0 -30", "hit Hitter " + id, "show " + id).contains("velocity 0.0,0.4,0.4"));
        track(121, 0, "4");
        run("move " + id + " 121 65 0", "move " + id + " 121 65 0 0 0 0.1");
        // On a booster rail the hit leaves the cart's 0.1 unchanged.
        assertTrue(run("hit Hitter " + id, "show " + id).contains("velocity 0.0,0.0,0.1"));
    }

    @Test
    void leavingACartRemovesItWhenSoConfigured() throws Exception {
        run("player Leaver");
        String id = cart(130, 0);
        // By default, leaving a cart keeps it.
        assertFalse(run("ride Leaver " + id, "exit " + id, "show " + id).contains(" removed"));
        setting("RemoveOnExit: false", "RemoveOnExit: true");
        String out = run("ride Leaver " + id, "exit " + id, "show " + id);
        setting("RemoveOnExit: true", "RemoveOnExit: false");
        assertTrue(out.contains(" removed"));
    }
}
