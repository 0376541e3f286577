/*
 * Draws the aircraft entirely from code-built geometry: boxes from block states through part, and
 * hand-wound textured quads through quad, on which ring, body, prism, tube, rotor and mast build.
 * The render method turns the pose for yaw, bank and pitch, draws the fuselage, then picks wings,
 * tail, engines, undercarriage and extras by variant number and by flags read from the entity.
 * Each animated value (bank, pitch, rotor angle, tilt, ramp, gear, wheel spin, winch) is blended
 * between a previous and a current field by partial. Every m_85836_ call is matched by an m_85849_
 * in the same method, so helpers can be called in any order without carrying transforms into later
 * parts.
 */
package com.tellebex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.tellebex.entity.AircraftEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Holds no per-aircraft state. Everything drawn is recomputed each frame from the entity's fields,
 * and the only cache is the sprites array, filled on first use.
 */
public final class AircraftRenderer extends EntityRenderer<AircraftEntity> {
    /**
     * Block renderer taken from the provider context in the constructor; part draws every box
     * through it.
     */
    private final BlockRenderDispatcher blocks;
    /**
     * Texture names that sprite looks up under block/ in the minecraft namespace. quad indexes
     * them by material number, and negative ghost indices map back into this same range.
     */
    private static final String[] TEXTURES = {
            "iron_block", "polished_blackstone", "glass", "cyan_concrete",
            "sea_lantern", "dark_oak_planks", "red_concrete", "lime_concrete"
    };
    /**
     * Lazily filled cache parallel to TEXTURES; an entry stays null until sprite first asks for
     * that index.
     */
    private final TextureAtlasSprite[] sprites = new TextureAtlasSprite[TEXTURES.length];
    /**
     * Block states drawn by part, indexed by the same material numbers as TEXTURES. Both hold
     * eight entries, so a material passed to part must lie in 0 to 7, and one passed to quad in -8
     * to 7.
     */
    private static final BlockState[] MAT = {
            Blocks.f_50075_.m_49966_(), Blocks.f_50734_.m_49966_(),
            Blocks.f_50058_.m_49966_(), Blocks.f_50499_.m_49966_(),
            Blocks.f_50386_.m_49966_(), Blocks.f_50745_.m_49966_(),
            Blocks.f_50504_.m_49966_(), Blocks.f_50495_.m_49966_()
    };

    public AircraftRenderer(EntityRendererProvider.Context context) { super(context); blocks = context.m_234597_(); f_114477_ = 3.0F; }

    /**
     * Draws one block-state box with center (x, y, z) and size sx, sy, sz, because the corner
     * offset subtracts half of each size before scaling. For example part(..., 0, 1.02, 0, 2,
     * 0.09, 6) spans x from -1 to 1 and z from -3 to 3. Its own m_85836_/m_85849_ pair keeps the
     * offset and scale from reaching later parts.
     */
    private void part(PoseStack pose, MultiBufferSource buffers, int light, int index, double x, double y, double z, double sx, double sy, double sz) {
        pose.m_85836_();
        pose.m_85837_(x - sx / 2, y - sy / 2, z - sz / 2);
        pose.m_85841_((float) sx, (float) sy, (float) sz);
        // Material 4 (sea lantern) is always drawn at full brightness
        blocks.m_110912_(MAT[index], pose, buffers, index == 4 ? 15_728_880 : light, OverlayTexture.f_118083_);
        pose.m_85849_();
    }

