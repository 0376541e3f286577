/*
 * Builds an aircraft's collision mesh as a list of oriented boxes and tests such boxes against
 * each other or against world-aligned boxes. The static boxes method creates a temporary instance
 * that holds one pose. It then calls add, brace and disc, which place local-space shapes through
 * point and pose and append them to the shared list. Each Box caches a world-aligned bound, so
 * intersects and sweptIntersects can reject distant pairs before running the separating-axis test.
 * bodyCount repeats the fuselage station table used by boxes.
 */
package com.tellebex.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Collision mesh. Boxes are oriented in three axes.
 */
public final class AircraftGeometry {
	/**
	 * x, y and z are expected to be perpendicular unit axes, and hx, hy and hz are the half sizes
	 * along them. bounds encloses the rotated box, and landing is set for boxes added with the
	 * foot flag.
	 */
	public record Box(Vec3 center, Vec3 x, Vec3 y, Vec3 z, double hx, double hy, double hz, boolean landing,
			AABB bounds) {
		/**
		 * Derives bounds from the orientation, so a bound can't disagree with its box.
		 */
		public Box(Vec3 center, Vec3 x, Vec3 y, Vec3 z, double hx, double hy, double hz, boolean landing) {
			this(center, x, y, z, hx, hy, hz, landing, boundsFor(center, x, y, z, hx, hy, hz));
		}

		private static AABB boundsFor(Vec3 center, Vec3 x, Vec3 y, Vec3 z, double hx, double hy, double hz) {
			// The half extent along each world axis is the sum of every local half size times the
			// matching axis component. For example, x=(0.707,0,0.707), z=(-0.707,0,0.707) and
			// hx=hz=1 give dx=1.414.
			double dx = Math.abs(x.f_82479_) * hx + Math.abs(y.f_82479_) * hy + Math.abs(z.f_82479_) * hz;
			double dy = Math.abs(x.f_82480_) * hx + Math.abs(y.f_82480_) * hy + Math.abs(z.f_82480_) * hz;
			double dz = Math.abs(x.f_82481_) * hx + Math.abs(y.f_82481_) * hy + Math.abs(z.f_82481_) * hz;
			return new AABB(center.f_82479_ - dx, center.f_82480_ - dy, center.f_82481_ - dz, center.f_82479_ + dx,
					center.f_82480_ + dy, center.f_82481_ + dz);
		}

		public Box move(Vec3 delta) {
			// Only the center shifts, and the short constructor recomputes the bound.
			return new Box(center.m_82549_(delta), x, y, z, hx, hy, hz, landing);
		}

		/**
		 * Returns the three face axes of each box plus their cross products, up to 15 in all.
		 * Cross axes aren't normalized, but projection and radius scale by the same factor, so
		 * comparisons still hold.
		 */
		private List<Vec3> separatingAxes(Box other) {
			ArrayList<Vec3> axes = new ArrayList<>(15);
			Vec3[] mine = { x, y, z };
			Vec3[] theirs = { other.x, other.y, other.z };
			Collections.addAll(axes, mine);
			Collections.addAll(axes, theirs);
			for (Vec3 u : mine)
				for (Vec3 v : theirs) {
					Vec3 cross = u.m_82537_(v);
					// A near-zero cross product must be skipped. On it, both sides of the test
					// become 0, and 0 >= 0 - 1e-6 would report a false separation.
					if (cross.m_82556_() > 1.0E-10)
						axes.add(cross);
				}
			return axes;
		}

		/**
		 * Half of the box's projected width on axis.
		 */
		private double radius(Vec3 axis) {
			return Math.abs(axis.m_82526_(x)) * hx + Math.abs(axis.m_82526_(y)) * hy + Math.abs(axis.m_82526_(z)) * hz;
		}

		public boolean intersects(Box other) {
			// Boxes whose bounds don't overlap can't intersect, so the axis loop is skipped.
			if (!bounds.m_82381_(other.bounds))
				return false;
			Vec3 d = other.center.m_82546_(center);
			// Any axis where the center distance reaches the summed projected radii separates the
			// boxes. The 1e-6 slack makes boxes that only touch count as apart.
			for (Vec3 axis : separatingAxes(other))
				if (Math.abs(d.m_82526_(axis)) >= radius(axis) + other.radius(axis) - 1.0E-6)
					return false;
			return true;
		}

		public boolean sweptIntersects(AABB aabb, Vec3 movement) {
			return sweptIntersects(axisBox(aabb), movement);
		}

		/**
		 * Tests whether this box, moving by movement over time 0 to 1, overlaps a stationary
		 * other. enter and leave narrow down the shared overlap interval.
		 */
		public boolean sweptIntersects(Box other, Vec3 movement) {
			// The broad phase uses the union of the start and end bounds, or just the start bounds
			// when movement is near zero.
			AABB envelope = movement.m_82556_() < 1.0E-12 ? bounds : bounds.m_82367_(move(movement).bounds);
			if (!envelope.m_82381_(other.bounds))
				return false;
			double enter = 0.0;
			double leave = 1.0;
			Vec3 offset = other.center.m_82546_(center);
			for (Vec3 axis : separatingAxes(other)) {
				double distance = offset.m_82526_(axis);
				double velocity = movement.m_82526_(axis);
				// The separation along the axis is distance - velocity*t, so the projections
				// overlap while its absolute value is below r.
				double r = radius(axis) + other.radius(axis) - 1.0E-6;
				// With no motion along this axis, the overlap can't change, so a gap here means
				// there is never a hit.
				if (Math.abs(velocity) < 1.0E-10) {
					if (Math.abs(distance) >= r)
						return false;
				} else {
					// For example, distance 5, r 2 and velocity 10 give overlap from t=0.3 to
					// t=0.7. A negative velocity flips the order, and the swap below fixes it.
					double entry = (distance - r) / velocity;
					double exit = (distance + r) / velocity;
					if (entry > exit) {
						double tmp = entry;
						entry = exit;
						exit = tmp;
					}
					enter = Math.max(enter, entry);
					leave = Math.min(leave, exit);
					if (enter > leave)
						return false;
				}
			}
			// Rejects intervals that only touch the start or end of the move.
			return leave > 0 && enter < 1;
		}

		public static Box axisBox(AABB aabb) {
			// Uses world unit axes and half of each edge length.
			return new Box(aabb.m_82399_(), new Vec3(1, 0, 0), new Vec3(0, 1, 0), new Vec3(0, 0, 1),
					aabb.m_82362_() / 2, aabb.m_82376_() / 2, aabb.m_82385_() / 2, false);
		}
	}

