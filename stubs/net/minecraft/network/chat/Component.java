// Stand-in for net.minecraft.network.chat.Component (Minecraft 1.20.1 / Forge 47): chat text, literal or translated.
package net.minecraft.network.chat;

public interface Component {
    // The text as shown: translation looked up and formatted, siblings appended.
    String getString();
    // The translation key, null for a literal.
    String key();
    Object[] args();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args.clone()); }
    static MutableComponent m_237119_() { return m_237113_(""); }
}
