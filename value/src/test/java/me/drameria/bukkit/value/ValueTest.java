package me.drameria.bukkit.value;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import host.Console;
import host.MemoryEconomy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Value's jobs, through the plugin as the stand-in server loads it with the economy stand-in, driven by
 * console lines. Shipped prices: log 2, coal 4, iron ore 10, gold ore 20; crafting 10%, selling 20%.
 */
class ValueTest {
    static Console console;
    static Path config = Path.of("plugins/Value/config.yml");

    @BeforeAll
    static void start() throws Exception {
        // saveDefaultConfig skips an existing file, so deleting it first brings back the shipped
        // prices after earlier runs' edits.
        Files.deleteIfExists(config);
        // Without the first location, where MemoryEconomy's classes come from, Value ends
        // disabled, as ValueWithoutEconomyTest shows.
        console = Console.start(new File(MemoryEconomy.class.getProtectionDomain().getCodeSource().getLocation().toURI()), new File("../classes"));
        console.run("player Steve op", "player Alex");
    }

    static String run(String... lines) {
        return console.run(lines);
    }

    /**
     * held is a material and an optional amount, as in "LOG 3"; without one, one item is held.
     */
    static String value(String held) {
        return run("hold Steve " + held, "Steve /value");
    }

    @Test
    void valueTellsTheHeldStacksValue() throws Exception {
        assertTrue(value("LOG 3").contains("Steve> [Value] LOG(x3):  6.00"));
        // An ore's things: the ore's price and an eighth of coal, nine times that and the crafting share
        // for a block, a ninth for a nugget.
        assertTrue(value("IRON_INGOT 2").contains("IRON_INGOT(x2):  21.00"));
        // Ingot 10 + 4/8 = 10.5, two give 21.00; block 9 × 10.5 = 94.5, plus 10% = 103.95.
        assertTrue(value("IRON_BLOCK").contains("IRON_BLOCK(x1):  103.95"));
        // Gold ingot 20.5; nine nuggets at 20.5/9 each give back 20.50.
        assertTrue(value("GOLD_NUGGET 9").contains("GOLD_NUGGET(x9):  20.50"));
        // Crafted: four planks from a log, four sticks from two planks, each with the crafting share.
        assertTrue(value("WOOD 4").contains("WOOD(x4):  2.20"));
        // Plank 0.5 + 10% = 0.55 (four: 2.20); stick 1.10/4 = 0.275 + 10% = 0.3025 (four: 1.21);
        // pickaxe (31.5 + 0.605) × 1.1 = 35.3155, shown 35.32.
        assertTrue(value("STICK 4").contains("STICK(x4):  1.21"));
        // Three ingots and two sticks, with the crafting share.
        assertTrue(value("IRON_PICKAXE").contains("IRON_PICKAXE(x1):  35.32"));
        String unknown = value("BONE");
        assertTrue(unknown.contains("Steve> [Value] Error calculating BONE!") && unknown.contains("Missing raw item 'bone'"));
        // The unpriced raw item is written into config.yml with -1.0.
        assertTrue(Files.readString(config).contains("bone: -1.0"));
    }

    @Test
    void sellingPaysTheValueLessTheSellingShareAndEmptiesTheHand() throws Exception {
        run("player Seller op");
        String out = run("hold Seller IRON_INGOT 2", "Seller /value sell", "show Seller");
        // 21.00 less the 20% selling share: 21 × 0.8 = 16.80, and the hand is emptied to AIR x0.
        assertTrue(out.contains("Seller> [Value] Sold IRON_INGOT(x2) for $16.80") && out.contains("hand AIR x0 balance 16.80"));
        // A sign's four lines are joined by |.
        run("sign Seller 10 64 0 [Value]|sell||");
        // Five logs: 10 × 0.8 = 8.00, and 16.80 + 8 = 24.80.
        assertTrue(run("hold Seller LOG 5", "click Seller 10 64 0", "show Seller").contains("balance 24.80"));
        assertTrue(run("hold Seller STRING", "click Seller 10 64 0").contains("Seller> [Value] STRING is not sellable!"));
        run("player Clerk");
        // Without the node, the reply is the node's name and nothing is sold.
        assertTrue(run("hold Clerk LOG", "click Clerk 10 64 0").contains("Clerk> [Value] value.trade.sell"));
        // An ingot whose ore has no price is not sellable, however many are held.
        Files.writeString(config, Files.readString(config).replace("gold_ore: 20.0", ""));
        // The reload writes gold_ore: -1.0, so the ingot is refused and hand and balance stay as
        // they were.
        String gold = run("Seller /value reload", "hold Seller GOLD_INGOT 5", "Seller /value sell", "show Seller");
        // Restored before asserting, so a failure cannot leave later tests without the gold price.
        Files.writeString(config, Files.readString(config).replace("gold_ore: -1.0", "gold_ore: 20.0"));
        run("Seller /value reload");
        assertTrue(gold.contains("GOLD_INGOT is not sellable!") && gold.contains("hand GOLD_INGOT x5 balance 24.80"), gold);
    }

