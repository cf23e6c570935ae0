/*
 * Controls one animated figure on the field, choosing one of eight directional animations for
 * idle, walk, attack, jump and run poses from its angle fields and handing the choice to the
 * AnimatedSprite base through moveTo. setPosition places the unit and resets its movement state,
 * and each start method picks a state and an animation. update advances the animation while active
 * and restarts walk and idle animations when they reach their end. Several flags are static and so
 * shared by every Unit; setPosition clears two of them for all units.
 */
package unnamed;

final class Unit extends AnimatedSprite {

    public float speed2;
    public static float maxSpeed = 20.0F;
    public float priority;
    public float direction;
    public boolean active;
    public int stepCount;
    public float elapsed;
    public float heading;
    Vec2 position;
    Vec2 target;
    public boolean grounded;
    public boolean shielded;
    public static float globalTime = 0.0F;
    public float accel;
    public boolean frozen;
    public static boolean paused = false;
    public static int frameLimit = 30;
    public static int mode2 = 0;
    public static boolean debug = false;
    public static boolean enabled = false;
    public static boolean visible = false;
    public Vec2 offset;
    public int viewAngle;
    public boolean locked;
    public Rect2 bounds;
    private Rect2 lastBounds;

    /**
     * Stores the screen in the static AnimatedSprite.game, so the screen passed to the most
     * recently constructed unit is the one every sprite sees.
     */
    public Unit(GameScreen2 screen) {
        this.speed2 = 7.0F;
        this.priority = 0.0F;
        this.active = false;
        this.stepCount = 0;
        this.elapsed = 0.0F;
        this.heading = 0.0F;
        this.shielded = false;
        this.accel = 0.0F;
        this.frozen = false;
        this.offset = new Vec2();
        this.viewAngle = 90;
        this.locked = false;
        AnimatedSprite.game = screen;
        this.position = new Vec2();
        this.target = new Vec2();
        this.bounds = new Rect2();
        this.lastBounds = new Rect2();
    }

    /**
     * Target is set equal to position, and bounds are replaced with new objects rather than
     * updated, so earlier references to the old rectangles no longer follow this unit.
     */
    public final void setPosition(float x, float y) {
        this.position.x = x;
        this.position.y = y;
        this.target.x = this.position.x;
        this.target.y = this.position.y;
        this.elapsed = 0.0F;
        this.active = false;
        this.grounded = false;
        this.shielded = false;
        // These are static, so placing any unit clears them for every unit.
        enabled = false;
        debug = false;
        this.bounds = new Rect2();
        this.lastBounds = new Rect2();
        this.bounds.x = (int) this.position.x;
        this.bounds.y = (int) this.position.y;
        this.lastBounds.x = this.bounds.x;
        this.lastBounds.y = this.bounds.y;
    }

    public final void update(long time) {
        if (this.active) {
            // Nothing advances while inactive; startIdle sets active, but the walk, attack, jump
            // and run starters do not.
            super.animator.advance(time, super.current);
            // Only states 0 and 1, walk and idle, are restarted here by re-issuing moveTo at the
            // end; states 2 and 3 are not.
            if (super.animator.isAtEnd(super.current) && (this.state == 0 || this.state == 1)) {
                super.moveTo(this.state, super.current, this.getPosition().posX, this.getPosition().posY);
            }
        }

    }

    /**
     * Chooses from heading, not direction, among animations 8 to 15, using sectors of uneven width
     * between 25 and 65 degrees: heading 90 falls in 68 to 123 and selects 12.
     */
    public final void startIdle() {
        this.active = true;
        this.state = 1;
        super.looping = true;
        if (this.heading >= 33.0F && this.heading < 68.0F) {
            super.current = 9;
        } else if (this.heading >= 68.0F && this.heading < 123.0F) {
            super.current = 12;
        } else if (this.heading >= 123.0F && this.heading < 148.0F) {
            super.current = 8;
        } else if (this.heading >= 148.0F && this.heading < 213.0F) {
            super.current = 14;
        } else if (this.heading >= 213.0F && this.heading < 238.0F) {
            super.current = 10;
        } else if (this.heading >= 238.0F && this.heading < 303.0F) {
            super.current = 13;
        } else if (this.heading >= 303.0F && this.heading < 328.0F) {
            super.current = 11;
        } else if (this.heading >= 328.0F || this.heading < 33.0F) {
            super.current = 15;
        }

        // Idle and run place the sprite at the truncated stored position, while the other starters
        // use getPosition().
        super.moveTo(this.state, super.current, (int) this.position.x, (int) this.position.y);
        this.elapsed = 0.0F;
    }

    /**
     * stop clears active and locked before the walk starts; without it those flags are left as
     * they were.
     */
    public final void startWalk(boolean stop) {
        if (stop) {
            this.active = false;
            this.locked = false;
        }

        super.looping = true;
        this.state = 0;
        // Direction sectors here start at 23 and are 35 to 55 degrees wide: direction 90 selects 4
        // and direction 180 selects 6.
        if (this.direction >= 23.0F && this.direction < 78.0F) {
            super.current = 1;
        } else if (this.direction >= 78.0F && this.direction < 113.0F) {
            super.current = 4;
        } else if (this.direction >= 113.0F && this.direction < 158.0F) {
            super.current = 0;
        } else if (this.direction >= 158.0F && this.direction < 203.0F) {
            super.current = 6;
        } else if (this.direction >= 203.0F && this.direction < 248.0F) {
            super.current = 2;
        } else if (this.direction >= 248.0F && this.direction < 293.0F) {
            super.current = 5;
        } else if (this.direction >= 293.0F && this.direction < 338.0F) {
            super.current = 3;
        } else if (this.direction >= 338.0F || this.direction < 23.0F) {
            super.current = 7;
        }

        super.moveTo(this.state, super.current, this.getPosition().posX, this.getPosition().posY);
        this.elapsed = 0.0F;
    }

