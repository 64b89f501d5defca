package privovex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.HostExample;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/** Each job run through the host example, as a player would. */
class LootSpotsTest {
    private HostExample host;

    @BeforeEach
    void newWorld() throws IOException {
        host = new HostExample();
    }

    /** Runs the lines through the host and returns what it printed. */
    private String run(String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            for (String line : lines) host.run(line);
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    private <T extends Entity> T first(Class<T> type) {
        return host.level.entities.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    private String display() {
        return first(Display.ItemDisplay.class).m_20240_(new CompoundTag()) + " " + first(Display.ItemDisplay.class).m_19880_();
    }

    private boolean has(String tag) {
        return first(Interaction.class).m_19880_().contains(tag);
    }

    private String hand() {
        return host.player.m_21205_().toString();
    }

    @Test
    void putPlacesLinkedSpotOnlyWithItemInHand() {
        assertEquals("Hold the item for the loot spot in your main hand\n", run("/put"));
        run("hold minecraft:diamond 3", "/put");
        assertTrue(display().matches("\\{item:\\{Count:3b,id:\"minecraft:diamond\"},item_display:\"ground\"} \\[.*"));
        assertTrue(display().contains("item_data:{Count:3b,id:\"minecraft:diamond\"}") && display().contains("put_item"));
        assertTrue(display().contains("spot_id:1") && has("spot_id:1") && has("put_interaction"));
        assertEquals("3 minecraft:diamond", hand());
    }

    @Test
    void survivalLootGivesTheItemOnce() {
        assertTrue(run("hold minecraft:diamond 2", "/put", "mode survival", "use").contains("use: PASS"));
        run("hold air");
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(host.player, InteractionHand.OFF_HAND, first(Interaction.class)));
        assertFalse(has("looted"));
        assertTrue(run("use").contains("sound minecraft:entity.item.pickup"));
        assertEquals("2 minecraft:diamond", hand());
        assertTrue(display().contains("minecraft:air") && has("looted"));
        assertTrue(run("hold air", "use").contains("use: PASS"));
        // What does not fit is dropped at the player's feet, without the sound.
        run("hold minecraft:stone 64");
        ItemStack[] slots = host.player.m_150109_().f_35974_;
        for (int i = 1; i < slots.length; i++) slots[i] = slots[0].m_41777_();
        assertFalse(run("at 0 0 3", "hold minecraft:diamond 100", "/put", "hold air", "mode survival", "use").contains("sound"));
        assertEquals("64 minecraft:diamond", hand());
        assertEquals("36 minecraft:diamond 0", first(ItemEntity.class).stack + " " + first(ItemEntity.class).pickupDelay);
    }

    @Test
    void respawnComesAtTheDeadlineOnlyWithATimeAndASpot() {
        run("hold minecraft:diamond", "/put", "hold air", "mode survival");
        first(Interaction.class).m_20049_("respawn_time_40");
        run("use", "tick 39");
        assertTrue(has("looted") && has("respawn_at_40"));
        run("tick");
        assertFalse(has("looted") || has("respawn_at_40") || display().contains("minecraft:air"));
        first(Interaction.class).m_19880_().remove("respawn_time_40");
        run("hold air", "use", "tick 100");
        assertTrue(has("looted"));
        first(Interaction.class).m_20049_("respawn_time_20");
        run("/put", "hold air", "use");
        first(Interaction.class).m_146870_();
        run("tick 30");
        assertTrue(display().contains("minecraft:air"));
    }

    @Test
    void reloadRestoresPastDeadlinesAndSchedulesLaterOnes() {
        run("hold minecraft:diamond", "/put", "hold air", "mode survival", "use");
        first(Interaction.class).m_20049_("respawn_at_30");
        host.level.gameTime = 50;
        run("reload");
        assertFalse(has("looted"));
        run("hold air", "use");
        first(Interaction.class).m_20049_("respawn_at_80");
        run("reload", "tick 29");
        assertTrue(has("looted"));
        run("tick");
        assertFalse(has("looted"));
        // Saved with the interaction ahead of its display, so the display joins after it.
        run("hold air", "use");
        first(Interaction.class).m_20049_("respawn_at_90");
        host.level.entities.sort(java.util.Comparator.comparing(e -> !(e instanceof Interaction)));
        host.level.gameTime = 100;
        run("reload", "tick");
        assertFalse(has("looted") || display().contains("minecraft:air"));
    }

    @Test
    void legacySpotsGetASharedIdWhenLooted() {
        for (boolean byUuid : new boolean[] {true, false}) {
            run("hold minecraft:diamond", "/put", "hold air", "mode survival");
            Display.ItemDisplay display = first(Display.ItemDisplay.class);
            Interaction interaction = first(Interaction.class);
            display.m_19880_().remove("spot_id:1");
            interaction.m_19880_().remove("spot_id:1");
            if (byUuid) {
                interaction.m_20049_("linked_display:" + display.m_20148_());
                display.m_6034_(3, 0, 0);
            }
            assertTrue(run("use").contains("use: SUCCESS"));
            assertTrue(display().contains("spot_id:1") && has("spot_id:1"));
            display.m_146870_();
            interaction.m_146870_();
        }
    }

    @Test
    void creativeClickAndAdjustOpenTheMenuWithTheSpotsValues() {
        run("hold minecraft:apple", "/put", "hold air", "mode creative");
        first(Interaction.class).m_20049_("respawn_time_1800");
        assertTrue(run("use", "press Time", "screen").contains("Minutes = 1\n5: EditBox Seconds = 30"));
        assertTrue(run("press Cancel", "/adjust", "press Scale", "screen").contains("Scale: 1.00"));
        assertEquals("No loot spot within 5 blocks\nerror: no screen open\n", run("press Cancel", "at 6 0 0", "/adjust", "screen"));
    }

    @Test
    void slidersMoveRotateAndScaleAndResetRestores() {
        run("hold minecraft:apple", "/put", "hold air", "mode creative", "use", "press Scale", "slide 4 2.5", "press Rotate", "slide 4 30", "slide 5 -20", "slide 6 10");
        Display.ItemDisplay display = first(Display.ItemDisplay.class);
        Interaction interaction = first(Interaction.class);
        assertEquals(2.5f, AdjustCommand.readScale(display), 1e-4);
        assertArrayEquals(new float[] {30f, -20f, 10f}, AdjustCommand.readRotation(display), 1e-3f);
        assertTrue(interaction.m_20240_(new CompoundTag()).toString().contains("width:1.25f"));
        assertEquals(-0.625, interaction.m_20186_(), 1e-4);
        run("press Move", "slide 4 3");
        assertEquals(3.0, interaction.m_20185_(), 1e-4);
        run("press Reset");
        assertEquals(0.0, display.m_20185_(), 1e-4);
    }

    @Test
    void timeTabSetsTheNextRespawn() {
        run("hold minecraft:apple", "/put", "hold air", "mode creative", "use", "press Time", "type 4 1", "type 5 30", "press Apply", "type 5 5", "press Apply");
        assertTrue(has("respawn_time_1300") && !has("respawn_time_1800"));
        run("press Cancel", "mode survival", "use");
        assertTrue(has("respawn_at_1300"));
    }

    @Test
    void takeGivesTheItemAndDeleteRemovesTheSpot() {
        run("hold minecraft:apple", "/put", "hold air", "mode creative", "use", "press Take");
        assertTrue(hand().equals("1 minecraft:apple") && has("looted"));
        run("at 3 0 0", "/put", "hold air", "use", "press Delete");
        assertEquals(3, host.level.entities.size());
    }

    @Test
    void ringsAreDrawnForNearbyUnlootedSpots() throws InterruptedException {
        assertTrue(run("hold minecraft:emerald", "/put", "at 0 0 4", "tick 10", "frame").endsWith("no draws\n"));
        String frame = run("at 0 0 3.5", "frame");
        assertTrue(frame.startsWith("TRIANGLE_STRIP 82 vertices") && !frame.contains("FAN"));
        run("at 0 0 0", "frame");
        Thread.sleep(50);
        int filled = fanVertices(run("frame"));
        Thread.sleep(50);
        assertTrue(filled > 0 && fanVertices(run("frame")) > filled);
        assertTrue(run("at 0 0 10", "tick 10", "at 0 0 0", "frame").endsWith("no draws\n"));
        assertTrue(run("tick 10", "frame").contains("TRIANGLE_STRIP"));
        assertTrue(run("hold air", "mode survival", "use", "tick 10", "frame").endsWith("no draws\n"));
    }

    private static int fanVertices(String frame) {
        return Integer.parseInt(frame.replaceAll("(?s).*TRIANGLE_FAN (\\d+).*", "$1"));
    }

    @Test
    void configColoursTheRingOrTurnsItOff() throws IOException {
        Path config = Files.createDirectories(Path.of("config")).resolve("lootspots-common.toml");
        run("hold minecraft:emerald", "/put", "tick 10");
        try {
            for (String color : new String[] {"#00FF00", "green"}) {
                Files.writeString(config, "outlineColor = \"" + color + "\"\nminPulseBrightness = 1.0\nmaxPulseBrightness = 1.0\n");
                assertTrue(run("frame").startsWith("TRIANGLE_STRIP 82 vertices " + (color.equals("green") ? "#FFD700" : color)));
            }
            Files.writeString(config, "outlineEnabled = false\n");
            assertEquals("no draws\n", run("frame"));
        } finally {
            Files.delete(config);
        }
    }
}
