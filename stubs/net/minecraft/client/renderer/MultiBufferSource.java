// Stand-in for net.minecraft.client.renderer.MultiBufferSource (Minecraft 1.20.1 / Forge 47): hands out a vertex
// consumer per render type; BufferSource records every finished vertex instead of uploading it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    // One finished vertex; position and normal have already gone through the pose.
    final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int r, g, b, a, overlay, light;
    }

    class BufferSource implements MultiBufferSource {
        // The vertices drawn per render type, in drawing order.
        public final Map<RenderType, List<Vertex>> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new Recorder(vertices.computeIfAbsent(type, t -> new ArrayList<>()));
        }

        public int vertexCount() {
            return vertices.values().stream().mapToInt(List::size).sum();
        }
    }

    final class Recorder implements VertexConsumer {
        private final List<Vertex> out;
        private Vertex current = new Vertex();

        Recorder(List<Vertex> out) {
            this.out = out;
        }

        @Override
        public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
            Vector3f p = pose.transformPosition(new Vector3f(x, y, z));
            current.x = p.x;
            current.y = p.y;
            current.z = p.z;
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            current.r = r;
            current.g = g;
            current.b = b;
            current.a = a;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            current.u = u;
            current.v = v;
            return this;
        }

        @Override
        public VertexConsumer m_86008_(int overlay) {
            current.overlay = overlay;
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int light) {
            current.light = light;
            return this;
        }

        // The normal matrix may carry scale, so the result is brought back to unit length.
        @Override
        public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
            Vector3f n = normal.transform(new Vector3f(x, y, z)).normalize();
            current.nx = n.x;
            current.ny = n.y;
            current.nz = n.z;
            return this;
        }

        @Override
        public void m_5752_() {
            out.add(current);
            current = new Vertex();
        }
    }
}
