/*
 * Menu that lays out one button per LABELS entry in a two-column grid; each click sends the server
 * an action packet carrying that button's index. Some buttons are disabled by the aircraft's
 * variant or by whether it has a ramp. Toggle labels are rebuilt on every frame from the
 * aircraft's flags, so they follow those flags while the menu is open. Row height, and with it the
 * panel height, scales with the screen height.
 */
package com.tellebex.client;

import com.tellebex.entity.AircraftEntity;
import com.tellebex.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class CockpitScreen extends Screen
{
    private final AircraftEntity aircraft;

    public CockpitScreen(AircraftEntity aircraft)
    {
        super(Component.m_237115_("menu.tellebex.title"));
        this.aircraft = aircraft;
    }

    @Override
    protected void m_7856_()
    {
        int row = rowHeight();
        int x = this.f_96543_ / 2 - 150;
        // The x position centres a 300-pixel block of two 146-wide columns placed 152 apart.
        // Buttons start 30 below this y, which is 38 below the panel top, clearing the title at 10
        // and the status line at 25.
        int y = (this.f_96544_ - panelHeight()) / 2 + 8;
        for (int i = 0; i < LABELS.length; i++)
        {
            // Copied into a final local so the lambda captures this button's index and not the
            // changing loop counter.
            final int action = i;
            // i % 2 picks the column and i / 2 the row; for example, index 5 lands in the right
            // column at y + 30 + 2 * row. A height of row - 3 leaves a 3-pixel gap between rows.
            Button button = Button.m_253074_(label(i), clicked ->
            {
                ModNetwork.CHANNEL.sendToServer(new ModNetwork.Action(action));
                // Indexes 5 and 6 (interior and cargo) also close the menu after sending.
                if (action == 5 || action == 6)
                {
                    this.m_7379_();
                }
            }).m_252987_(x + i % 2 * 152, y + 30 + i / 2 * row, 146, row - 3).m_253136_();
            // The three index sets below don't overlap, so each button gets at most one rule: 12
            // to 15 need variant 5, 1, 3 and 10 need variant 3, and 2, 8 and 9 need a ramp.
            if (i >= 12)
            {
                button.f_93623_ = aircraft.getVariant() == 5;
            }
            if (i == 1 || i == 3 || i == 10)
            {
                button.f_93623_ = aircraft.getVariant() == 3;
            }
            if (i == 2 || i == 8 || i == 9)
            {
                button.f_93623_ = aircraft.hasRamp();
            }
            this.m_142416_(button);
        }
    }

    /**
     * The order sets both each button's grid slot and the action index sent to the server, so
     * reordering changes what each button does.
     */
    private static final String[] LABELS =
            { "engine", "mode", "ramp", "shield", "lights", "interior", "cargo", "refuel",
              "load", "unload", "bomb", "hold", "attach_house", "winch_down", "winch_up", "place_house" };

    /**
     * Builds the button text from the translation key for that index. Toggle indexes get a filled
     * or hollow circle taken from the aircraft's current state; all others get an empty suffix.
     */
    private Component label(int index)
    {
        // Only indexes 0-4, 11 and 12 are toggles. The flags follow the button order, apart from
        // index 11 using HOLD.
        boolean enabled = switch (index)
        {
            case 0 -> aircraft.on(AircraftEntity.ENGINE);
            case 1 -> aircraft.on(AircraftEntity.AIRPLANE);
            case 2 -> aircraft.on(AircraftEntity.RAMP_OPEN);
            case 3 -> aircraft.on(AircraftEntity.SHIELD);
            case 4 -> aircraft.on(AircraftEntity.LIGHTS);
            case 11 -> aircraft.on(AircraftEntity.HOLD);
            case 12 -> aircraft.hasHouse();
            default -> false;
        };
        // Toggle buttons show an on/off marker
        return Component.m_237115_("button.tellebex." + LABELS[index])
                .m_7220_(index <= 4 || index == 11 || index == 12 ? Component.m_237113_(enabled ? " ●" : " ○")
                        : Component.m_237119_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial)
    {
        this.m_280273_(graphics);
        int x = this.f_96543_ / 2 - 158;
        int y = (this.f_96544_ - panelHeight()) / 2;
        graphics.m_280509_(x, y, x + 316, y + panelHeight(), 0xF00B1622);
        graphics.m_280509_(x, y, x + 316, y + 3, 0xFF38D5E8);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, y + 10, 0xE4F9FF);
        graphics.m_280653_(this.f_96547_, Component.m_237110_("hud.tellebex.status",
                aircraft.fuel() / 20, aircraft.throttle(), Math.round(aircraft.health())), this.f_96543_ / 2, y + 25,
                0x91CFE9);
        // scan sweeps from 0 to 309 pixels, one pixel per 30 ms, and wraps every 9.3 seconds; for
        // example, at 4650 ms it is 155.
        int scan = (int) (System.currentTimeMillis() / 30L % 310L);
        graphics.m_280509_(x + 3, y + panelHeight() - 7, x + 3 + scan, y + panelHeight() - 5, 0xFF38D5E8);
        int i = 0;
        // Relabelling counts buttons in child order, which relies on that order matching the order
        // the buttons were added in the init method.
        for (GuiEventListener child : this.m_6702_())
        {
            if (child instanceof Button button)
            {
                button.m_93666_(label(i++));
            }
        }
        super.m_88315_(graphics, mouseX, mouseY, partial);
    }

    private int rowHeight()
    {
        // Height minus 60 is split over eight rows and clamped to 15..23; a 240-high screen gives
        // 180 / 8 = 22. Eight rows fit sixteen buttons in two columns.
        return Math.max(15, Math.min(23, (this.f_96544_ - 60) / 8));
    }

    private int panelHeight()
    {
        // The 48 extra pixels hold the title, the status line and the bottom scan bar; with rows
        // of 22 the panel is 224 high.
        return 48 + rowHeight() * 8;
    }

    @Override
    public boolean m_7043_()
    {
        return false;
    }
}
