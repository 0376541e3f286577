// Stand-in for net.minecraft.world.InteractionResult (Minecraft 1.20.1 / Forge 47): the outcome of a use or interaction.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    // The client reports SUCCESS (swings the arm), the server CONSUME.
    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