    @Test
    void aBuySignSellsItsAmountForItsPriceWhereThereIsMoneyAndRoom() {
        // Item 265 is written back as IRON_INGOT; the last field is amount:price, here 10 for
        // 15.5.
        run("player Buyer op", "sign Buyer 20 64 0 [Value]|Buy|265|10:15.5", "hold Buyer IRON_INGOT 60");
        assertTrue(run("click Buyer 20 64 0", "show Buyer").contains("Buyer> [Value] Not enough money.\n> show Buyer\nBuyer Player"));
        run("money Buyer 40");
        String out = run("click Buyer 20 64 0", "show Buyer");
        // 40 - 15.5 = 24.50; 60 + 10 passes 64, so the ten land in slot 1.
        assertTrue(out.contains("Bought 10 IRON_INGOT for 15.50") && out.contains("[0: IRON_INGOT x60, 1: IRON_INGOT x10] hand IRON_INGOT x60 balance 24.50"), out);
        // Two stacks with room: one of them grows by the amount bought.
        assertTrue(run("hold Buyer IRON_INGOT 20", "click Buyer 20 64 0", "show Buyer").contains("[0: IRON_INGOT x30, 1: IRON_INGOT x10]"));
        // Every slot, the hand's included, gets a full stack, leaving no room.
        for (int slot = 0; slot < 36; slot++) Bukkit.getServer().getPlayer("Buyer").getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        String full = run("money Buyer 20", "click Buyer 20 64 0", "show Buyer");
        // 24.50 - 15.5 = 9.00 before; money adds 20, and the refused buy charges nothing: 29.00.
        assertTrue(full.contains("Buyer> [Value] Can't carry any more.") && full.contains("35: STONE x64] hand STONE x64 balance 29.00"), full);
        // A stack of another colour is not the bought item's stack.
        run("player Dyer op", "money Dyer 1", "sign Dyer 20 64 1 [Value]|Buy|35|10:1", "hold Dyer WOOL:14 10");
        String dyed = run("click Dyer 20 64 1", "show Dyer");
        // The bought plain WOOL goes to slot 1 instead of onto the held WOOL:14 stack.
        assertTrue(dyed.contains("[0: WOOL:14 x10, 1: WOOL x10]"), dyed);
    }

    @Test
    void signsAreCheckedWrittenOutAndNeedTheirNodes() {
        String buy = run("sign Steve 30 64 0 [value]|buy|265|10:15.5", "show 30 64 0");
        // The lower-case header and type are rewritten as [Value] and Buy, and the id as its
        // material name.
        assertTrue(buy.contains("Created new buy sign.") && buy.contains("[Value]|Buy|IRON_INGOT|10:15.5"));
        assertTrue(run("sign Steve 30 64 1 [Value]|sell||").contains("Created new sell sign."));
        // A Sell sign's line 2 is left as written.
        assertTrue(run("sign Steve 30 64 7 [Value]|Sell|shop|", "show 30 64 7").contains("Created new sell sign.\n> show 30 64 7\nSIGN_POST:0 [Value]|Sell|shop|"));
        String wrong = run("sign Steve 30 64 2 [Value]|Buy|999|x:y", "show 30 64 2");
        // All three faults are reported for one sign, which is then blanked to "|||".
        assertTrue(wrong.contains("There is no such material.") && wrong.contains("The amount must be an integer!")
                && wrong.contains("The price must be a double!") && wrong.contains("SIGN_POST:0 |||"));
        assertTrue(run("sign Steve 30 64 3 [Value]|Buy|276|2:1").contains("The max amount of this item is 1"));
        assertTrue(run("sign Steve 30 64 4 [Value]|Trade||").contains("The sign 'Trade' does not exist."));
        run("player Writer");
        // Without value.sign.sell the node is named and the sign blanked; once perm grants it, the
        // same text is accepted.
        assertTrue(run("sign Writer 30 64 5 [Value]|Sell||", "show 30 64 5").contains("Writer> [Value] value.sign.sell\n> show 30 64 5\nSIGN_POST:0 |||"));
        assertTrue(run("perm Writer value.sign.sell", "sign Writer 30 64 5 [Value]|Sell||").contains("Created new sell sign."));
        // Without the [Value] header the sign is no shop sign and gets no reply.
        assertFalse(run("sign Writer 30 64 6 Shop|Buy||").contains("Writer>"));
    }

