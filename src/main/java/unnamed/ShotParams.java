package unnamed;

/**
 * Four float shot parameters plus an ended flag.
 */
public final class ShotParams {
    public float startAngle;

    public float offset;

    public float angle;

    public float weight;

    public boolean ended;

    public ShotParams() {
        reset();
    }

    public final void reset() {
        startAngle = 0;
        offset = 0;
        angle = 0;
        weight = 0;
        ended = false;
    }

    /** Sets the default starting values. */
    public final void setDefaults() {
        startAngle = 50f;
        offset = 0f;
        angle = 45f;
        weight = 3f;
    }

    /** Copies all values from another ShotParams. */
    public final void copyFrom(ShotParams other) {
        startAngle = other.startAngle;
        offset = other.offset;
        angle = other.angle;
        weight = other.weight;
        ended = other.ended;
    }

    /**
     * Angle for the given index; courseType 1 uses a wider spread.
     */
    public static float angleFor(int barIndex, int courseType) {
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
     * Weight for the given charge, capped at 6.
     */
    public static float ratioFor(int chargeRatio, int courseType) {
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
     * Height from the distance relative to ball.y + ball.height, capped at 85.
     */
    public static float heightFor(Rect2 ball, int dist, int courseType) {
        float value = (float) dist / (ball.y + ball.height);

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
        return (float) Math.sqrt(2000.0F / MathUtil.sin(launchAngle * 2.0F));
    }

    public final void markEnded() {
        this.ended = true;
    }
}
