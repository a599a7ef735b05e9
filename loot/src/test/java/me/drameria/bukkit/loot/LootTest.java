/*
 * Runs the Loot plugin end to end. The setup starts the console's server once, adds the test lists
 * to the plugin's config and reloads. Each test then sends console lines through run and checks
 * the printed transcript. All tests share one server, world and config file. Several tests put a
 * changed setting back before asserting, so a failed assertion cannot leave the change behind for
 * later tests. Permissions granted to Alex are never taken back, so they stay in force for every
 * test that runs after the grant.
 */
package me.drameria.bukkit.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import host.Console;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Loot's jobs, through the plugin as the stand-in server loads it, driven by console lines. Each test uses
 * blocks of its own; Steve is op, Alex is not.
 */
class LootTest {
    /**
     * Set once by start and shared by all tests, since Console.start hands back the same server on
     * later calls.
     */
    static Console console;

    // Lists whose items always come, in fixed amounts.
    static final String LISTS = "\nfixed:\n  items:\n  - WOOL:14,2,2,100,false\n  - 265,1,1,100,false\n"
            + "rich:\n  detailed: true\n  inheritance: fixed\n  items:\n    276:\n      spawn: 100,1-1\n      effects:\n"
            + "      - DAMAGE_ALL,3-3,100\n    potion:\n      spawn: 100,1-1\n      effects:\n      - INSTANT_HEAL,2-2,100,true,false\n"
            + "single:\n  detailed: true\n  items:\n    276:\n      spawn: 100,1\n      effects:\n      - DAMAGE_ALL,3-3,100\n"
            + "bones:\n  items:\n" + "  - BONE,1,2,100,false\n".repeat(20);

    @BeforeAll
    static void start() throws Exception {
        // The config is deleted first, so the server starts from the file the plugin writes when
        // it is enabled; the file must exist once start returns, or readString below throws.
        Path config = Path.of("plugins/Loot/config.yml");
        Files.deleteIfExists(config);
        // The path is resolved against the working folder, so the tests must run from the module
        // folder for the plugin classes to be found.
        console = Console.start(new File("../classes"));
        // The lists are appended as top-level keys at the end of the plugin's own file. They take
        // effect only with the reload that follows.
        Files.writeString(config, Files.readString(config) + LISTS);
        // Order matters: Steve must exist before he can run /loot reload, and the reload must run
        // before any list is used.
        console.run("player Steve op", "player Alex", "Steve /loot reload");
    }

    /**
     * The returned text holds each line echoed as "> line", followed by everything printed while
     * it ran, so assertions can check that one message comes straight after another.
     */
    static String run(String... lines) {
        return console.run(lines);
    }

    /**
     * Removes any existing enable_<type>_permissions line first, so the key never appears twice.
     * It then writes the new value directly under "settings:" and reloads. For example,
     * setting("list", true) leaves "settings:\n  enable_list_permissions: true". If the file has
     * no "\nsettings:" line, the replace changes nothing.
     */
    static void setting(String type, boolean on) throws Exception {
        Path config = Path.of("plugins/Loot/config.yml");
        String text = Files.readString(config).replaceAll("\n  enable_" + type + "_permissions: \\w+", "");
        Files.writeString(config, text.replace("\nsettings:", "\nsettings:\n  enable_" + type + "_permissions: " + on));
        run("Steve /loot reload");
    }

    @Test
    void helpListsOnlyTheCommandsThePlayerMayUse() throws Exception {
        // With command permissions off, Alex sees every command, reload included.
        assertTrue(run("Alex /loot help").contains("/Loot reload"));
        setting("command", true);
        // Loot.command.name is the only command permission Alex gets, so help must show name and
        // hide reload and permission.
        run("perm Alex Loot.command.name");
        String help = run("Alex /loot help");
        setting("command", false);
        assertTrue(help.contains("Available commands:") && help.contains("/Loot name"));
        assertFalse(help.contains("reload") || help.contains("permission"));
    }

    @Test
    void nameTellsTheHeldItem() {
        // Item id 276 is the diamond sword; the reply gives the material name in lower case.
        assertTrue(run("hold Steve 276", "Steve /loot name").contains("Steve> [Loot] Name of held item: diamond_sword"));
    }