	// Rotates a local vector by pitch, then roll, then yaw.
	private static Vec3 pose(Vec3 v, float yaw, float pitch, float roll) {
		double px = Math.toRadians(pitch);
		double rz = Math.toRadians(roll);
		double ya = Math.toRadians(yaw);

		// Pitch turns y and z about the X axis, roll turns x and y about Z, and yaw turns x and z
		// about Y.
		double y = v.f_82480_ * Math.cos(px) - v.f_82481_ * Math.sin(px);
		double z = v.f_82480_ * Math.sin(px) + v.f_82481_ * Math.cos(px);
		double x = v.f_82479_ * Math.cos(rz) - y * Math.sin(rz);
		y = v.f_82479_ * Math.sin(rz) + y * Math.cos(rz);
		return new Vec3(x * Math.cos(ya) - z * Math.sin(ya), y, x * Math.sin(ya) + z * Math.cos(ya));
	}

	public static Vec3 point(Vec3 origin, float yaw, float pitch, float roll, Vec3 local) {
		// Rotation pivots 1.6 above origin, so local (0,1.6,0) always maps to origin+(0,1.6,0).
		return origin.m_82549_(pose(local.m_82520_(0, -1.6, 0), yaw, pitch, roll)).m_82520_(0, 1.6, 0);
	}

