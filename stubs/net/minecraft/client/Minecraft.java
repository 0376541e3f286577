// Stand-in for net.minecraft.client.Minecraft (Minecraft 1.20.1 / Forge 47): the client singleton, its state and
// the frame entry points (tick, gui, camera, renderers) that post the client events.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    // The scaled gui size every screen and frame uses here.
    private static final int GUI_WIDTH = 320, GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    // One process: the client's player is the server-side player object.
    public ServerPlayer f_91074_;
    public Level f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();
    private final Map<ResourceLocation, Map<ResourceLocation, TextureAtlasSprite>> atlases = new HashMap<>();

    private Minecraft() {
    }

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        Map<ResourceLocation, TextureAtlasSprite> sprites = atlases.computeIfAbsent(atlas, a -> new HashMap<>());
        // Each new name takes the next 16 x 16 cell of a 1024 x 1024 atlas (64 cells a row).
        return name -> sprites.computeIfAbsent(name, n -> {
            int cell = sprites.size();
            float u = cell % 64 / 64.0F, v = cell / 64 / 64.0F;
            return new TextureAtlasSprite(u, u + 1 / 64.0F, v, v + 1 / 64.0F);
        });
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    // Client tick: the game's own tick work happens between START and END.
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // Keyboard input reaches every vanilla or registered mapping bound to the key; unregistered ones never hear it.
    public void pressKey(int key, boolean down) {
        Options o = f_91066_;
        List<KeyMapping> all = new ArrayList<>(List.of(o.f_92085_, o.f_92086_, o.f_92087_, o.f_92088_, o.f_92089_));
        all.addAll(RegisterKeyMappingsEvent.MAPPINGS);
        for (KeyMapping mapping : all) {
            if (mapping.key == key) {
                mapping.setDown(down);
            }
        }
    }

    // One frame of the gui: the hud (RenderGuiEvent.Post), then the open screen over it.
    public GuiGraphics renderGui(float partial) {
        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        if (f_91080_ != null) {
            // No pointer in the stand-in: the mouse sits off screen.
            f_91080_.m_88315_(graphics, -1, -1, partial);
        }
        return graphics;
    }

    // Camera setup: listeners may change the roll (and move the camera) before the frame uses it.
    public ViewportEvent.ComputeCameraAngles computeCameraAngles(Camera camera, float partial) {
        ViewportEvent.ComputeCameraAngles event = new ViewportEvent.ComputeCameraAngles(camera, partial, 0.0F);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    // Built once per entity type from the provider registered in EntityRenderersEvent.RegisterRenderers; null if none.
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> entityRenderer(T entity) {
        return (EntityRenderer<T>) entityRenderers.computeIfAbsent(entity.getType(), type -> {
            EntityRendererProvider<?> provider = EntityRenderersEvent.RegisterRenderers.ENTITIES.get(type);
            return provider == null ? null : provider.create(new EntityRendererProvider.Context(blockRenderer));
        });
    }

    public <E extends BlockEntity> BlockEntityRenderer<E> blockEntityRenderer(E blockEntity) {
        return blockEntityRenderDispatcher.renderer(blockEntity);
    }
}