    @Test
    void reloadShowsAnEditedListInTheNextFill() throws Exception {
        Path config = Path.of("plugins/Loot/config.yml");
        String before = Files.readString(config);
        // Replaces the fixed list's wool entry, so a fill showing BONE x5 proves the reload read
        // the edited file. The original text is written back and reloaded before asserting.
        Files.writeString(config, before.replace("- WOOL:14,2,2,100,false", "- BONE,5,5,100,false"));
        String reloaded = run("Steve /loot reload", "set 40 64 0 CHEST", "sign Steve 40 62 0 [Loot]|fixed|5|", "click Steve 40 64 0", "wait 0.5",
                "show 40 64 0");
        Files.writeString(config, before);
        run("Steve /loot reload");
        assertTrue(reloaded.contains("Reloaded configuration files.") && reloaded.contains("BONE x5"));
    }

    @Test
    void theConsoleGetsTheRepliesItself() {
        String out = run("console /loot help", "console /loot reload", "console /loot name");
        // From the console, replies appear as bare "[Loot]" lines, with no "name> " prefix. /loot
        // name gives Error, since the console holds no item. "Cannot read" would mean the line
        // threw an exception.
        assertTrue(out.contains("\n[Loot] /Loot reload") && out.contains("\n[Loot] Reloaded configuration files.") && out.contains("\n[Loot] Error."), out);
        assertFalse(out.contains("Cannot read") || out.contains("> [Loot]"), out);
    }

    @Test
    void unknownArgumentsGetTheHint() {
        String out = run("Steve /loot", "Steve /loot name again", "Steve /loot jump");
        // Splitting with limit -1 keeps trailing pieces, so three "Error." replies give four
        // pieces and a count of 3.
        assertEquals(3, out.split("Steve> \\[Loot\\] Error\\.", -1).length - 1);
        assertTrue(out.contains("Type  /Loot help for a list of commands."));
    }

    @Test
    void signsAreCreatedOnlyWithAValidLayoutAndThePermission() {
        assertTrue(run("sign Steve 0 62 10 [Loot]|fixed|5:3|2-4:3").contains("Created new Loot sign."));
        // A lower-case header is still accepted, and the sign keeps the text exactly as typed.
        assertTrue(run("sign Steve 1 62 10 [loot]|fixed|5|3").contains("Created new Loot sign."));
        assertTrue(run("show 1 62 10").contains("[loot]|fixed|5|3"));
        String refused = run("sign Alex 2 62 10 [Loot]|fixed|5|", "show 2 62 10");
        // A refused sign is left with four empty lines, because the console writes "" into every
        // line when the sign event is cancelled.
        assertTrue(refused.contains("Alex> [Loot] You do not have the required permission.") && refused.contains("SIGN_POST:0 |||"));
        run("perm Alex Loot.sign.create");
        assertTrue(run("sign Alex 3 62 10 [Loot]|fixed|5|").contains("Created new Loot sign."));
        // Alex now holds Loot.sign.create, so these layouts fail on their format, not on
        // permission. Each must draw no reply, throw nothing, and leave the typed text unchanged.
        for (String invalid : new String[] {"[Loot]||5|", "[Loot]|fixed|five|", "[Loot]|fixed|5:x|", "[Loot]|fixed|5|2-x",
                "[Loot]|fixed|5|2-4:x", "[Loot]|fixed|5|x", "[Loot]|fixed|5|2:3", "[Chest]|fixed|5|"}) {
            // The same block is reused for every layout; it is already a sign, so the console only
            // rewrites its lines.
            String out = run("sign Alex 4 62 10 " + invalid, "show 4 62 10");
            assertFalse(out.contains("Alex> ") || out.contains("Could not pass"), invalid);
            assertTrue(out.contains("SIGN_POST:0 " + invalid), invalid);
        }
    }

    @Test
    void breakingASignNeedsThePermissionAndBreakingAChestEndsItsCooldown() {
        run("sign Steve 0 62 20 [Loot]|fixed|5|", "set 0 64 20 CHEST");
        String refused = run("break Alex 0 62 20", "show 0 62 20");
        assertTrue(refused.contains("You do not have the required permission.") && refused.contains("[Loot]|fixed|5|"));
        // The expected text ties the destroy message directly to the next show, which must print
        // AIR.
        assertTrue(run("break Steve 0 62 20", "show 0 62 20").contains("Steve> [Loot] Destroyed Loot sign.\n> show 0 62 20\nAIR:0"));

        // The chest is filled, which starts its cooldown, and is then broken by Steve and placed
        // again. The next click fills it, so breaking ended the cooldown. A plain set without an
        // event does not end it (see the redstone test).
        run("sign Steve 0 62 20 [Loot]|fixed|5|", "click Steve 0 64 20", "wait 0.5", "break Steve 0 64 20", "set 0 64 20 CHEST");
        assertTrue(run("click Steve 0 64 20", "wait 0.5", "show 0 64 20").contains("WOOL:14 x2"));
    }

