/*
 * Links an Interaction to its ItemDisplay through a shared spot_id:<number> tag. Interactions
 * without a usable id fall back to an older linked_display:<uuid> tag or a nearby unnumbered
 * display. When that fallback succeeds, a fresh id is stamped on both entities, so later lookups
 * take the id path.
 */
package privovex;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.phys.AABB;

public final class LinkUtil {

    /**
     * Tag prefix for the numeric id shared by an interaction and its display.
     */
    public static final String SPOT_ID_PREFIX = "spot_id:";
    private static final String LEGACY_LINK_PREFIX = "linked_display:";

    private LinkUtil() {}

    /**
     * Returns the first spot_id tag that parses as a long, or -1 when there is none; a stored
     * negative id is treated like no id by the callers below.
     */
    public static long readSpotId(Entity entity) {
        for (String tag : entity.m_19880_()) {
            if (tag.startsWith(SPOT_ID_PREFIX)) {
                try {
                    return Long.parseLong(tag.substring(SPOT_ID_PREFIX.length()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return -1L;
    }

    /**
     * Removing older spot_id tags first keeps at most one on the entity.
     */
    public static void stampSpotId(Entity entity, long id) {
        entity.m_19880_().removeIf(t -> t.startsWith(SPOT_ID_PREFIX));
        entity.m_20049_(SPOT_ID_PREFIX + id);
    }

    /**
     * One more than the largest id among this level's interactions and item displays, so an empty
     * level yields 1; -1 results never raise the maximum because it starts at 0.
     */
    public static long allocateSpotId(ServerLevel level) {
        long max = 0;
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Interaction || entity instanceof Display.ItemDisplay) {
                max = Math.max(max, readSpotId(entity));
            }
        }
        return max + 1;
    }

    public static Display.ItemDisplay findLinkedDisplay(ServerLevel level, Interaction interaction) {

        long spotId = readSpotId(interaction);
        if (spotId >= 0) {
            Display.ItemDisplay byId = findDisplayBySpotId(level, interaction, spotId);
            if (byId != null) return byId;
        }

        // Also reached when an id exists but no matching display lies within range; the
        // interaction is then restamped with a new id.
        Display.ItemDisplay legacy = findLegacyLinkedDisplay(level, interaction);
        if (legacy == null) return null;

        // Both entities get the same new id, so the next call finds the display through
        // findDisplayBySpotId.
        long newId = allocateSpotId(level);
        stampSpotId(interaction, newId);
        stampSpotId(legacy, newId);
        PrivoVex.LOGGER.info(
                "LinkUtil: migrated legacy loot spot to spot_id:{} at {}, {}, {}",
                newId, (int) interaction.m_20185_(), (int) interaction.m_20186_(), (int) interaction.m_20189_());
        return legacy;
    }

    private static Display.ItemDisplay findDisplayBySpotId(ServerLevel level, Interaction interaction, long spotId) {

        // Searches a cube 48 blocks wide centred on the interaction; the display must carry
        // put_item and the same id.
        double range = 24.0;
        AABB box = new AABB(
                interaction.m_20185_() - range, interaction.m_20186_() - range, interaction.m_20189_() - range,
                interaction.m_20185_() + range, interaction.m_20186_() + range, interaction.m_20189_() + range);
        return level.m_6443_(Display.ItemDisplay.class, box,
                        e -> e.m_19880_().contains("put_item") && readSpotId(e) == spotId)
                .stream().findFirst().orElse(null);
    }

    /**
     * First tries each linked_display tag as a UUID, skipping malformed ones. It then falls back
     * to a 3-block cube around the interaction, taking only put_item displays that have no spot id
     * yet.
     */
    private static Display.ItemDisplay findLegacyLinkedDisplay(ServerLevel level, Interaction interaction) {
        for (String tag : interaction.m_19880_()) {
            if (tag.startsWith(LEGACY_LINK_PREFIX)) {
                try {
                    UUID id = UUID.fromString(tag.substring(LEGACY_LINK_PREFIX.length()));
                    Entity entity = level.m_8791_(id);
                    if (entity instanceof Display.ItemDisplay display) return display;
                } catch (IllegalArgumentException ignored) {
                }
            }
        }

        AABB box = new AABB(
                interaction.m_20185_() - 1.5, interaction.m_20186_() - 1.5, interaction.m_20189_() - 1.5,
                interaction.m_20185_() + 1.5, interaction.m_20186_() + 1.5, interaction.m_20189_() + 1.5);
        return level.m_6443_(Display.ItemDisplay.class, box,
                        e -> e.m_19880_().contains("put_item") && readSpotId(e) < 0)
                .stream().findFirst().orElse(null);
    }
}
