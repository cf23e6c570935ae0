package unnamed;

/**
 * A shot's flight after its first bounce (speed, change of bearing, elevation) and its time scale,
 * with the flag that arms the bounce values.
 */
public final class ShotParams {
    public float bounceSpeed;

    public float bearingChange;

    public float bounceElevation;

    public float timeScale;

    public boolean armed;

    public ShotParams() {
        reset();
    }

    public final void reset() {
        bounceSpeed = 0;
        bearingChange = 0;
        bounceElevation = 0;
        timeScale = 0;
        armed = false;
    }

    /** Sets the default starting values. */
    public final void setDefaults() {
        bounceSpeed = 50f;
        bearingChange = 0f;
        bounceElevation = 45f;
        timeScale = 3f;
    }

    /** Copies all values from another ShotParams. */
    public final void copyFrom(ShotParams other) {
        bounceSpeed = other.bounceSpeed;
        bearingChange = other.bearingChange;
        bounceElevation = other.bounceElevation;
        timeScale = other.timeScale;
        armed = other.armed;
    }

    /**
     * Change of bearing for the given timing bar; courseType 1 uses a wider spread.
     */
    public static float bearingFor(int barIndex, int courseType) {
        if (courseType == 1) {
            switch (barIndex) {
                case 0: return 35f;
                case 1: return 20f;
                case 3: return -20f;
                case 4: return -35f;
                default: return 0f;
            }
        }

        switch (barIndex) {
            case 0: return 25f;
            case 1: return 10f;
            case 3: return -10f;
            case 4: return -25f;
            default: return 0f;
        }
    }

    /**
     * Time scale for the given charge, capped at 6.
     */
    public static float timeScaleFor(int chargeRatio, int courseType) {
        float value;
        if (courseType == 1) {
            value = 3.0f + chargeRatio * 0.15f;
        } else {
            value = 3.0f + chargeRatio * 0.25f;
        }

        if (value > 6.0f) value = 6.0f;
        return value;
    }

    /**
     * Elevation from the distance relative to box.y + box.height, capped at 85.
     */
    public static float elevationFor(Rect2 box, int dist, int courseType) {
        // Float division: a distance of half of box.y + box.height gives 25 + 0.5 × 30 = 40 (42.5
        // for courseType 1). A zero divisor gives Infinity, which is capped to 85, or NaN when
        // dist is also 0, which passes the cap.
        float value = (float) dist / (box.y + box.height);

        if (courseType == 1) {
            value = 25f + value * 35f;
        } else {
            value = 25f + value * 30f;
        }

        if (value > 85f) value = 85f;
        return value;
    }

    /** Speed derived from the given angle. */
    static float launchSpeed(float launchAngle) {
        // A sine of 0 divides to Infinity, and a negative sine makes the root NaN.
        return (float) Math.sqrt(2000.0F / MathUtil.sin(launchAngle * 2.0F));
    }

    public final void arm() {
        this.armed = true;
    }
}