    /**
     * Same sectors as startWalk, mapped onto animations 24 to 31 with state 3; direction 90
     * selects 28.
     */
    public final void startAttack() {
        super.looping = true;
        this.state = 3;
        if (this.direction >= 23.0F && this.direction < 78.0F) {
            super.current = 25;
        } else if (this.direction >= 78.0F && this.direction < 113.0F) {
            super.current = 28;
        } else if (this.direction >= 113.0F && this.direction < 158.0F) {
            super.current = 24;
        } else if (this.direction >= 158.0F && this.direction < 203.0F) {
            super.current = 30;
        } else if (this.direction >= 203.0F && this.direction < 248.0F) {
            super.current = 26;
        } else if (this.direction >= 248.0F && this.direction < 293.0F) {
            super.current = 29;
        } else if (this.direction >= 293.0F && this.direction < 338.0F) {
            super.current = 27;
        } else if (this.direction >= 338.0F || this.direction < 23.0F) {
            super.current = 31;
        }

        super.moveTo(this.state, super.current, this.getPosition().posX, this.getPosition().posY);
        this.elapsed = 0.0F;
    }

    /**
     * Uses the idle sector boundaries, but on direction, with animations 16 to 23, and shares
     * state 2 with startRun.
     */
    public final void startJump() {
        this.state = 2;
        super.looping = true;
        if (this.direction >= 33.0F && this.direction < 68.0F) {
            super.current = 17;
        } else if (this.direction >= 68.0F && this.direction < 123.0F) {
            super.current = 20;
        } else if (this.direction >= 123.0F && this.direction < 148.0F) {
            super.current = 16;
        } else if (this.direction >= 148.0F && this.direction < 213.0F) {
            super.current = 22;
        } else if (this.direction >= 213.0F && this.direction < 238.0F) {
            super.current = 18;
        } else if (this.direction >= 238.0F && this.direction < 303.0F) {
            super.current = 21;
        } else if (this.direction >= 303.0F && this.direction < 328.0F) {
            super.current = 19;
        } else if (this.direction >= 328.0F || this.direction < 33.0F) {
            super.current = 23;
        }

        super.moveTo(this.state, super.current, this.getPosition().posX, this.getPosition().posY);
        this.elapsed = 0.0F;
    }

    /**
     * Walk sector boundaries with animations 32 to 39; direction 0 selects 39.
     */
    public final void startRun() {
        super.looping = true;
        this.state = 2;
        if (this.direction >= 23.0F && this.direction < 78.0F) {
            super.current = 33;
        } else if (this.direction >= 78.0F && this.direction < 113.0F) {
            super.current = 36;
        } else if (this.direction >= 113.0F && this.direction < 158.0F) {
            super.current = 32;
        } else if (this.direction >= 158.0F && this.direction < 203.0F) {
            super.current = 38;
        } else if (this.direction >= 203.0F && this.direction < 248.0F) {
            super.current = 34;
        } else if (this.direction >= 248.0F && this.direction < 293.0F) {
            super.current = 37;
        } else if (this.direction >= 293.0F && this.direction < 338.0F) {
            super.current = 35;
        } else if (this.direction >= 338.0F || this.direction < 23.0F) {
            super.current = 39;
        }

        super.moveTo(this.state, super.current, (int) this.position.x, (int) this.position.y);
        this.elapsed = 0.0F;
    }

    /**
     * Sorts ascending by priority in place, swapping whenever a later unit has a lower priority
     * than slot i; the work grows with the square of the length, and a null element throws.
     */
    public static void sortByPriority(Unit[] units) {
        for (int i = 0; i < units.length; ++i) {
            for (int j = i; j < units.length; ++j) {
                if (units[i].priority > units[j].priority) {
                    Unit swap = units[i];
                    units[i] = units[j];
                    units[j] = swap;
                }
            }
        }

    }

    // true when heading lies within viewAngle degrees of direction, either side
    public final boolean isInView() {
        // Upper wraps through 360: direction 350 with viewAngle 90 gives upper 80, so the first
        // test accepts headings above 350 or below 80.
        float upper = (this.direction + this.viewAngle) % 360.0F;
        float lower;
        // Lower wraps the other way: direction 30 with viewAngle 90 gives -60, moved to 300, so
        // the second test accepts headings below 30 or above 300.
        if ((lower = this.direction - this.viewAngle) < 0.0F) {
            lower += 360.0F;
        }

        // upper below direction means the window crosses 0 degrees.
        if (upper < this.direction) {
            if (this.heading > this.direction || this.heading < upper) {
                return true;
            }
        } else if (this.heading > this.direction && this.heading < upper) {
            return true;
        }

        if (lower < this.direction) {
            if (this.heading < this.direction && this.heading > lower) {
                return true;
            }
        } else if (this.heading < this.direction || this.heading > lower) {
            return true;
        }

        // Comparisons are strict, so a heading equal to direction is reported out of view.
        return false;
    }
}
