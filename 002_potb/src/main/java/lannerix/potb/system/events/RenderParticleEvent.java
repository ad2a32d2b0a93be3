package lannerix.potb.system.events;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import lannerix.lazyutilities.core.LazyUtilitiesMod;
import lannerix.lazyutilities.core.utilities.network.TagSyncSender;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Counts down the innate state on the server and posts a ParticleEvent each tick for qualifying
 * living entities.
 */
public class RenderParticleEvent {
    /**
     * Key in persistent data. It is written only on the server and mirrored to the client by the
     * sync calls.
     */
    private static final String INNATE_SKILL_USED = "lzm_epicfight.potb.casted.innate_skill";

    /**
     * Clase que representa el evento personalizado para renderizado de partículas.
     * Este evento contiene información sobre la entidad involucrada y su estado actual
     * relacionado con habilidades especiales como el estado "innate".
     */
    public static class ParticleEvent extends Event {

        private final LivingEntity entity;
        private final LivingEntityPatch<?> entityPatch;

        /**
         * Constructor del evento. Se requiere la entidad viva sobre la que se renderizan partículas.
         * Se toma el patch correspondiente de la entidad para obtener detalles como habilidades actuales.
         * @param entity Entidad viva involucrada (jugador o mob).
         */
        public ParticleEvent(LivingEntity entity) {
            this.entity = entity;
            // Looked up once when the event is built. Handlers read it through getEntityPatch.
            this.entityPatch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
        }

        /**
         * Obtiene la entidad asociada al evento.
         */
        public LivingEntity getEntity() {
            return this.entity;
        }

        /**
         * Obtiene el patch asociado a la entidad, que almacena sus habilidades y capacidades.
         */
        public LivingEntityPatch<?> getEntityPatch() {
            return this.entityPatch;
        }

        /**
         * Obtiene el valor del estado innate de la entidad desde sus datos persistentes.
         * Este valor indica si está en modo habilidad innata.
         * @return Valor entero del estado innate; 0 si no tiene estado activo.
         */
        public int getInnateStateValue() {
            CompoundTag entityData = entity.getPersistentData();
            // CompoundTag.getInt returns 0 when the key is absent, so an entity that never cast
            // reads as not innate.
            return entityData.getInt(INNATE_SKILL_USED); // Devuelve el tiempo o estado de habilidad innata
        }

        /**
         * Comprueba si la entidad está actualmente en estado de habilidad innata.
         * @return true si está en el estado innate; false en caso contrario.
         */
        public boolean isInInnateState() {
            // Only strictly positive values count as innate. Zero and negative values both give
            // false.
            if (getInnateStateValue() == 0) {
                return false; // No está en estado innate
            }
            return getInnateStateValue() > 0;
        }
    }

    /**
     * Evento que se dispara cada vez que una entidad se actualiza (tick).
     * Aquí se gestionan los efectos visuales y lógicos personalizados, como
     * aplicar el estado innate a jugadores, reducir duración, y enviar eventos de partículas.
     * @param event Evento de actualización de tick que contiene la entidad.
     */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {

        // Verifica que la entidad sea viva (LivingEntity)
        if (!(event.getEntity() instanceof LivingEntity entity)) {
            return; // No es una entidad viva, salir
        }

        // Filtro: si no es jugador, verifica que sea una entidad válida (mob) según el tag
        if (!(entity instanceof Player)) {
            // Players always pass. Other entities are processed only if their type is in the
            // blade_config_tag:valid_entity tag.
            ResourceLocation validEntityTag = ResourceLocation.fromNamespaceAndPath("blade_config_tag","valid_entity"
            );
            TagKey<EntityType<?>> validTag = TagKey.create(Registries.ENTITY_TYPE, validEntityTag);
            if (!entity.getType().is(validTag)) {
                return; // No tiene el tag válido, salir
            }
        }

        // Condiciones para evitar procesar entidades inválidas
        if (!entity.isAlive() || entity.isRemoved() || entity.isSpectator() ||
                entity.isDeadOrDying() || !entity.isAddedToLevel()) {
            return;
        }

        // Evita continuar si la entidad no tiene ítems en ninguna mano
        if (entity.getMainHandItem().isEmpty() && entity.getOffhandItem().isEmpty()) {
            // An entity with both hands empty never gets a ParticleEvent.
            return;
        }

        // Aplica lógica específica si la entidad es un jugador en el lado servidor
        if (entity instanceof Player player && !entity.level().isClientSide) {
            // Runs on the server only. The event below is still posted on both sides, and the
            // client reads the synced counter. This call only queues a later reset, and
            // reduceInnate then decrements now.
            pushInnateStateStatus(player); // Verifica si el jugador está en estado innate
            // Lowers the counter by one each tick while it is positive and syncs the new value
            // every tick. A reset to 160 therefore lasts 160 ticks, and the counter stops at 0.
            reduceInnate(player); // Reduce la duración de ese estado
        }

        // Publica el evento de partículas para la entidad
        NeoForge.EVENT_BUS.post(new ParticleEvent(entity));
    }

