/*
 * Registers the three entity types the mod spawns: aircraft, bomb and lifted house. Each is built
 * on demand from its constructor in MobCategory.MISC, with its registry path repeated as
 * namespaced text in the final m_20712_ call.
 */
package com.tellebex.registry;

import com.tellebex.entity.AircraftEntity;
import com.tellebex.entity.BombEntity;
import com.tellebex.rigging.HouseEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "tellebex");

    /**
     * AircraftItem.place creates entities from this type, then calls updateBounds before canFit,
     * so these builder values are not the last word on the aircraft's bounds.
     */
    public static final RegistryObject<EntityType<AircraftEntity>> AIRCRAFT =
            ENTITIES.register("aircraft", () -> EntityType.Builder
                    .<AircraftEntity>m_20704_(AircraftEntity::new, MobCategory.MISC)
                    .m_20699_(3.0F, 3.0F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20712_("tellebex:aircraft"));

    /**
     * Unlike AIRCRAFT and HOUSE, the bomb's builder does not call m_20719_.
     */
    public static final RegistryObject<EntityType<BombEntity>> BOMB =
            ENTITIES.register("bomb", () -> EntityType.Builder
                    .<BombEntity>m_20704_(BombEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.7F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("tellebex:bomb"));

    /**
     * Registered as lifted_house, although the field and class are named HOUSE and HouseEntity.
     */
    public static final RegistryObject<EntityType<HouseEntity>> HOUSE =
            ENTITIES.register("lifted_house", () -> EntityType.Builder
                    .<HouseEntity>m_20704_(HouseEntity::new, MobCategory.MISC)
                    .m_20699_(7.0F, 6.0F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20712_("tellebex:lifted_house"));
}