	private final Vec3 origin;
	private final float yaw;
	private final float pitch;
	private final float roll;
	/**
	 * Every add, brace and disc call appends here, using the single pose set in the constructor.
	 */
	private final List<Box> boxes = new ArrayList<>();

	private AircraftGeometry(Vec3 origin, float yaw, float pitch, float roll) {
		this.origin = origin;
		this.yaw = yaw;
		this.pitch = pitch;
		this.roll = roll;
	}

	private void add(double x, double y, double z, double w, double h, double d) {
		add(x, y, z, w, h, d, false, 0);
	}

	/**
	 * w, h and d are full sizes. localPitch tilts the box's y and z axes about local x before the
	 * aircraft pose is applied.
	 */
	private void add(double x, double y, double z, double w, double h, double d, boolean foot, double localPitch) {
		double a = Math.toRadians(localPitch);
		boxes.add(new Box(point(origin, yaw, pitch, roll, new Vec3(x, y, z)),
				pose(new Vec3(1, 0, 0), yaw, pitch, roll),
				pose(new Vec3(0, Math.cos(a), Math.sin(a)), yaw, pitch, roll),
				pose(new Vec3(0, -Math.sin(a), Math.cos(a)), yaw, pitch, roll),
				w / 2, h / 2, d / 2, foot));
	}

	private void brace(int side, double z) {
		// side is -1 or 1. This mirrors a 0.12 by 0.94 strut leaning 45 degrees in the local XY
		// plane.
		double a = Math.toRadians(side * 45);
		boxes.add(new Box(point(origin, yaw, pitch, roll, new Vec3(side * 1.35, 0.85, z)),
				pose(new Vec3(Math.cos(a), Math.sin(a), 0), yaw, pitch, roll),
				pose(new Vec3(-Math.sin(a), Math.cos(a), 0), yaw, pitch, roll),
				pose(new Vec3(0, 0, 1), yaw, pitch, roll), 0.06, 0.47, 0.06, false));
	}

	private void disc(double x, double y, double z, double radius, double tilt) {
		double t = Math.toRadians(tilt);
		for (int i = 0; i < 12; i++) {
			// Covers a circle of the given radius with 12 slabs, each radius/6 deep, stacked along
			// the tilted local z. Each width is the chord at the slab edge nearest the center, so
			// the circle is covered. For radius 1.2, slab 0 sits at -1.1 with near 1.0 and width
			// 1.327, while slab 5 sits at -0.1 with near 0 and width 2.4.
			double at = -radius + (i + 0.5) * radius / 6;
			double half = radius / 12;
			double near = Math.max(0, Math.abs(at) - half);
			double width = 2 * Math.sqrt(radius * radius - near * near);
			add(x, y - at * Math.sin(t), z + at * Math.cos(t), width, 0.11, radius / 6, false, tilt);
		}
	}

	public static int bodyCount(AircraftEntity a) {
		// Uses the same stations and step rule as the fuselage loop in boxes and counts 3 boxes
		// per slice. For half length 2, the spans 0.9, 2.3, 1.1 and 0.85 give 2+4+2+2 slices, or
		// 30 boxes.
		double d = a.halfLength();
		double[] zs = { -d, -d * 0.55, d - 0.8, d + 0.3, d + 1.15 };
		int count = 0;
		for (int j = 0; j < 4; j++)
			count += Math.max(1, (int) Math.ceil((zs[j + 1] - zs[j]) / 0.7)) * 3;
		return count;
	}

