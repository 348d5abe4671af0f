/*
 * Checks the damage, health and removal helpers against a live level, wolf and player. Static
 * Forge listeners append each posted living event to POSTED, and the death listener can give
 * health back or cancel the death, so tests can assert the event order, the health left and the
 * effects recorded on the level and player. JUnit builds a new instance for each test, and the
 * constructor clears the shared static state, so every test starts with no events and no revived
 * entity.
 */
package net.mcreator.tremorzillaenhanced;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.tremorzillaenhanced.mixins.EntityAccessorMixin;
import net.mcreator.tremorzillaenhanced.mixins.LivingEntityAccessorMixin;
import net.mcreator.tremorzillaenhanced.mixins.SyncEntityDataAccessorMixin;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class EntityCallsTest {
    private static final List<Event> POSTED = new ArrayList<>();
    /** The entity that the death listener gives 5 health back, cancelling its death when cancelDeath is set. */
    private static LivingEntity revived;
    private static boolean cancelDeath;

    private final ServerLevel level = new ServerLevel();
    private final Wolf wolf = new Wolf(level);
    private final ServerPlayer player = new ServerPlayer(level);

    /** Another mod's entity that keeps its health in a Double slot of its own. */
    static class HpEntity extends LivingEntity {
        /**
         * Ids 100 and 101 are apart from the vanilla health slot, so a test can show that slot
         * keeps its own value while these change.
         */
        static final EntityDataAccessor<Double> DATA_MAX_HP = new EntityDataAccessor<>(100);
        static final EntityDataAccessor<Double> DATA_HP = new EntityDataAccessor<>(101);
        final List<EntityDataAccessor<?>> updated = new ArrayList<>();

        HpEntity(Level level) {
            super(level);
            m_20088_().define(DATA_MAX_HP, 35.0);
            m_20088_().define(DATA_HP, 35.0);
        }

        /**
         * Reports health from DATA_HP, so the health the entity gives follows its own Double slot,
         * not the vanilla float one.
         */
        @Override
        public float m_21223_() { return m_20088_().m_135370_(DATA_HP).floatValue(); }

        /**
         * Records each synced-data update instead of reacting, so a test can see exactly which
         * slots were written.
         */
        @Override
        public void m_7350_(EntityDataAccessor<?> accessor) { updated.add(accessor); }
    }

    EntityCallsTest() {
        POSTED.clear();
        revived = null;
        cancelDeath = false;
        // At x = 2 the player stands on the positive-x side of the wolf at the origin, so a
        // knockback from the player drives the wolf toward negative x.
        player.setPos(2, 0, 0);
    }

    @BeforeAll
    static void listen() {
        // Registers the class, not an instance, because the listeners are static; it runs once
        // before all tests.
        MinecraftForge.EVENT_BUS.register(EntityCallsTest.class);
    }

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) { POSTED.add(event); }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) { POSTED.add(event); }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        POSTED.add(event);
        if (event.getEntity() == revived) {
            // Gives back 5 health during the death event; with cancelDeath false the death still
            // goes ahead, which separates helpers that end at 0 from those that keep the restored
            // health.
            revived.m_21153_(5);
            event.setCanceled(cancelDeath);
        }
    }

    private List<Class<?>> postedTypes() {
        // Reduces events to their classes so the order can be compared with a plain list of
        // classes.
        return POSTED.stream().<Class<?>>map(Object::getClass).toList();
    }

    @Test
    void safeHurtDamagesAfterAbsorptionAndKillsAtZero() {
        wolf.m_7911_(4);
        EntityDamageHandler.safeHurt(wolf, new DamageSource(player), 10);
        assertEquals(14, EntityHealthUtil.getEntityHealth(wolf));
        assertEquals(14, wolf.m_21223_());
        assertEquals(0, wolf.m_6103_());
        assertEquals(40, player.stats.get(Stats.f_12929_));
        assertEquals(6, ((LivingHurtEvent) POSTED.get(1)).getAmount());
        assertEquals(List.of(6F), wolf.m_21231_().damage);
        assertTrue(wolf.deltaMovement.x() < 0);
        assertEquals(10, wolf.f_20916_);
        assertSame(player, wolf.lastHurtByMob);
        assertSame(player, wolf.lastHurtByPlayer);
        assertEquals(List.of("sound entity.generic.hurt", "game_event entity_damage", "damage_event"), level.events);
        assertEquals(List.of("player_hurt_entity"), player.triggered);

        level.events.clear();
        // The bypasses_cooldown tag lets this hit land inside the window the first hit opened; 20
        // is more than the 14 left, so health stops at 0 and the death event, death sound, die
        // game event and entity event 3 follow.
        EntityDamageHandler.safeHurt(wolf, new DamageSource(player, DamageTypeTags.f_273918_), 20);
        assertEquals(0, EntityHealthUtil.getEntityHealth(wolf));
        assertEquals(List.of(LivingAttackEvent.class, LivingHurtEvent.class, LivingAttackEvent.class,
                LivingHurtEvent.class, LivingDeathEvent.class), postedTypes());
        assertEquals(List.of("sound entity.generic.hurt", "game_event entity_damage", "damage_event",
                "sound entity.generic.death", "game_event entity_die", "entity_event 3"), level.events);
        assertTrue(((LivingEntityAccessorMixin) wolf).isDead());
        assertEquals(Pose.DYING, wolf.pose);
    }

    @Test
    void aHitInsideTheInvulnerabilityWindowDealsOnlyWhatIsOverTheLastHit() {
        EntityDamageHandler.safeHurt(wolf, new DamageSource(null), 5);
        // Inside the window a hit counts only by how far it exceeds the last one: 3 is under 5 and
        // deals nothing (15 stays), then 7 deals 7 - 5 = 2, leaving 13; the tracker records only 5
        // and 2.
        EntityDamageHandler.safeHurt(wolf, new DamageSource(null), 3);
        assertEquals(15, wolf.m_21223_());
        EntityDamageHandler.safeHurt(wolf, new DamageSource(null), 7);
        assertEquals(13, wolf.m_21223_());
        assertEquals(List.of(5F, 2F), wolf.m_21231_().damage);
    }

    @Test
    void noAngerDamageKeepsTheMobButATamedWolfsOwnerIsTheAttackingPlayer() {
        Wolf attacker = new Wolf(level);
        attacker.owner = player;
        // The no_anger tag leaves lastHurtByMob unset, yet the attacking wolf's owner is still
        // recorded as the player who hurt it.
        EntityDamageHandler.safeHurt(wolf, new DamageSource(attacker, DamageTypeTags.f_268718_), 2);
        assertNull(wolf.lastHurtByMob);
        assertSame(player, wolf.lastHurtByPlayer);
    }

    @Test
    void specialHurtLeavesNoHealthEvenWhenADeathListenerGivesSomeBack() {
        revived = wolf;
        // specialHurt ends at 0 even though the death listener restores 5, while the same 30
        // through safeHurt below keeps those 5.
        EntityDamageHandler.specialHurt(wolf, new DamageSource(null), 30);
        assertEquals(0, EntityHealthUtil.getEntityHealth(wolf));

        Wolf other = new Wolf(level);
        revived = other;
        EntityDamageHandler.safeHurt(other, new DamageSource(null), 30);
        assertEquals(5, EntityHealthUtil.getEntityHealth(other));
    }

    @Test
    void aCancelledDeathIsNotCarriedOut() {
        revived = wolf;
        cancelDeath = true;
        // Cancelling the death keeps the 5 restored health and skips the dead flag, the dying pose
        // and entity event 3.
        EntityDamageHandler.specialHurt(wolf, new DamageSource(null), 30);
        assertEquals(5, EntityHealthUtil.getEntityHealth(wolf));
        assertFalse(((LivingEntityAccessorMixin) wolf).isDead());
        assertEquals(Pose.STANDING, wolf.pose);
        assertFalse(level.events.contains("entity_event 3"));
    }

    @Test
    void forceHurtSkipsEventsAndEffectsButStillDamagesAndCounts() {
        ServerPlayer victim = new ServerPlayer(level);
        victim.m_7911_(1);
        // The victim's 1 absorption takes 1 of the 6, so health drops from 20 to 15 and the
        // attacker's stat gets 10; no Forge event, no knockback and only damage_event, yet both
        // advancement triggers fire.
        EntityDamageHandler.forceHurt(victim, new DamageSource(player), 6);
        assertEquals(15, victim.m_21223_());
        assertEquals(List.of(), POSTED);
        assertEquals(new Vec3(0, 0, 0), victim.deltaMovement);
        assertEquals(List.of("damage_event"), level.events);
        assertEquals(10, player.stats.get(Stats.f_12929_));
        assertEquals(List.of("player_hurt_entity"), player.triggered);
        assertEquals(List.of("entity_hurt_player"), victim.triggered);
    }

    @Test
    void nothingIsDealtOnTheClientSide() {
        // Level(true) is a client-side level, so the hit changes no health and posts no event.
        Wolf client = new Wolf(new Level(true));
        EntityDamageHandler.safeHurt(client, new DamageSource(null), 5);
        assertEquals(20, client.m_21223_());
        assertEquals(List.of(), POSTED);
    }

    @Test
    void healthGoesThroughTheVanillaSlotAndMarksItDirty() {
        EntityHealthUtil.setEntityHealth(wolf, 12.5F);
        assertEquals(12.5F, wolf.m_21223_());
        assertEquals(12.5F, EntityHealthUtil.getEntityHealth(wolf));
        // m_135015_ gives the health slot's id, used to fetch that slot's own dirty flag.
        int slot = LivingEntityAccessorMixin.HEALTH().m_135015_();
        assertTrue(((SyncEntityDataAccessorMixin) wolf.m_20088_()).itemsById().get(slot).isDirty());
    }

    @Test
    void healthGoesThroughAnEntitysOwnSlotWithItsOwnType() {
        HpEntity entity = new HpEntity(level);
        // Reads 35 from DATA_HP rather than the vanilla slot's 20.
        assertEquals(35, EntityHealthUtil.getEntityHealth(entity));
        EntityHealthUtil.setEntityHealth(entity, 12);
        assertEquals(12.0, entity.m_20088_().m_135370_(HpEntity.DATA_HP));
        assertEquals(35.0, entity.m_20088_().m_135370_(HpEntity.DATA_MAX_HP));
        assertEquals(20F, entity.m_20088_().m_135370_(LivingEntityAccessorMixin.HEALTH()));
        assertTrue(((SyncEntityDataAccessorMixin) entity.m_20088_()).itemsById().get(101).isDirty());
        assertEquals(List.of(HpEntity.DATA_HP), entity.updated);
    }

    @Test
    void onRemoveTakesOnlyLivingNonPlayersOutOfTheLevelAndDetachesThem() {
        Entity thing = new Entity(level) {};
        List<Entity> entities = List.of(wolf, player, thing);
        // The wolf is the only living non-player here, so it alone leaves the level.
        entities.forEach(level::addFreshEntity);
        entities.forEach(OnRemove::execute);
        assertEquals(List.of(player, thing), level.entities);
        // After removal the wolf is left holding the same empty callback every entity starts with,
        // so later moves or removals no longer reach the level.
        assertSame(EntityInLevelCallback.f_156799_, ((EntityAccessorMixin) wolf).getLevelCallback());
    }
}
