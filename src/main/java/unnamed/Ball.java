/*
 * Holds a ball sprite's start and target points along with its motion settings. setTarget puts
 * both points on one spot and primes the state and animation. start launches the animator from the
 * start point. update advances the animator on each tick and, once the animation ends, calls
 * moveTo with the sprite's current position.
 */
package unnamed;

final class Ball extends AnimatedSprite {
    Vec2 from;
    Vec2 to;
    public float gravity = 12.0F;
    public float maxSpeed = 20.0F;
    public float drag = 0.0F;
    public static float wind = 0.0F;
    public float bounce = 0.0F;
    public static int frameCount = 0;
    public static boolean visible = false;
    public static int limit = 25;

    public Ball(GameScreen2 screen) {
        game = screen;
        from = new Vec2();
        to = new Vec2();
    }

    public final void setTarget(float x, float y, int newState, int animation) {
        from.x = x;
        from.y = y;
        to.x = x;
        to.y = y;
        // setTarget clears drag but leaves bounce unchanged; only start resets both.
        drag = 0.0F;
        state = newState;
        current = animation;
        looping = true;
    }

    public final void start(int animation) {
        state = 1;
        current = animation;
        animator.start(1, animation, (int) from.x, (int) from.y);
        drag = 0.0F;
        bounce = 0.0F;
    }

    public final void update(long elapsed) {
        animator.advance(elapsed, current);
        if (animator.isAtEnd(current)) {
            moveTo(state, current, getPosition().posX, getPosition().posY);
        }
    }
}
