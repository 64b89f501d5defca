// Host example: loads the mod as Forge would and turns typed lines into one player's commands, clicks, ticks and frames.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.brigadier.CommandDispatcher;

import privovex.PrivoVex;
import privovex.client.OutlineRenderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.simple.SimpleChannel;

public class HostExample {
    private static boolean modLoaded;

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player = new ServerPlayer(level);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public HostExample() throws IOException {
        // The mod is loaded once a game; each host is a new world with one player at permission level 2.
        if (!modLoaded) loadMod();
        modLoaded = true;
        server.levels.add(level);
        level.m_7967_(player);
        SimpleChannel.connected = player;
        Minecraft client = Minecraft.m_91087_();
        client.f_91073_ = new ClientLevel();
        client.f_91074_ = new LocalPlayer();
        client.m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    // As Forge does: constructs the @Mod class, registers the @EventBusSubscriber class, loads the language file.
    private static void loadMod() throws IOException {
        String modId = PrivoVex.class.getAnnotation(Mod.class).value();
        ModLoadingContext.get().activeModId = modId;
        new PrivoVex();
        // Registered by hand; Forge finds @EventBusSubscriber classes by scanning and picks the
        // bus named in the annotation.
        MinecraftForge.EVENT_BUS.register(OutlineRenderer.class);
        try (Reader lang = new InputStreamReader(HostExample.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            Component.LANGUAGE.putAll(new Gson().fromJson(lang, new TypeToken<Map<String, String>>() {}.getType()));
        }
    }

    public static void main(String[] args) throws IOException {
        HostExample host = new HostExample();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            host.run(line.trim());
        }
    }

    public void run(String line) {
        String[] words = line.split(" +");
        try {
            if (line.startsWith("/")) {
                // Every command runs at permission level 2; in the game the level comes from the
                // player's operator status.
                dispatcher.execute(line.substring(1), new CommandSourceStack(player, 2));
                return;
            }
            switch (words[0]) {
                case "hold" -> {
                    String id = words[1].contains(":") ? words[1] : "minecraft:" + words[1];
                    String count = words.length > 2 ? words[2] : "1";
                    player.m_150109_().f_35974_[0] = ItemStack.m_41712_(TagParser.m_129359_("{id:\"" + id + "\",Count:" + count + "b}"));
                }
                case "mode" -> player.creative = words[1].equals("creative");
                case "at" -> player.m_6034_(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                case "use" -> use();
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "reload" -> {
                    // As a chunk loads: each saved entity in turn posts its join event, then is added.
                    List<Entity> saved = List.copyOf(level.entities);
                    level.entities.clear();
                    for (Entity entity : saved) {
                        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, level));
                        level.m_7967_(entity);
                    }
                }
                case "inv" -> inventory();
                case "spots" -> spots();
                case "frame" -> frame();
                case "screen" -> screen();
                case "press" -> press(line.substring("press ".length()));
                case "slide" -> slide((AbstractSliderButton) widgets().get(Integer.parseInt(words[1])), Double.parseDouble(words[2]));
                case "type" -> {
                    EditBox box = (EditBox) widgets().get(Integer.parseInt(words[1]));
                    box.m_94144_(words.length > 2 ? words[2] : "");
                    System.out.println(box.m_94155_());
                }
                default -> System.out.println("unknown line: " + line);
            }
        } catch (Exception e) {
            System.out.println("error: " + e.getMessage());
        }
    }

    // The nearest interaction within 5 blocks: what a right-click reaches and the crosshair is on.
    private Interaction target() {
        // Chooses by distance alone; the game's crosshair instead follows a ray along the player's
        // view.
        return level.m_6443_(Interaction.class, player.m_20191_().m_82400_(5), i -> i.m_20280_(player) <= 25)
                .stream().min(Comparator.comparingDouble(i -> i.m_20280_(player))).orElse(null);
    }

    private void use() {
        Interaction target = target();
        if (target == null) throw new IllegalStateException("nothing to use within 5 blocks");
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target);
        // Only posts Forge's EntityInteract event; in the game an uncancelled event goes on to the
        // entity's own interaction.
        MinecraftForge.EVENT_BUS.post(event);
        System.out.println("use: " + event.getCancellationResult());
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            // Only game time moves between START and END; a real server tick also runs each
            // level's entities, blocks and weather.
            level.gameTime++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        }
        System.out.println("game time " + level.gameTime);
    }

    private void inventory() {
        ItemStack[] slots = player.m_150109_().f_35974_;
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].m_41619_()) System.out.println("slot " + i + ": " + slots[i]);
        }
        for (Entity entity : level.entities) {
            if (entity instanceof ItemEntity item) System.out.println("dropped: " + item.stack + ", pickup delay " + item.pickupDelay);
        }
    }

    private void spots() {
        for (Entity e : level.entities) {
            if (!(e instanceof Display.ItemDisplay || e instanceof Interaction)) continue;
            System.out.printf(Locale.ROOT, "%s at %.2f %.2f %.2f tags %s data %s%n", e.getClass().getSimpleName(),
                    e.m_20185_(), e.m_20186_(), e.m_20189_(), new TreeSet<>(e.m_19880_()), e.m_20240_(new CompoundTag()));
        }
    }

    // One frame of the level: the crosshair on the target, the camera at the player's eyes.
    private void frame() {
        Interaction target = target();
        Minecraft.m_91087_().f_91077_ = target == null ? null : new EntityHitResult(target);
        List<String> draws = Tesselator.m_85913_().draws;
        draws.clear();
        // 1.62 is a standing player's eye height; the game's camera also lowers when sneaking and
        // turns with the view.
        Vec3 eyes = new Vec3(player.m_20185_(), player.m_20186_() + 1.62, player.m_20189_());
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack(), new Camera(eyes)));
        System.out.println(draws.isEmpty() ? "no draws" : String.join("\n", draws));
    }

    private List<AbstractWidget> widgets() {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) throw new IllegalStateException("no screen open");
        return screen.widgets;
    }

    private void screen() {
        List<AbstractWidget> widgets = widgets();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget widget = widgets.get(i);
            System.out.println(i + ": " + widget.getClass().getSimpleName() + " " + widget.m_6035_().getString()
                    + (widget instanceof EditBox box ? " = " + box.m_94155_() : ""));
        }
    }

    private void press(String text) {
        Button button = (Button) widgets().stream().filter(w -> w instanceof Button && w.m_6035_().getString().contains(text)).findFirst().orElseThrow();
        button.m_5691_();
    }

    // Clicks at both ends read the slider's range off its label; then it is clicked where the value lies.
    private static void slide(AbstractSliderButton slider, double value) {
        double low = click(slider, 0), high = click(slider, 1);
        click(slider, (value - low) / (high - low));
        System.out.println(slider.m_6035_().getString());
    }

    private static double click(AbstractSliderButton slider, double at) {
        slider.m_5716_(slider.m_252754_() + 4 + at * (slider.m_5711_() - 8), 0);
        String label = slider.m_6035_().getString();
        return Double.parseDouble(label.substring(label.lastIndexOf(' ') + 1));
    }
}