	public static List<Box> boxes(AircraftEntity a, Vec3 p, float yaw) {
		// Position and yaw come from the caller, while pitch and bank come from the entity.
		AircraftGeometry g = new AircraftGeometry(p, yaw, a.m_146909_(), a.bank());
		double w = a.halfWidth();
		double d = a.halfLength();

		// Five stations bound four fuselage segments. Width, floor and roof height are
		// interpolated between neighbouring stations.
		double[] zs = { -d, -d * 0.55, d - 0.8, d + 0.3, d + 1.15 };
		double[] ws = { w, w, w, w * 0.78, w * 0.28 };
		double[] bottom = { 0.86, 0.58, 0.68, 1.05, 1.35 };
		double[] top = { 2.65, 2.8, 2.8, 2.5, 1.85 };
		for (int j = 0; j < 4; j++) {
			// Slices are at most 0.7 long. The max of 1 keeps one slice even when a span is zero
			// or negative.
			int steps = Math.max(1, (int) Math.ceil((zs[j + 1] - zs[j]) / 0.7));
			for (int i = 0; i < steps; i++) {
				double t = (i + 0.5) / steps;
				double width = ws[j] + (ws[j + 1] - ws[j]) * t;
				double lo = bottom[j] + (bottom[j + 1] - bottom[j]) * t;
				double hi = top[j] + (top[j + 1] - top[j]) * t;
				double z = zs[j] + (zs[j + 1] - zs[j]) * t;
				double len = (zs[j + 1] - zs[j]) / steps;
				// The core is shortened by 0.45, and two narrower 0.24 planks fill its floor and
				// roof, so the cross-section has cut corners.
				g.add(0, (lo + hi) / 2, z, width * 2, hi - lo - 0.45, len);
				g.add(0, lo + 0.12, z, width * 1.65, 0.24, len);
				g.add(0, hi - 0.12, z, width * 1.65, 0.24, len);
			}
		}

		if (!a.helicopter()) {
			// Three panels per side run from w-0.1 out to half the span, rising by up and shifting
			// by -sweep toward the tip.
			double span = a.getVariant() == 3 ? 12 : a.getVariant() == 1 ? 11 : 8;
			double sweep = a.getVariant() == 3 ? 0 : 0.65;
			double up = a.getVariant() == 3 ? 0 : 0.2;
			for (int side : new int[] { -1, 1 }) {
				for (int i = 0; i < 3; i++) {
					double t = (i + 0.5) / 3;
					// For w=1 and span 8, the panels are 1.033 wide and centered at x=1.417, 2.45
					// and 3.483.
					double x = w - 0.1 + (span / 2 - (w - 0.1)) * t;
					g.add(side * x, 2.43 + up * t, 0.175 - sweep * t, (span / 2 - (w - 0.1)) / 3, 0.23,
							1.65 - 0.2 * t);
				}
			}
			g.add(0, 2.57, -d - 0.32, w * 1.4, 0.3, 0.72);
			// The hasRamp flag widens the tail plane and replaces the single center fin with two
			// fins at ±2.2.
			g.add(0, 2.66, -d - 0.55, a.hasRamp() ? 5.4 : 3.3, 0.17, 1.1);
			for (double x : a.hasRamp() ? new double[] { -2.2, 2.2 } : new double[] { 0.0 })
				g.add(x, 3.27, -d - 0.48, 0.19, 1.35, 0.83);
		}

		if (a.getVariant() == 3) {
			// tilt() scaled by 90 gives degrees. The nacelles and discs at ±5.4 swing their
			// offsets with the same angle.
			double tilt = a.tilt() * 90;
			double t = Math.toRadians(tilt);
			for (int side : new int[] { -1, 1 }) {
				g.add(side * 5.4, 2.8 + 0.18 * Math.cos(t), 0.18 * Math.sin(t), 1.02, 2.24, 1.02, false, tilt);
				g.disc(side * 5.4, 2.8 + 1.18 * Math.cos(t), 1.18 * Math.sin(t), 2.6, tilt);
			}
		} else if (a.getVariant() == 1) {
			for (int side : new int[] { -1, 1 }) {
				g.add(side * 3.15, 2.35, 0.55, 0.85, 0.85, 1.75);
				// A tilt of 90 stands each disc upright, facing along z.
				g.disc(side * 3.15, 2.35, 1.5, 1.35, 90);
			}
		} else if (a.getVariant() < 3) {
			// Reached for variants below 3 other than 1. Adds a single upright disc ahead of the
			// nose.
			g.add(0, 1.65, d + 1.18, 0.6, 0.6, 0.6);
			g.disc(0, 1.65, d + 1.55, 1.25, 90);
		} else if (a.getVariant() == 5) {
			for (int end : new int[] { -1, 1 }) {
				double z = end * 3.35;
				g.add(0, end < 0 ? 3.27 : 3.07, z, 1.1, end < 0 ? 1.15 : 0.75, 1.5);
				g.add(0, end < 0 ? 4.09 : 3.69, z, 0.4, 0.58, 0.4);
				g.disc(0, end < 0 ? 4.38 : 3.98, z, 4.4, 0);
			}
			for (int side : new int[] { -1, 1 })
				g.add(side * 1.57, 1.08, -0.5, 0.4, 0.55, 5.8);
		} else {
			// All remaining variants get one main disc plus a tapering five-box boom toward
			// negative z with small end pieces.
			g.add(0, 2.91, -0.4, 1.25, 0.45, 1.8);
			g.add(0, 3.39, 0, 0.4, 0.58, 0.4);
			g.disc(0, 3.68, 0, 4.3, 0);
			for (int i = 0; i < 5; i++) {
				double t = (i + 0.5) / 5;
				g.add(0, 1.25 + 0.85 * t, -2.55 - 3.55 * t, 0.9 - 0.66 * t, 0.32, 0.71);
			}
			g.add(0, 2.1, -5.65, 2.45, 0.1, 0.55);
			g.add(0, 2.58, -6.0, 0.17, 1.3, 0.6);
			g.add(0.49, 2.53, -6.0, 0.2, 1.7, 1.7);
		}
		// Gear boxes are the only ones passed foot=true.
		if (a.getVariant() == 4) {
			for (int side : new int[] { -1, 1 }) {
				g.add(side * 1.48, 0.16, 0, 0.16, 0.16, 5.4, true, 0);
				for (double z : new double[] { -1.4, 1.4 }) {
					g.add(side * 1.04, 0.57, z, 0.12, 0.9, 0.12);
					g.add(side * 1.28, 0.19, z, 0.5, 0.1, 0.12);
				}
			}
		} else if (a.getVariant() == 2) {
			for (int side : new int[] { -1, 1 }) {
				g.add(side * 1.65, 0.36, 0.35, 0.62, 0.54, 2 * d + 0.7, true, 0);
				for (double z : new double[] { -1.5, 1.5 })
					g.brace(side, z);
			}
		} else {
			double gear = a.gearDeployment;
			// A fully deployed gear (1) gives angle 0, and each step toward 0 rotates the leg up
			// to 78 degrees.
			double angle = Math.toRadians((1 - gear) * 78);
			for (double z : new double[] { -d * 0.6, d * 0.7 })
				for (int side : new int[] { -1, 1 }) {
					// The offsets and sizes are the bounds of a 0.34 by 0.58 leg rotated by angle.
					// At angle 0, this gives x=±(w-0.03), y=0.34 and size 0.34 by 0.58.
					g.add(side * (w - 0.15 + 0.12 * Math.cos(angle) - 0.51 * Math.sin(angle)),
							0.85 + (1 - gear) * 0.38 - 0.12 * Math.sin(angle) - 0.51 * Math.cos(angle), z,
							0.34 * Math.cos(angle) + 0.58 * Math.sin(angle), 0.34 * Math.sin(angle) + 0.58 * Math.cos(angle),
							0.58, true, 0);
				}
		}
		// Returns the instance's own list, with fuselage boxes first in the order bodyCount counts
		// them.
		return g.boxes;
	}
}