    @Test
    void breakingAShopSignNeedsItsNode() {
        run("sign Steve 40 64 0 [Value]|Buy|265|1:1", "player Breaker");
        // Without value.sign.buy the break is undone and the node named; with it the block becomes
        // AIR.
        assertTrue(run("break Breaker 40 64 0", "show 40 64 0").contains("value.sign.buy\n> show 40 64 0\nSIGN_POST:0 [Value]|Buy|IRON_INGOT|1:1"));
        assertTrue(run("perm Breaker value.sign.buy", "break Breaker 40 64 0", "show 40 64 0").contains("AIR:0"));
    }

    @Test
    void clickingTheAirActsOnTheSignLookedAt() {
        run("player Looker op", "money Looker 10", "sign Steve 50 64 3 [Value]|Buy|265|1:2");
        // Only the first value after the coordinates changes (0 to 180); with 180 the air click
        // gets no reply.
        assertTrue(run("tp Looker 50 64 0 0 30", "clickair Looker").contains("Looker> [Value] Bought 1 IRON_INGOT for 2.00"));
        assertFalse(run("tp Looker 50 64 0 180 30", "clickair Looker").contains("Looker>"));
    }

    @Test
    void helpListsOnlyTheCommandsThePlayerMayUse() {
        run("player Helped", "perm Helped value.command.help", "perm Helped value.command.sell");
        String help = run("Helped /value help");
        // Helped holds only the help and sell nodes; op Steve's list also shows setworth.
        assertTrue(help.contains("/Value sell") && !help.contains("reload") && !help.contains("setworth") && !help.contains("permission"), help);
        assertTrue(run("Steve /value help").contains("/Value setworth"));
    }

    @Test
    void reloadReadsAnEditedPrice() throws Exception {
        Files.writeString(config, Files.readString(config).replace("cobblestone: 0.5", "cobblestone: 1.5"));
        // Two cobblestone at the edited 1.5 are 3.00.
        assertTrue(run("Steve /value reload", "hold Steve COBBLESTONE 2", "Steve /value").contains("COBBLESTONE(x2):  3.00"));
    }

    @Test
    void theConsoleGetsTheRepliesItself() {
        String out = run("console /value reload", "console /value sell");
        // Console replies have no player prefix, so each begins a line with [Value].
        assertTrue(out.contains("\n[Value] Reloaded configuration files.") && out.contains("\n[Value] Error.") && !out.contains("Cannot read"), out);
    }

    @Test
    void setworthWritesPricesOnlyWhereWorthHasThem() throws Exception {
        Path worth = Path.of("plugins/Essentials/worth.yml");
        Files.createDirectories(worth.getParent());
        Files.writeString(worth, "worth:\n  ironingot: 5\n  goldnugget:\n    0: 3\n  stone: 1\n");
        assertTrue(run("Steve /value setworth").contains("Changed the item values"));
        String written = Files.readString(worth);
        // ironingot gets 10.5 and the nested goldnugget entry 20.5/9 rounded to 2.28; stone stays
        // 1, and log, absent from the file, is not added.
        assertTrue(written.contains("ironingot: 10.5") && written.contains("goldnugget: 2.28") && written.contains("stone: 1\n") && !written.contains("log"), written);
        // Prices are written with a point whatever the server's locale.
        Files.writeString(worth, "worth:\n  ironingot: 5\n");
        Locale locale = Locale.getDefault();
        // German formatting would write a decimal comma; the default is reset before asserting.
        Locale.setDefault(Locale.GERMANY);
        run("Steve /value setworth");
        Locale.setDefault(locale);
        assertTrue(Files.readString(worth).contains("ironingot: 10.5"));
    }

    @Test
    void unknownArgumentsGetTheHintAndAMissingNodeIsNamed() {
        String out = run("Steve /value what", "Steve /value sell now");
        // Both an unknown subcommand and an extra word after sell get Error. and the help hint.
        assertTrue(out.contains("Steve> [Value] Error.") && out.contains("Type  /Value help for a list of commands."));
        assertTrue(run("Alex /value reload").contains("Alex> [Value] You need the following permission to do that:\nAlex> [Value] value.command.reload"));
    }
}