    /**
     * Resolves a sprite from the atlas function the first time an index is asked for and reuses it
     * afterwards; the cache belongs to this renderer instance.
     */
    private TextureAtlasSprite sprite(int index) {
        if (sprites[index] == null) sprites[index] = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_)
                .apply(new ResourceLocation("minecraft", "block/" + TEXTURES[index]));
        return sprites[index];
    }

    // A negative index -n-1 draws material n as a faint translucent ghost
    private void quad(PoseStack pose, MultiBufferSource buffers, int light, int index, double[] a, double[] b, double[] c, double[] d) {
        // A ghost index maps back to a texture: -1 gives texture 0 and -5 gives texture 4, so
        // ghosts reuse the normal textures.
        TextureAtlasSprite texture = sprite(index < 0 ? -index - 1 : index);
        // Materials drawn at full alpha (0, 1 and 3 to 7) take the first render type. Glass (2)
        // and every ghost, the only quads drawn with alpha below 255, take the second.
        VertexConsumer consumer = buffers.m_6299_(index != 2 && index >= 0 ? RenderType.m_110458_(InventoryMenu.f_39692_)
                : RenderType.m_110473_(InventoryMenu.f_39692_));
        // The face normal is the normalized cross product of edges a→b and a→c, so it depends on
        // winding: listing the corners in reverse flips it. Triangles passed with d equal to c
        // still get a proper normal, since d plays no part here.
        Vector3f normal = new Vector3f((float) (b[0] - a[0]), (float) (b[1] - a[1]), (float) (b[2] - a[2]))
                .cross(new Vector3f((float) (c[0] - a[0]), (float) (c[1] - a[1]), (float) (c[2] - a[2])))
                .normalize();
        double[][] points = {a, b, c, d};
        // Corners a and d share one u edge and b and c the other, while a and b share one v edge
        // and c and d the other. The whole sprite is therefore stretched once over the quad,
        // whatever its size.
        float[] u = {texture.m_118409_(), texture.m_118410_(), texture.m_118410_(), texture.m_118409_()};
        float[] v = {texture.m_118412_(), texture.m_118412_(), texture.m_118411_(), texture.m_118411_()};
        for (int i = 0; i < 4; i++) {
            // Alpha is 24 for ghosts, 180 for glass and 255 otherwise. Material 4 also gets the
            // fixed light value here, but its ghost index -5 does not, because the check is on the
            // raw index.
            consumer.m_252986_(pose.m_85850_().m_252922_(), (float) points[i][0], (float) points[i][1], (float) points[i][2])
                    .m_6122_(255, 255, 255, index < 0 ? 24 : index == 2 ? 180 : 255).m_7421_(u[i], v[i])
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(index == 4 ? 15_728_880 : light)
                    .m_252939_(pose.m_85850_().m_252943_(), normal.x, normal.y, normal.z).m_5752_();
        }
    }

    /**
     * Builds one eight-point fuselage cross-section at depth z, wound around the outline. Points 0
     * and 1 form the bottom edge, 2 to 3 the right wall, 4 and 5 the top and 6 to 7 the left wall,
     * with bevels 0.3 × half wide and 0.25 high between. Segment i runs from point i to point i+1,
     * so segment 0 is the floor, 2 and 6 are the walls, and 3, 4 and 5 are the upper bevel, the
     * top and the other upper bevel.
     */
    private double[][] ring(double z, double half, double bottom, double top) {
        return new double[][] {
                {-0.7 * half, bottom, z}, {0.7 * half, bottom, z}, {half, bottom + 0.25, z},
                {half, top - 0.25, z}, {0.7 * half, top, z}, {-0.7 * half, top, z},
                {-half, top - 0.25, z}, {-half, bottom + 0.25, z}
        };
    }

    /**
     * Linear interpolation between two points: amount 0 returns a and 1 returns b, and mixing
     * (0,0,0) with (2,4,0) by 0.25 gives (0.5,1,0).
     */
    private double[] mix(double[] a, double[] b, double amount) {
        return new double[] { a[0] + (b[0] - a[0]) * amount, a[1] + (b[1] - a[1]) * amount,
                a[2] + (b[2] - a[2]) * amount };
    }

    /**
     * Skins the fuselage by joining each pair of consecutive rings with eight quads. It then caps
     * the nose and, only when there is no ramp, the tail with triangle fans, and adds the floor
     * plate, side stripes, ribs and bottom rails as boxes.
     */
    private void body(AircraftEntity aircraft, PoseStack pose, MultiBufferSource buffers, int light) {
        double half = aircraft.halfWidth();
        double front = aircraft.halfLength();
        boolean rear = aircraft.hasRamp();
        // Five rings run from tail to nose. The first three share the full half-width; the last
        // two narrow to 0.78 and 0.28 of it and rise, tapering the nose. j indexes the band
        // between ring j and ring j+1.
        double[][][] rings = {
                ring(-front, half, 0.86, 2.65), ring(-front * 0.55, half, 0.58, 2.80),
                ring(front - 0.80, half, 0.68, 2.80), ring(front + 0.30, half * 0.78, 1.05, 2.50),
                ring(front + 1.15, half * 0.28, 1.35, 1.85)
        };
        for (int j = 0; j < rings.length - 1; j++) {
            for (int i = 0; i < 8; i++) {
                int next = (i + 1) % 8;
                double[][] first = rings[j], second = rings[j + 1];
                // Only the three full-width bands get windows. Segment 2 runs upward and segment 6
                // runs downward around the ring, so the fractions 0.52 to 0.87 on one side and
                // 0.13 to 0.48 on the other mark the same height band, since 1 - 0.48 = 0.52 and 1
                // - 0.13 = 0.87.
                if ((i == 2 || i == 6) && j < 3) {
                    // Side panels get a strip of window glass
                    double lower = i == 2 ? 0.52 : 0.13, upper = i == 2 ? 0.87 : 0.48;
                    double[] firstLower = mix(first[i], first[next], lower);
                    double[] firstUpper = mix(first[i], first[next], upper);
                    double[] secondLower = mix(second[i], second[next], lower);
                    double[] secondUpper = mix(second[i], second[next], upper);
                    quad(pose, buffers, light, 0, first[i], firstLower, secondLower, second[i]);
                    quad(pose, buffers, light, 2, firstLower, firstUpper, secondUpper, secondLower);
                    quad(pose, buffers, light, 0, firstUpper, first[next], second[next], secondUpper);
                } else {
                    // In the nose band (j = 3) the top and both upper bevels are glass. Elsewhere
                    // the floor segment 0 uses material 1 and the rest material 0.
                    int material = j == 3 && (i == 3 || i == 4 || i == 5) ? 2 : i == 0 ? 1 : 0;
                    quad(pose, buffers, light, material, first[i], first[next], second[next], second[i]);
                }
            }
        }
        double[][] nose = rings[4];
        double[] noseTip = {0, 1.60, front + 1.15};
        // Each fan triangle is a quad whose last two corners are equal. The nose lists ring points
        // in order i, i+1 and the tail in order i+1, i, so the two caps wind opposite ways and
        // their normals point out of opposite ends.
        for (int i = 0; i < 8; i++) quad(pose, buffers, light, 0, noseTip, nose[i], nose[(i + 1) % 8], nose[(i + 1) % 8]);
        if (!rear) {
            double[][] tail = rings[0];
            double[] tailTip = {0, 1.70, -front};
            for (int i = 0; i < 8; i++) quad(pose, buffers, light, 0, tailTip, tail[(i + 1) % 8], tail[i], tail[i]);
        }
        part(pose, buffers, light, 5, 0, 1.02, 0, half * 1.6, 0.09, front * 2 - 0.4);
        for (int side : new int[] {-1, 1}) {
            part(pose, buffers, light, 3, side * (half + 0.006), 1.30, -0.325, 0.025, 0.11, front * 2 - 1.25);
            // Ribs repeat every 1.35 along z, starting 0.45 in from the tail and stopping before
            // front - 0.80. With front 3 that gives z of -2.55, -1.2, 0.15 and 1.5.
            for (double z = -front + 0.45; z < front - 0.80; z += 1.35)
                part(pose, buffers, light, 0, side * (half + 0.008), 2.10, z, 0.035, 0.62, 0.065);
            part(pose, buffers, light, 1, side * (half - 0.10), 0.91, 0, 0.16, 0.16, front * 1.6);
        }
    }

    /**
     * Extrudes a four-point top face straight down by thickness into a closed slab of six quads.
     * The corners must go in order around the outline. The top may slope, since each bottom corner
     * is just its top corner moved down.
     */
    private void prism(PoseStack pose, MultiBufferSource buffers, int light, int material,
            double[][] top, double thickness) {
        // Reverse the winding if the top face would point downwards
        double cross = (top[1][2] - top[0][2]) * (top[2][0] - top[0][0])
                - (top[1][0] - top[0][0]) * (top[2][2] - top[0][2]);
        // cross is the vertical component of (top1 - top0) × (top2 - top0). For the right-hand
        // wing points in render with root x r and tip x 4, it is 1.45 × (4 - r), which is
        // positive. The mirrored left wing gives -1.45 × (4 - r), so its corners are reordered 0,
        // 3, 2, 1, and both wings can share one point list.
        if (cross < 0) top = new double[][] { top[0], top[3], top[2], top[1] };
        double[][] bottom = new double[4][3];
        for (int i = 0; i < 4; i++) bottom[i] = new double[] { top[i][0], top[i][1] - thickness, top[i][2] };
        // The bottom corners are listed in reverse so that face points the other way. Each side
        // quad runs top i, bottom i, bottom i+1, top i+1, consistent with the top's winding.
        quad(pose, buffers, light, material, top[0], top[1], top[2], top[3]);
        quad(pose, buffers, light, material, bottom[3], bottom[2], bottom[1], bottom[0]);
        for (int i = 0; i < 4; i++) {
            int next = (i + 1) % 4;
            quad(pose, buffers, light, material, top[i], bottom[i], bottom[next], top[next]);
        }
    }

    /**
     * Approximates a closed cylinder along y from start to end with twelve 30-degree segments (i ×
     * π/6). Each segment adds one wall quad and a triangle to each end cap; every caller passes
     * start below end.
     */
    private void tube(PoseStack pose, MultiBufferSource buffers, int light, int material,
            double radius, double start, double end) {
        for (int i = 0; i < 12; i++) {
            double angle0 = i * Math.PI / 6, angle1 = (i + 1) * Math.PI / 6;
            double[] a = {Math.cos(angle0) * radius, start, Math.sin(angle0) * radius};
            double[] b = {Math.cos(angle1) * radius, start, Math.sin(angle1) * radius};
            double[] c = {b[0], end, b[2]}, d = {a[0], end, a[2]};
            quad(pose, buffers, light, material, a, d, c, b);
            // The end cap takes c then d and the start cap a then b, opposite angular orders, so
            // the two caps face opposite directions.
            quad(pose, buffers, light, material, new double[] {0, end, 0}, c, d, d);
            quad(pose, buffers, light, material, new double[] {0, start, 0}, a, b, b);
        }
    }

    /**
     * The m_85836_ opened first is closed just before the superclass call at the end. Every branch
     * in between pairs its own calls.
     */
    @Override
    public void m_7392_(AircraftEntity aircraft, float yaw, float partial, PoseStack pose,
            MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        // With previousBank 10, visualBank 20 and partial 0.25, the bank drawn is 12.5. Pitch,
        // rotor, tilt, ramp, gear, wheel and winch are blended the same way.
        float bank = aircraft.previousBank + (aircraft.visualBank - aircraft.previousBank) * partial;
        // Offsetting up by 1.60 before the bank and pitch rotations and back down after them makes
        // both pivot about a point 1.60 above the origin rather than about the origin.
        pose.m_85837_(0, 1.60, 0);
        pose.m_252781_(Axis.f_252403_.m_252977_(bank));
        pose.m_252781_(Axis.f_252529_.m_252977_(aircraft.f_19860_ + (aircraft.m_146909_() - aircraft.f_19860_) * partial));
        pose.m_85837_(0, -1.60, 0);
        double half = aircraft.halfWidth(), front = aircraft.halfLength();
        boolean osprey = aircraft.getVariant() == 3, rear = aircraft.hasRamp();
        float rotor = aircraft.previousRotorAngle + (aircraft.rotorAngle - aircraft.previousRotorAngle) * partial;
        body(aircraft, pose, buffers, light);
        // Seats 0 and 1 sit side by side at front - 1.0. Later seats pair off in rows 0.9 apart by
        // integer division: seats 2 and 3 sit at front - 2.3 and seats 4 and 5 at front - 3.2,
        // with x -0.8 for even indices and 0.8 for odd.
        for (int i = 0; i < aircraft.seats(); i++) {
            double x = i == 0 ? -0.5 : i == 1 ? 0.5 : i % 2 == 0 ? -0.8 : 0.8;
            double z = i < 2 ? front - 1.0 : front - 2.3 - (i - 2) / 2 * 0.9;
            part(pose, buffers, light, 1, x, 1.17, z, 0.48, 0.19, 0.55);
            part(pose, buffers, light, 3, x, 1.51, z - 0.22, 0.48, 0.60, 0.10);
            part(pose, buffers, light, 1, x, 1.88, z - 0.22, 0.30, 0.15, 0.12);
        }
        part(pose, buffers, light, 1, 0, 1.56, front - 0.48, 1.35, 0.17, 0.42);
        part(pose, buffers, light, 3, 0, 1.75, front - 0.51, 0.52, 0.30, 0.065);
        // This material-4 box bobs by up to 0.055 with the sine of (f_19797_ + partial) × 0.12,
        // one cycle per about 52 of those units.
        part(pose, buffers, light, 4, 0, 1.67 + Math.sin((aircraft.f_19797_ + partial) * 0.12) * 0.055, front - 0.55, 0.45, 0.02, 0.015);
        // The span is 12 for variant 3, 11 for variant 1 and 8 otherwise. Helicopters skip the
        // wings and the tail surfaces below.
        double wing = osprey ? 12.0 : aircraft.getVariant() == 1 ? 11.0 : 8.0;
        if (!aircraft.helicopter()) for (int side : new int[] {-1, 1}) {
            double root = side * (half - 0.10), tip = side * wing / 2;
            // Variant 3 wings are straight and level; other wings move the tip 0.65 toward the
            // tail and lift it 0.20.
            double tipSweep = osprey ? 0.0 : 0.65, tipLift = osprey ? 0.0 : 0.20;
            prism(pose, buffers, light, 0, new double[][] {{root, 2.52, 1.00}, {tip, 2.52 + tipLift, 1.00 - tipSweep},
                    {tip, 2.52 + tipLift, -0.45 - tipSweep}, {root, 2.52, -0.65}}, 0.19);
            pose.m_85836_();
            // The moving surface sits 45 percent of the way from the fuselage side to the tip,
            // with sweep and lift scaled by the same 0.45 so it follows the wing.
            pose.m_85837_(side * (half + (wing / 2 - half) * 0.45), 2.43 + tipLift * 0.45, -0.56 - tipSweep * 0.45);
            // The angle uses bank with opposite sign on each side (through -side) and the
            // m_146909_ angle with the same sign on both. Mth.m_14036_ receives -25 and 25 as
            // bounds.
            pose.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14036_(-side * bank * 0.9f - aircraft.m_146909_() * 0.3f, -25.0F, 25.0F)));
            part(pose, buffers, light, 0, 0, 0, -0.17, (wing / 2 - half) * 0.65, 0.11, 0.38);
            part(pose, buffers, light, 3, 0, 0.07, -0.17, (wing / 2 - half) * 0.65 * 0.7, 0.018, 0.18);
            pose.m_85849_();
            part(pose, buffers, light, 1, side * (half + 0.22), 2.39, 0.15, 0.28, 0.25, 1.25);
            part(pose, buffers, light, 3, side * (wing / 2 - 0.25), 2.63 + tipLift, 0.12 - tipSweep, 0.18, 0.04, 0.65);
            // The tip box is lit for 10 of every 40 counts of f_19797_, in material 6 on the
            // negative-x side and 7 on the positive, with the fixed light value. Otherwise it is
            // material 1 under the normal light. (int) partial adds 0 for partial below 1.
            boolean logo = (aircraft.f_19797_ + (int) partial) % 40 < 10;
            int material = logo ? (side < 0 ? 6 : 7) : 1;
            part(pose, buffers, logo ? 15_728_880 : light, material, tip, 2.53 + tipLift, 0.72 - tipSweep, 0.14, 0.09, 0.15);
        }
        if (!aircraft.helicopter()) {
            part(pose, buffers, light, 0, 0, 2.57, -front - 0.32, half * 1.4, 0.30, 0.72);
            // With a ramp the tail plane widens from 3.3 to 5.4, and two fins are placed at x ±2.2
            // instead of one centered fin.
            part(pose, buffers, light, 0, 0, 2.68, -front - 0.45, rear ? 5.4 : 3.3, 0.13, 0.90);
            pose.m_85836_(); pose.m_85837_(0, 2.63, -front - 0.85); pose.m_252781_(Axis.f_252529_.m_252977_(-aircraft.m_146909_() * 1.1f));
            part(pose, buffers, light, 0, 0, 0, -0.17, rear ? 5.1 : 3.0, 0.09, 0.35); pose.m_85849_();
            for (double x : rear ? new double[] {-2.2, 2.2} : new double[] {0.0}) {
                pose.m_85836_(); pose.m_85837_(x, 2.69, -front - 0.40);
                prism(pose, buffers, light, 0, new double[][] {{-0.08, 0, 0.35}, {0.08, 0, 0.35},
                        {0.08, 1.35, -0.25}, {-0.08, 1.35, -0.25}}, 0.01);
                part(pose, buffers, light, 0, 0, 0.58, -0.08, 0.15, 1.17, 0.56);
                part(pose, buffers, light, 3, 0, 1.19, -0.25, 0.17, 0.14, 0.25);
                // Each fin's moving part turns by bank × 0.85, with -22 and 22 passed to
                // Mth.m_14036_ as bounds.
                pose.m_85837_(0, 0.60, -0.36); pose.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14036_(bank * 0.85f, -22.0F, 22.0F)));
                part(pose, buffers, light, 0, 0, 0, -0.12, 0.10, 1.15, 0.28); pose.m_85849_();
            }
        }
        // Only one propulsion branch runs. helicopter() is checked first, so a helicopter takes
        // that branch whatever its variant. Then come variant 3, variant 1 and, failing those, a
        // single two-blade nose propeller.
        if (aircraft.helicopter()) {
            helicopter(aircraft, pose, buffers, light, rotor, bank);
        } else if (osprey) {
            // Nacelles turn by tilt × 90 degrees, so a tilt of 0.5 gives 45. Each side passes side
            // × rotor, so the two rotors spin in opposite directions.
            float tilt = aircraft.previousTilt + (aircraft.tilt() - aircraft.previousTilt) * partial;
            for (int side : new int[] {-1, 1}) {
                part(pose, buffers, light, 1, side * 5.08, 2.74, 0, 0.50, 0.45, 0.60);
                part(pose, buffers, light, 0, side * 5.08, 2.74, 0, 0.52, 0.17, 0.65);
                pose.m_85836_(); pose.m_85837_(side * 5.40, 2.80, 0); pose.m_252781_(Axis.f_252529_.m_252977_(tilt * 90f));
                tube(pose, buffers, light, 0, 0.49, -0.80, 0.93);
                tube(pose, buffers, light, 1, 0.43, -0.88, -0.74);
                tube(pose, buffers, light, 3, 0.505, 0.55, 0.68);
                part(pose, buffers, light, 0, 0, 1.02, 0, 0.19, 0.35, 0.19);
                rotor(pose, buffers, light, 1.18, 2.60, side * rotor, 3, aircraft.engineRpm); pose.m_85849_();
            }
        } else if (aircraft.getVariant() == 1) {
            // Variant 1 has two fixed nacelles at x ±3.15, turned a constant 90 degrees, with
            // four-blade rotors spinning opposite ways.
            for (int side : new int[] {-1, 1}) {
                pose.m_85836_(); pose.m_85837_(side * 3.15, 2.35, 0.55); pose.m_252781_(Axis.f_252529_.m_252977_(90.0F));
                tube(pose, buffers, light, 0, 0.40, -0.75, 0.85);
                tube(pose, buffers, light, 1, 0.32, -0.85, -0.73);
                rotor(pose, buffers, light, 0.95, 1.35, side * rotor, 4, aircraft.engineRpm); pose.m_85849_();
            }
        } else {
            pose.m_85836_(); pose.m_85837_(0, 1.65, front + 1.18); pose.m_252781_(Axis.f_252529_.m_252977_(90.0F));
            tube(pose, buffers, light, 0, 0.28, -0.30, 0.28);
            rotor(pose, buffers, light, 0.37, 1.25, rotor, 2, aircraft.engineRpm); pose.m_85849_();
        }
        if (rear) {
            // The ramp hinges at y 0.86 just behind the tail and turns by -114 × open degrees, so
            // open 1 gives 114 degrees and open 0.5 gives 57.
            float open = aircraft.previousRamp + (aircraft.ramp() - aircraft.previousRamp) * partial;
            pose.m_85836_(); pose.m_85837_(0, 0.86, -front - 0.10);
            pose.m_252781_(Axis.f_252529_.m_252977_(-114 * open));
            part(pose, buffers, light, 0, 0, 0.90, 0, half * 2 - 0.30, 1.80, 0.13);
            // Ribs every 0.25, starting at 0.15 and staying below 1.80, give seven: 0.15 through
            // 1.65.
            for (double y = 0.15; y < 1.80; y += 0.25)
                part(pose, buffers, light, 1, 0, y, -0.085, half * 2 - 0.50, 0.04, 0.04);
            for (int side : new int[] {-1, 1})
                part(pose, buffers, light, 3, side * (half - 0.25), 0.90, -0.078, 0.07, 1.65, 0.03);
            pose.m_85849_();
        }
        // Undercarriage depends on variant. Variant 4 gets box rails, variant 2 gets long extruded
        // prisms with struts turned ±45 degrees, and every other aircraft gets the jointed wheeled
        // legs.
        if (aircraft.getVariant() == 4) for (int side : new int[] {-1, 1}) {
            part(pose, buffers, light, 1, side * 1.48, 0.16, 0, 0.16, 0.16, 5.40);
            for (double z : new double[] {-1.4, 1.4}) {
                part(pose, buffers, light, 0, side * 1.04, 0.57, z, 0.12, 0.9, 0.12);
                part(pose, buffers, light, 0, side * 1.28, 0.19, z, 0.50, 0.10, 0.12);
            }
            part(pose, buffers, light, 0, side * 1.48, 0.23, 2.60, 0.16, 0.25, 0.25);
        } else if (aircraft.getVariant() == 2) for (int side : new int[] {-1, 1}) {
            double x = side * 1.65;
            prism(pose, buffers, light, 0, new double[][] {{x - 0.31, 0.59, -front}, {x + 0.31, 0.59, -front},
                    {x + 0.24, 0.59, front + 0.7}, {x - 0.24, 0.59, front + 0.7}}, 0.46);
            part(pose, buffers, light, 1, x, 0.10, 0, 0.58, 0.08, front * 2);
            for (double z : new double[] {-1.5, 1.5}) {
                pose.m_85836_(); pose.m_85837_(side * 1.35, 0.85, z); pose.m_252781_(Axis.f_252403_.m_252977_(side * 45));
                part(pose, buffers, light, 0, 0, 0, 0, 0.12, 0.94, 0.12); pose.m_85849_();
            }
        }
        else {
            // gear 1 leaves each leg at y 0.85 unturned. gear 0 raises it by 0.38 and turns it 78
            // degrees, with sign -side so the two sides mirror. Legs stand at -front × 0.60 and
            // front × 0.70 on both sides, four in all.
            float gear = aircraft.previousGear + (aircraft.gearDeployment - aircraft.previousGear) * partial;
            float spin = aircraft.previousWheel + (aircraft.wheelAngle - aircraft.previousWheel) * partial;
            for (double z : new double[] {-front * 0.60, front * 0.70}) for (int side : new int[] {-1, 1}) {
                part(pose, buffers, light, 1, side * (half - 0.15), 0.82, z, 0.45, 0.08, 0.80);
                pose.m_85836_(); pose.m_85837_(side * (half - 0.15), 0.85 + (1 - gear) * 0.38, z);
                pose.m_252781_(Axis.f_252403_.m_252977_(-side * (1 - gear) * 78)); part(pose, buffers, light, 0, 0, -0.29, 0, 0.12, 0.58, 0.12); part(pose, buffers, light, 1, 0, -0.25, 0, 0.15, 0.18, 0.16);
                // The wheel is moved to the leg's lower end and turned by spin before tubeWheel
                // draws it, so it turns about its own axle.
                pose.m_85837_(side * 0.12, -0.51, 0); pose.m_252781_(Axis.f_252529_.m_252977_(spin)); tubeWheel(pose, buffers, light); pose.m_85849_();
            }
        }
        // Both lamps use material 4 and the fixed light value directly, whatever world light was
        // passed in.
        if (aircraft.on(AircraftEntity.LIGHTS)) for (int side : new int[] {-1, 1})
            part(pose, buffers, 15_728_880, 4, side * half * 0.25, 1.50, front + 0.85, 0.16, 0.14, 0.12);
        if (osprey) {
            part(pose, buffers, light, 1, 0, 2.94, -2.0, 0.60, 0.15, 0.60);
            // This box turns 3 degrees per unit of f_19797_ + partial, in material 4 while the
            // SHIELD flag is on and 3 otherwise.
            pose.m_85836_(); pose.m_85837_(0, 3.05, -2.0); pose.m_252781_(Axis.f_252436_.m_252977_((aircraft.f_19797_ + partial) * 3.0f));
            part(pose, buffers, light, aircraft.on(AircraftEntity.SHIELD) ? 4 : 3, 0, 0.18, 0, 0.80, 0.27, 0.07); pose.m_85849_();
        }
        if (aircraft.getVariant() == 5) {
            // The winch housing is always drawn at z -0.70. The cable and the three boxes under it
            // are lowered by winchLength and skipped entirely while hasHouse() is true.
            float winchLength = aircraft.previousVisualWinch + (aircraft.visualWinch - aircraft.previousVisualWinch) * partial;
            part(pose, buffers, light, 1, 0, 0.56, -0.70, 0.90, 0.30, 0.65); part(pose, buffers, light, 0, 0, 0.43, -0.70, 0.65, 0.15, 0.50);
            if (!aircraft.hasHouse()) {
                RiggingCables.cable(pose, buffers, light, new Vec3(0, 0.50, -0.70), new Vec3(0, 0.50 - winchLength, -0.70));
                part(pose, buffers, light, 0, 0, 0.34 - winchLength, -0.70, 0.08, 0.38, 0.08);
                part(pose, buffers, light, 0, 0.12, 0.17 - winchLength, -0.70, 0.30, 0.08, 0.08);
                part(pose, buffers, light, 0, 0.25, 0.27 - winchLength, -0.70, 0.08, 0.23, 0.08);
            }
        }
        pose.m_85849_();
        // Runs after the closing m_85849_, so it gets the pose as the caller passed it, without
        // the yaw, bank and pitch turns.
        super.m_7392_(aircraft, yaw, partial, pose, buffers, light);
    }

    /**
     * Variant 5 gets two masts at z ±3.35, the rear one (end -1) mounted higher at 3.8 against
     * 3.4, with three-blade rotors turning opposite ways through end × rotor. Every other
     * helicopter gets one four-blade mast plus a tapered boom and a side rotor.
     */
    private void helicopter(AircraftEntity aircraft, PoseStack pose, MultiBufferSource buffers, int light, float rotor, float bank) {
        boolean tandem = aircraft.getVariant() == 5;
        if (tandem) {
            for (int side : new int[] {-1, 1}) {
                part(pose, buffers, light, 0, side * 1.57, 1.08, -0.50, 0.40, 0.55, 5.8);
                part(pose, buffers, light, 3, side * 1.79, 1.20, -0.50, 0.04, 0.10, 5.3);
            }
            for (int end : new int[] {-1, 1}) {
                double z = end * 3.35;
                part(pose, buffers, light, 0, 0, end < 0 ? 3.27 : 3.07, z, 1.10, end < 0 ? 1.15 : 0.75, 1.5);
                part(pose, buffers, light, 1, 0, end < 0 ? 3.82 : 3.42, z, 0.65, 0.14, 0.8);
                mast(pose, buffers, light, z, end < 0 ? 3.8 : 3.4, 4.4, end * rotor,
                        3, aircraft.engineRpm, bank * 0.16f, aircraft.m_146909_() * 0.20f);
            }
        } else {
            part(pose, buffers, light, 0, 0, 2.91, -0.40, 1.25, 0.45, 1.8);
            part(pose, buffers, light, 1, 0, 3.15, -0.70, 0.6, 0.12, 0.65);
            // The disc tilt here is bank × 0.20 and m_146909_ × 0.30, stronger than the tandem's
            // 0.16 and 0.20.
            mast(pose, buffers, light, 0, 3.1, 4.3, rotor, 4, aircraft.engineRpm, bank * 0.20f, aircraft.m_146909_() * 0.30f);
            prism(pose, buffers, light, 0, new double[][] {{-0.45, 1.4, -2.55}, {0.45, 1.4, -2.55},
                    {0.12, 2.25, -6.10}, {-0.12, 2.25, -6.10}}, 0.30);
            part(pose, buffers, light, 0, 0, 2.10, -5.65, 2.45, 0.10, 0.55);
            part(pose, buffers, light, 0, 0, 2.58, -6.00, 0.15, 1.30, 0.60);
            part(pose, buffers, light, 3, 0, 3.15, -6.00, 0.17, 0.15, 0.5);
            pose.m_85836_(); pose.m_85837_(0.22, 2.53, -6.0); pose.m_252781_(Axis.f_252403_.m_252977_(-90.0F));
            // The tail rotor is turned -90 degrees onto its side and spins at 1.8 times the main
            // rotor angle, in the opposite direction.
            tube(pose, buffers, light, 0, 0.14, -0.20, 0.20); rotor(pose, buffers, light, 0.27, 0.85, -rotor * 1.8f, 4, aircraft.engineRpm); pose.m_85849_();
        }
    }

    /**
     * Stacks a shaft from 0 to 0.58, two collars and two side links at height y and depth z. It
     * then moves to the shaft top and applies roll then pitch before drawing the rotor there, so
     * only the disc tilts while the shaft stays upright.
     */
    private void mast(PoseStack pose, MultiBufferSource buffers, int light, double z, double y,
            double radius, float rotor, int blades, float rpm, float roll, float pitch) {
        pose.m_85836_(); pose.m_85837_(0, y, z); tube(pose, buffers, light, 0, 0.16, 0, 0.58);
        tube(pose, buffers, light, 1, 0.38, 0.14, 0.22); tube(pose, buffers, light, 3, 0.28, 0.26, 0.32);
        for (int side : new int[] {-1, 1}) part(pose, buffers, light, 0, side * 0.25, 0.39, 0, 0.035, 0.35, 0.035);
        pose.m_85837_(0, 0.58, 0); pose.m_252781_(Axis.f_252403_.m_252977_(roll)); pose.m_252781_(Axis.f_252529_.m_252977_(pitch));
        rotor(pose, buffers, light, 0, radius, rotor, blades, rpm); pose.m_85849_();
    }

    /**
     * The 90-degree turn lays both tubes across, so their length becomes the wheel's width; the
     * two thin crossed boxes lie on its face.
     */
    private void tubeWheel(PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_252781_(Axis.f_252403_.m_252977_(90.0F));
        tube(pose, buffers, light, 1, 0.29, -0.14, 0.14);
        tube(pose, buffers, light, 0, 0.115, -0.15, 0.15);
        part(pose, buffers, light, 1, 0, 0.155, 0, 0.20, 0.018, 0.035);
        part(pose, buffers, light, 1, 0, 0.155, 0, 0.035, 0.018, 0.20);
        pose.m_85849_();
    }

    /**
     * Turns the whole rotor by the rotor angle, then draws a hub and blades spaced i × 360 /
     * blades degrees apart: 0, 120 and 240 for three. Each blade is a thin prism from near the hub
     * out to radius, with a material-3 piece over its last 0.30 or so.
     */
    private void rotor(PoseStack pose, MultiBufferSource buffers, int light, double y,
            double radius, float rotor, int blades, float rpm) {
        pose.m_85836_();
        pose.m_85837_(0, y, 0);
        pose.m_252781_(Axis.f_252436_.m_252977_(rotor));
        tube(pose, buffers, light, 0, 0.20, -0.12, 0.12);
        for (int i = 0; i < blades; i++) {
            pose.m_85836_(); pose.m_252781_(Axis.f_252436_.m_252977_(i * 360f / blades));
            // The trailing copy appears only when rpm exceeds 0.6. It uses index -1, so quad draws
            // it with texture 0 at alpha 24.
            if (rpm > 0.6f) {
                // Faint trailing blade suggests motion blur at speed
                pose.m_85836_(); pose.m_252781_(Axis.f_252436_.m_252977_(-11.0F));
                prism(pose, buffers, light, -1, new double[][] {{0.20, 0.010, -0.10},
                        {radius, 0.010, 0.18}, {radius - 0.12, 0.010, 0.38}, {0.20, 0.010, 0.15}}, 0.01);
                pose.m_85849_();
            }
            prism(pose, buffers, light, 1, new double[][] {{0.16, 0.030, -0.14}, {radius, 0.030, 0.18},
                    {radius - 0.12, 0.030, 0.38}, {0.20, 0.030, 0.15}}, 0.065);
            prism(pose, buffers, light, 3, new double[][] {{radius - 0.30, 0.040, 0.15}, {radius, 0.040, 0.18},
                    {radius - 0.12, 0.040, 0.38}, {radius - 0.32, 0.040, 0.35}}, 0.015);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /**
     * Returns the same atlas that sprite and quad read from.
     */
    @Override
    public ResourceLocation m_5478_(AircraftEntity aircraft) { return InventoryMenu.f_39692_; }
}