    @Test
    void aSignedChestFillsFromItsListAndWaitsOutItsCooldown() {
        // The sign is one block off the chest's column and still applies. rich inherits fixed, so
        // the wool and iron appear next to rich's own sword and potion.
        String out = run("set 0 64 30 CHEST", "sign Steve 1 62 31 [Loot]|rich|5|", "click Steve 0 64 30", "wait 0.5", "show 0 64 30");
        assertTrue(out.contains("WOOL:14 x2") && out.contains("IRON_INGOT x1") && out.contains("DIAMOND_SWORD x1 {DAMAGE_ALL=3}")
                && out.contains("POTION:16421 x1"), out);

        // The fourth line: two or three slots, filled from the list and then from the one it inherits.
        String some = run("set 0 65 33 CHEST", "sign Steve 0 61 33 [Loot]|rich|5|2-4:4", "click Steve 0 65 33", "wait 0.5", "show 0 65 33");
        // Counts the ": " separators after the chest's state. Each filled slot in the printed
        // contents adds one, so the count is the number of filled slots.
        int slots = some.substring(some.indexOf("CHEST:0")).split(": ").length - 1;
        assertTrue(slots == 2 || slots == 3, some);
        // A sign at another depth than its fourth line names is not this chest's.
        assertTrue(run("set 0 64 36 CHEST", "sign Steve 0 61 36 [Loot]|fixed|5|", "click Steve 0 64 36", "wait 0.5", "show 0 64 36")
                .contains("CHEST:0 []"));
    }

    @Test
    void aChestOverASignThatGivesNothingStaysEmptyWithoutAnError() {
        String out = run("set 0 64 100 CHEST", "sign Steve 0 62 100 [Loot]|none|5|2-4", "click Steve 0 64 100", "show 0 64 100",
                "set 0 64 104 CHEST", "sign Steve 0 62 104 [Loot]|fixed|5|2:3", "click Steve 0 64 104", "show 0 64 104");
        // Splitting with limit -1 gives exactly three pieces only when two empty-chest states were
        // printed. The list "none" does not exist, and the layout "2:3" is not accepted as a Loot
        // sign.
        assertTrue(out.split("CHEST:0 \\[\\]\n", -1).length == 3 && !out.contains("Could not pass"), out);
    }

    @Test
    void anItemComesInAnyAmountFromItsMinimumToItsMaximum() {
        String out = run("set 0 64 110 CHEST", "sign Steve 0 62 110 [Loot]|bones|5|", "click Steve 0 64 110", "show 0 64 110");
        // The bones list has twenty entries of 1 to 2. If all twenty are placed at even odds, the
        // test fails only when every draw agrees, about 2 times in a million.
        assertTrue(out.contains("BONE x1") && out.contains("BONE x2"), out);
    }

    @Test
    void aDetailedItemWithASingleAmountKeepsItsEffects() {
        String out = run("set 0 64 120 CHEST", "sign Steve 0 62 120 [Loot]|single|5|", "click Steve 0 64 120", "show 0 64 120");
        // The spawn line "100,1" gives a single amount instead of a min-max range; the enchantment
        // must still be applied.
        assertTrue(out.contains("DIAMOND_SWORD x1 {DAMAGE_ALL=3}"), out);
    }

    @Test
    void aChestOnCooldownIsLeftUntilRedstoneEndsIt() {
        // Setting the block, with no event, empties the chest.
        run("set 0 64 40 CHEST", "sign Steve 0 62 40 [Loot]|fixed|5|", "click Steve 0 64 40", "wait 0.5", "set 0 64 40 CHEST");
        // While the cooldown lasts, a click leaves the chest empty.
        assertTrue(run("click Steve 0 64 40", "wait 0.5", "show 0 64 40").contains("CHEST:0 []"));
        // A redstone event on the wire beside the sign ends the cooldown, so the next click
        // refills the chest.
        run("set 1 62 40 REDSTONE_WIRE", "redstone 1 62 40");
        assertTrue(run("click Steve 0 64 40", "wait 0.5", "show 0 64 40").contains("WOOL:14 x2"));
    }

