// Stand-in for net.minecraft.world.entity.player.Inventory (Minecraft 1.20.1 / Forge 47): a player's 36 slots, the first 9 the hotbar.
package net.minecraft.world.entity.player;

import java.util.Objects;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/**
 * add fills slots in index order without first trying the selected slot, unlike Minecraft, and
 * m_6542_ needs the owning, living player, where Minecraft accepts any player within 8 blocks.
 */
public class Inventory extends SimpleContainer {
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    public ItemStack getSelected() {
        return m_8020_(selected);
    }

    // Tops up matching stacks, then fills empty slots; the given stack keeps what did not fit.
    public boolean add(ItemStack stack) {
        int max = stack.getItem().getMaxStackSize();
        for (int i = 0; i < m_6643_() && !stack.m_41619_(); i++) {
            ItemStack slot = m_8020_(i);
            if (!slot.m_41619_() && slot.getItem() == stack.getItem() && Objects.equals(slot.m_41783_(), stack.m_41783_())) {
                int moved = Math.min(stack.getCount(), max - slot.getCount());
                if (moved > 0) {
                    slot.setCount(slot.getCount() + moved);
                    stack.m_41774_(moved);
                }
            }
        }
        for (int i = 0; i < m_6643_() && !stack.m_41619_(); i++) {
            if (m_8020_(i).m_41619_()) m_6836_(i, stack.split(max));
        }
        return stack.m_41619_();
    }

    @Override
    public boolean m_6542_(Player player) {
        return player == this.player && player.m_6084_();
    }
}
