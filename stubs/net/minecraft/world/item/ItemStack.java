// Stand-in for net.minecraft.world.item.ItemStack (Minecraft 1.20.1 / Forge 47): a count of an item with an optional tag, saved as {"id","Count","tag"}.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class ItemStack {
    // Shared empty stack: never changed (setCount ignores it).
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public static ItemStack m_41712_(CompoundTag tag) {
        Item air = Items.AIR; // the vanilla items register on first use
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
        if (item == null || item == air) return f_41583_;
        ItemStack stack = new ItemStack(item, tag.getByte("Count"));
        if (tag.m_128441_("tag")) stack.tag = tag.m_128469_("tag").m_6426_();
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(getItem());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.putByte("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return m_41619_() ? Items.AIR : item;
    }

    public boolean m_150930_(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != f_41583_) this.count = count;
    }

    public void m_41774_(int amount) {
        setCount(count - amount);
    }

    // Takes up to amount off this stack into a new one.
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        if (taken <= 0) return f_41583_;
        ItemStack part = copy();
        part.setCount(taken);
        m_41774_(taken);
        return part;
    }

    public ItemStack copy() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public boolean m_41782_() {
        return !m_41619_() && tag != null && tag.size() > 0;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }

    // A custom name is kept as its text under display.Name; null removes it.
    public ItemStack m_41714_(Component name) {
        // The game stores the name as component JSON, so its styling survives there but is lost
        // here, where only the plain text is kept.
        CompoundTag display = m_41784_().m_128469_("display");
        if (name == null) display.m_128473_("Name");
        else display.m_128359_("Name", name.getString());
        tag.m_128365_("display", display);
        return this;
    }

    public boolean m_41788_() {
        return tag != null && tag.m_128469_("display").m_128441_("Name");
    }

    public Component m_41786_() {
        // Reads the stored text as a literal, while the game parses it as component JSON.
        if (m_41788_()) return Component.m_237113_(tag.m_128469_("display").m_128461_("Name"));
        String id = String.valueOf(BuiltInRegistries.ITEM.m_7981_(getItem())).replace(':', '.');
        // A block item's key is built from the item's own id here, while the game uses its block's
        // translation key.
        return Component.m_237115_((getItem() instanceof BlockItem ? "block." : "item.") + id);
    }

    public InteractionResult useOn(UseOnContext context) {
        // Goes straight to the item, without the game's adventure-mode check or item-used
        // statistic.
        return getItem().m_6225_(context);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().m_7203_(level, player, hand);
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.m_7981_(getItem());
    }
}