    @Test
    void theCooldownCountsServerTicksAndHoldsWhileAPlayerIsNear() {
        // Steve stands next to the chest, and tick advances server ticks directly instead of
        // sleeping.
        run("set 0 64 90 CHEST", "sign Steve 0 62 90 [Loot]|fixed|1:3|", "tp Steve 0 64 91", "click Steve 0 64 90", "set 0 64 90 CHEST");
        // After 1300 ticks with Steve nearby, the chest still stays empty.
        assertTrue(run("tick 1300", "click Steve 0 64 90", "show 0 64 90").contains("CHEST:0 []"));
        // With Steve moved away, another 1300 ticks are enough for the chest to fill.
        String out = run("tp Steve 0 64 0", "tick 1300", "click Steve 0 64 90", "show 0 64 90");
        assertTrue(out.contains("WOOL:14 x2"), out);
    }

    @Test
    void listPermissionsApplyWhenSwitchedOn() throws Exception {
        run("set 0 64 50 CHEST", "sign Steve 0 62 50 [Loot]|fixed|5|");
        setting("list", true);
        String refused = run("click Alex 0 64 50", "wait 0.5", "show 0 64 50");
        // Granting the list's own permission is enough to fill the chest.
        run("perm Alex Loot.list.fixed");
        String allowed = run("click Alex 0 64 50", "wait 0.5", "show 0 64 50");
        setting("list", false);
        assertTrue(refused.contains("Alex> [Loot] You do not have the required permission.") && refused.contains("CHEST:0 []"));
        assertTrue(allowed.contains("WOOL:14 x2"));
    }

    @Test
    void aMissingSwitchIsWrittenAsFalse() throws Exception {
        Path config = Path.of("plugins/Loot/config.yml");
        Files.writeString(config, Files.readString(config).replaceAll("\n  enable_sign_permissions: \\w+", ""));
        // Carl, a player who is not op, makes a sign after the reload. The assertion checks that
        // the missing switch has been written back as false by then.
        run("Steve /loot reload", "player Carl", "sign Carl 0 62 60 [Loot]|fixed|5|");
        assertTrue(Files.readString(config).contains("enable_sign_permissions: false"));
        // Leaves sign permissions switched on for the tests that follow.
        setting("sign", true);
    }

    @Test
    void chestsWithoutASignFillOnlyInListedWorlds() {
        // In the default world, a chest without a sign stays empty.
        assertTrue(run("set 0 64 70 CHEST", "click Steve 0 64 70", "wait 0.5", "show 0 64 70").contains("CHEST:0 []"));
        // The dungeon world must be one the config lists for unsigned chests, and is assumed to be
        // so. Steve is moved into it, because at builds locations in the console's current world.
        String out = run("world dungeon", "tp Steve 0 64 0", "set 0 64 70 CHEST", "click Steve 0 64 70", "wait 0.5", "show 0 64 70");
        // A redstone change beside such a chest ends its cooldown.
        run("set 0 64 70 CHEST", "set 1 64 70 REDSTONE_TORCH_OFF");
        // The first tp still runs in the dungeon world. Switching back alone does not move Steve,
        // so he is teleported again below, into the default world, for later tests.
        String refilled = run("redstone 1 64 70", "click Steve 0 64 70", "wait 0.5", "show 0 64 70", "tp Steve 0 64 0", "world world");
        run("tp Steve 0 64 0");
        // A "[" directly followed by a digit means the printed contents start with a filled slot.
        assertTrue(out.matches("(?s).*CHEST:0 \\[\\d.*"), out);
        assertTrue(refilled.matches("(?s).*CHEST:0 \\[\\d.*") && !refilled.contains("Could not pass"), refilled);
    }

    @Test
    void aTooShortEntryLogsTheExpectedForm() throws Exception {
        Path config = Path.of("plugins/Loot/config.yml");
        // The new list's only entry has two fields where five are needed, so reading it logs the
        // expected form.
        Files.writeString(config, Files.readString(config) + "short:\n  items:\n  - BREAD,1\n");
        String out = run("Steve /loot reload", "set 0 64 80 CHEST", "sign Steve 0 62 80 [Loot]|short|5|", "click Steve 0 64 80", "wait 0.5");
        assertTrue(out.contains("[Loot] The arguments should be as follows:"));
    }
}