    /**
     * Verifica si el jugador está usando alguna habilidad innata
     * según su estado activado o sostenido,
     * y prepara la duración del estado innate si es válida.
     */
    private static void pushInnateStateStatus(Player player) {
        // Obtiene el patch del jugador para acceder a sus habilidades activas
        PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);

        // Si no hay patch sale
        if (playerPatch == null) {
            return;
        }

        // Obtiene la habilidad equipada para el slot innate del arma
        Skill casterSkill = playerPatch.getSkill(SkillSlots.WEAPON_INNATE).getSkill();
        if (casterSkill == null) {
            return; // Si no hay habilidad equipada sale
        }

        // Detector de habilidad activada
        if (playerPatch.getSkill(casterSkill).isActivated()) {
            // Queues a delayed reset after 2. The reset always sets the counter back to 160 rather
            // than adding to it. While the skill stays activated, a new task is queued every tick,
            // which keeps the state refilled.
            wasInnate(player, 2);
        }

        // Detector si se mantiene la habilidad innata (mientras se sostiene)
        if (playerPatch.isHoldingSkill(casterSkill)) {
            // Holding uses a longer delay of 15. When both conditions hold in the same tick, two
            // resets are queued.
            wasInnate(player, 15);
        }
    }

    /**
     * Activa el estado de habilidad innata en el servidor tras un retraso específico.
     * Guarda el valor en los datos persistentes y lo sincroniza con el cliente.
     * @param player Jugador al que se le aplicará el estado.
     * @param time Tiempo de espera antes de aplicar el efecto.
     */
    private static void wasInnate(Player player, int time) {
        // Ejecuta el código con un pequeño delay en el servidor
        LazyUtilitiesMod.queueServerWork(time, () -> {
            // Obtiene los datos persistentes del jugador
            CompoundTag playerData = player.getPersistentData();

            // Guarda el estado innate con un valor alto (160)
            playerData.putInt(INNATE_SKILL_USED, 160);

            // Sincroniza este cambio con el cliente
            TagSyncSender.sendInt(
                    TagSyncSender.SyncMethod.STC,
                    player,
                    INNATE_SKILL_USED,
                    160
            );
        });
    }

    /**
     * Reduce el tiempo restante del estado innate del jugador.
     * Si sigue en estado activo, decrementa y actualiza.
     * @param player Jugador a actualizar.
     */
    private static void reduceInnate(Player player) {
        // Obtiene los datos persistentes del jugador
        CompoundTag playerData = player.getPersistentData();

        // Lee el valor actual del estado innate (tiempo restante)
        int innateCountEffect = playerData.getInt(INNATE_SKILL_USED);

        // Si aún no ha terminado el estado innate
        if (innateCountEffect > 0) {
            // Reduce el tiempo de efecto
            innateCountEffect--;

            // Guarda el nuevo tiempo restante
            playerData.putInt(INNATE_SKILL_USED, innateCountEffect);

            // Sincroniza el valor actualizado con el cliente
            TagSyncSender.sendInt(
                    TagSyncSender.SyncMethod.STC,
                    player,
                    INNATE_SKILL_USED,
                    innateCountEffect
            );
        }
    }
}
