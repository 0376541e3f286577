// Stand-in for net.minecraft.world.entity.player.Player (Minecraft 1.20.1 / Forge 47): inventory, abilities, received
// messages in order, and the open menu.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The action-bar flag is ignored, so every message lands in one list, and closing a menu leaves
 * containerMenu null, whereas a Minecraft server player sends the message and falls back to its
 * inventory menu.
 */
public abstract class Player extends LivingEntity {
    public final List<Component> messages = new ArrayList<>();
    public AbstractContainerMenu containerMenu;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private int containerCounter;

    protected Player(Level level) { super(EntityType.PLAYER, level); }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_36326_() { return abilities.mayBuild; }
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    @Override protected float eyeHeight() { return 1.62F; }

    // The main hand holds the selected hotbar slot; nothing is kept in the off hand here.
    @Override public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.f_41583_; }

    public OptionalInt m_5893_(MenuProvider provider) {
        m_6915_();
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    public void m_6915_() { containerMenu = null; }
}
