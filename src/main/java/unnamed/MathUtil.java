package unnamed;

// Float helpers CLDC 1.1 lacks; sin and cos take degrees, atan returns radians.
public final class MathUtil {
    public static float abs(float v) {
        return v < 0.0F ? -v : v;
    }

    public static float sin(float deg) {
        return (float) Math.sin(Math.toRadians(deg));
    }

    public static float cos(float deg) {
        return (float) Math.cos(Math.toRadians(deg));
    }

    public static float round(float v) {
        return (float) Math.floor(v + 0.5F);
    }

    public static float atan(float v) {
        if (v < 0.0F) {
            return -atan(-v);
        }
        if (v > 1.0F) {
            return (float) (Math.PI / 2) - atan(1.0F / v);
        }
        // atan(v) = 2 * atan(v / (1 + sqrt(1 + v^2))) brings v below 0.42, where the series converges fast
        float u = v / (1.0F + (float) Math.sqrt(1.0F + v * v));
        float u2 = u * u, term = u, sum = 0.0F;
        for (int n = 1; n < 20; n += 2) {
            sum += term / n;
            term = -term * u2;
        }
        return 2.0F * sum;
    }
}
