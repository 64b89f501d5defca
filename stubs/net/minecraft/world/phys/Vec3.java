// Stand-in for Minecraft's vector.
package net.minecraft.world.phys;

public class Vec3 {
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) { f_82479_ = x; f_82480_ = y; f_82481_ = z; }
    public double m_82554_(Vec3 other) { return Math.sqrt(m_82557_(other)); }

    public double m_82557_(Vec3 other) {
        double dx = f_82479_ - other.f_82479_, dy = f_82480_ - other.f_82480_, dz = f_82481_ - other.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
}
