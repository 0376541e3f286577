// Stand-in for net.minecraftforge.client.event.RegisterKeyMappingsEvent (Forge 47): the mod-bus event where key
// mappings are registered; Minecraft delivers key input to the mappings in its table.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    public void register(KeyMapping mapping) {
        MAPPINGS.add(mapping);
    }
}
