/*
 * Simulates a bouncing projectile under a fixed downward acceleration of 10 units per time
 * squared. Each state is kept both as a world point (Vec3, vz being altitude) and as its isometric
 * screen point (Vec2), converted by fromIsometric and toIsometric. aimAt, fireWithSteering,
 * solveAim and solveAimFast all call launch to fix an arc, then computeLanding to predict the rest
 * point. update advances the arc each frame and, on landing, may relaunch from the landing point
 * with decayed or steered energy. update, computeLanding, fillTrajectory and timeToReach all read
 * the range, arcHeight and firstBounce left by the last launch.
 */
package unnamed;

public final class TrajectorySimulator
{
	/**
	 * Current screen point, rebuilt from worldPosition on each in-flight update; getPosition hands
	 * out a new rounded Vec2.
	 */
	private Vec2 position = new Vec2();
	/**
	 * Screen point where the current arc meets the ground; update snaps to it on landing, and each
	 * bounce relaunches from it.
	 */
	private Vec2 firstBounce = new Vec2();
	private Vec2 launchPoint = new Vec2();
	
	
	//relative since last frame
	
	private Vec2 frameStep = new Vec2();
	
	
	/**
	 * Current world point; its vz is the altitude that updateBounds uses to size the shadow and
	 * that solveAim aims to pass through.
	 */
	public Vec3 worldPosition = new Vec3();
	/**
	 * World ground contact of the current arc: launchWorld plus the horizontal velocity times
	 * range.
	 */
	private Vec3 firstBounceWorld = new Vec3();
	private Vec3 launchWorld = new Vec3();
	private Vec3 worldStep = new Vec3();
	
	
	//resting point, on screen and in the world
	
	private Vec2 restPoint = new Vec2();
	private Vec3 restWorld = new Vec3();
	
	
	//launch speed in cartesian coordinates
	
	private float velocityX;
	/**
	 * velocityX is the horizontal speed along heading, not an x component; velocityY is the
	 * vertical speed, which alone sets flight time and peak altitude.
	 */
	private float velocityY;
	
	
	//direction vector
	
	private float directionX;
	/**
	 * Horizontal speed split along heading; in flight the world point is launchWorld plus
	 * (directionX, directionY) times time.
	 */
	private float directionY;
	
	
	/**
	 * Time within the current arc only; each relaunch sets it back to 0 or to the start time
	 * accepted by launch.
	 */
	public float time;
	/**
	 * Scaled time summed over every flight and bounce, not a length; the landing step removes the
	 * overshoot past range.
	 */
	public float distance;
	public boolean landed;
	
	/**
	 * Flight time of the current arc, |velocityY| times 0.2, when vy t minus 5 t squared is back
	 * to zero; speed 20 at 30 degrees gives velocityY 10 and range 2.
	 */
	public float range;
	
	
	//aiming
	
	public float elevation;
	private float heading;
	
	public ShotParams steering;
	public boolean steerable;
	
	
	/**
	 * Peak altitude of the current arc, velocityY squared over 20; the example above gives 5.
	 */
	private float arcHeight;
	/**
	 * Share of the previous peak that an unsteered bounce keeps; 0.4 turns peaks 5 into 2, then
	 * 0.8, and so on.
	 */
	private float decayRate;
	private float launchSpeed;	// initial launch speed
	public float speed;		// speed factor
	/**
	 * Predicted total time to rest: range plus each later bounce's flight time, as summed by
	 * computeLanding.
	 */
	public float flightTime;
	public int bounceCount;
	
	public boolean active;
	public boolean visible;
	
	
	/**
	 * Shadow square whose side shrinks as altitude grows, set at the ground point below the
	 * projectile.
	 */
	public Rect2 bounds;
	private Vec2[] markers;
	public Rect2 frame;
	private int frameColor;
	private int boundsColor;
	
	
	private int areaWidth;
	private int areaHeight;
	private int minWidth;	// minimum area width
	
	private float pixelScale;
	private float scaledWidth;
	
	
	/**
	 * Peak of a speed-70 shot at 85 degrees, about 243; static, so instances share it, and
	 * resetBounds sets it before updateBounds divides by it.
	 */
	private static float referenceHeight;
	
	
	/**
	 * reset needs steering, frame, bounds and markers already built, so it runs last.
	 */
	public TrajectorySimulator()
	{
		steering = new ShotParams();
		frame = new Rect2();
		bounds = new Rect2();
		
		markers = new Vec2[3];
		for(int n = 3; --n >= 0; )
			markers[n] = new Vec2();
		
		reset();
	}
	
	
	/**
	 * Also recomputes launchWorld, whose vz is always 0, so each launch starts on the ground.
	 */
	public final void setLaunchPoint(float x, float y)
	{
		launchPoint.x = x;
		launchPoint.y = y;
		launchWorld = fromIsometric(launchPoint);
	}
	
	private final void setLaunchPoint(Vec2 point)
	{
		launchPoint.copyFrom(point);
		launchWorld = fromIsometric(launchPoint);
	}
	
	public final Vec2 getPosition()
	{
		Vec2 result = new Vec2();
		
		result.x = MathUtil.round(position.x);
		result.y = MathUtil.round(position.y);
		
		return result;
	}
	
	public final Vec2 getLaunchPoint()
	{
		Vec2 result = new Vec2();
		result.copyFrom(launchPoint);
		
		return result;
	}
	
	public final Vec2 getFirstBounce()
	{
		Vec2 result = new Vec2();
		
		result.x = MathUtil.round(firstBounce.x);
		result.y = MathUtil.round(firstBounce.y);
		
		return result;
	}
	
	/**
	 * Splits speed using the current elevation and heading, so setAim must run first; speed 20,
	 * elevation 30, heading 0 gives velocityY 10 and velocityX and directionX about 17.32.
	 */
	private final void setLaunchSpeed(float speed)
	{
		launchSpeed = speed;
		
		velocityX = launchSpeed * MathUtil.cos(elevation);
		velocityY = launchSpeed * MathUtil.sin(elevation);
		
		directionX = velocityX * MathUtil.cos(heading);
		directionY = velocityX * MathUtil.sin(heading);
	}
	
	/**
	 * Elevation below 0.05 becomes 0 and above 84.85 becomes 85; a bearing above 359.85 wraps
	 * once, so 359.9 becomes about -0.1.
	 */
	private final void setAim(float angle, float bearing)
	{
		if(angle < 0.05F)
			angle = 0.0F;
		else
			if(angle > 84.85F)
				angle = 85.0F;
		
		if(bearing > 359.85F)
			bearing -= 360.0F;
		
		elevation = angle;
		heading = bearing;
	}
	
	/**
	 * setSize must precede resetBounds, which copies the area size into bounds; setLaunchSpeed(0)
	 * zeroes every component whatever the angles.
	 */
	public final void reset()
	{
		active = false;
		visible = false;
		
		time = 0.0F;
		distance = 0.0F;
		range = 0.0F;
		arcHeight = 0.0F;
		flightTime = 0.0F;
		bounceCount = 0;
		
		steering.reset();
		position.reset();
		worldPosition.reset();
		firstBounce.reset();
		firstBounceWorld.reset();
		launchPoint.reset();
		launchWorld.reset();
		frameStep.reset();
		worldStep.reset();
		restPoint.reset();
		restWorld.reset();
		
		landed = false;
		steerable = false;
		
		setLaunchPoint(0, 0);
		setLaunchSpeed(0);
		setAim(0, 0);
		
		setSize(4, 4);
		resetBounds();
		
		decayRate = 0.4F;
		setSpeed(3.0F);
		
		frame.set(0, 0, 4, 4);
		for(int n = 3; --n >= 0; )
			markers[n].set(-1, -1);
		
		frameColor = -1;
		boundsColor = 0xFF000000;
	}
	
	/**
	 * Zero is ignored and keeps the previous color.
	 */
	public final void setFrameColor(int color)
	{
		if(color != 0)
			frameColor = color;
	}
	
	/**
	 * setAim runs before setLaunchSpeed because the split reads the new angles. A start time is
	 * used only within [0.05, range], and it then also becomes distance; otherwise the arc starts
	 * at 0 and distance keeps growing across bounce relaunches.
	 */
	private final void launch(float speed, float angle, float bearing, float time)
	{
		this.time = 0.0F;
		range = 0.0F;
		
		landed = false;
		
		position.reset();
		worldPosition.reset();
		firstBounceWorld.reset();
		firstBounce.reset();
		frameStep.reset();
		worldStep.reset();
		
		setAim(angle, bearing);
		setLaunchSpeed(speed);
		
		range = MathUtil.abs(velocityY * 0.2F);
		
		if(time >= 0.05F && time <= range)
		{
			this.time = time;
			distance = this.time;
		}
		
		arcHeight = velocityY * velocityY * 0.25F * 0.2F;
		
		// With the example speed and heading 0, 17.32 times range 2 puts the ground contact about
		// 34.64 units along world x from launchWorld.
		firstBounceWorld.vx = directionX * range;
		firstBounceWorld.vy = directionY * range;
		firstBounceWorld.vz = 0.0F;
		
		firstBounceWorld.add(launchWorld);
		firstBounce = toIsometric(firstBounceWorld);
		
		// Places the projectile at the start time, which lets solveAim begin partway along the
		// arc.
		worldPosition = positionAt(this.time, launchWorld, launchSpeed, elevation, heading);
		
		position = toIsometric(worldPosition);
		
		
		frame.set(0, 0, areaWidth, areaHeight);
		
		// resetBounds goes first because it sets referenceHeight, the divisor in updateBounds.
		resetBounds();
		updateBounds(bounds);
		
		frame.x = (int)MathUtil.round(position.x);
		frame.y = (int)MathUtil.round(position.y);
	}
	
	/**
	 * Reach and bearing come from the world points, and speedForRange picks the speed whose arc
	 * lands at that reach; reach 40 at 45 degrees needs speed 20.
	 */
	public final void aimAt(Vec2 origin, Vec2 target, float angle)
	{
		setLaunchPoint(origin.x, origin.y);
		
		float reach = planarDistance(fromIsometric(origin), fromIsometric(target));
		float bearing = angleBetween(fromIsometric(origin), fromIsometric(target));
		float shotSpeed = speedForRange(reach, angle);
		
		distance = 0.0F;
		bounceCount = 0;
		steering.reset();
		decayRate = 0.4F;
		launch(shotSpeed, angle, bearing, 0.0F);
		
		computeLanding();
	}
	
	/**
	 * The copied timeScale passes through setSpeed, so it is clamped to [3, 6].
	 */
	public final void fireWithSteering(Vec2 origin, float speed, float angle, float bearing, float time, ShotParams steering)
	{
		distance = 0.0F;
		bounceCount = 0;
		
		this.steering.copyFrom(steering);
		
		decayRate = 0.4F;
		setSpeed(this.steering.timeScale);
		
		setLaunchPoint(origin.x, origin.y);
		
		launch(speed, angle, bearing, time);
		
		computeLanding();
	}
	
	/**
	 * The step reaching range clamps time to range, snaps to firstBounce and counts a bounce, and
	 * any relaunch happens in that same call; the time past range is dropped.
	 */
	public final void update(float t)
	{
		if(!active)
			return;
		
		t = speed * t;
		time += t;
		
		if(!landed)
			distance += t;
		
		if(!landed && time >= range)
		{
			distance -= time - range;
			time = range;
			
			landed = true;
			
			worldPosition.copyFrom(firstBounceWorld);
			position.copyFrom(firstBounce);
			
			frameStep.reset();
			worldStep.reset();
			
			resetBounds();
			
			frame.x = (int)MathUtil.round(position.x);
			frame.y = (int)MathUtil.round(position.y);
			bounceCount++;
		}
		
		if(!landed)
		{
			// Both hold the old values first, then become the change since the previous update.
			frameStep.set(frame.x, frame.y);
			worldStep.copyFrom(worldPosition);
			
			worldPosition.vx = directionX * time;
			worldPosition.vy = directionY * time;
			// With velocityY 10, time 1 gives altitude 5, the example's peak.
			worldPosition.vz = velocityY * time - 5.0F * time * time;
			
			worldPosition.add(launchWorld);
			position = toIsometric(worldPosition);
			
			worldStep.vx = worldPosition.vx - worldStep.vx;
			worldStep.vy = worldPosition.vy - worldStep.vy;
			worldStep.vz = worldPosition.vz - worldStep.vz;
			
			frame.x = (int)MathUtil.round(position.x);
			frame.y = (int)MathUtil.round(position.y);
			frameStep.x = frame.x - frameStep.x;
			frameStep.y = frame.y - frameStep.y;
		}
		
		// bounce: relaunch from the landing point with the steering input or the decayed energy
		if(steerable && landed)
				if(steering.armed)
				{
					// The turn scales with the pre-bounce elevation times 0.0085, so a change of
					// 20 at elevation 30 turns 5.1 degrees; the new bearing is stored back before
					// use.
					float turn = steering.bearingChange * (elevation * 0.0085F);
					steering.bearingChange = heading + turn;
					
					setAim(steering.bounceElevation, steering.bearingChange);
					
					// A relaunch needs speed above 0.59; otherwise landed stays true, while launch
					// would set it back to false.
					if(steering.bounceSpeed > 0.59F)
					{
						setLaunchPoint(firstBounce);
						launchSpeed = steering.bounceSpeed;
						launch(launchSpeed, elevation, heading, 0);
					}else
						landed = true;
					
					steering.reset();
				}else
				{
					// Asks for the decayed peak: arcHeight 5 with rate 0.4 gives peak 2, about
					// speed 12.65 at 30 degrees; the relaunch recomputes arcHeight, so the next
					// bounce decays again.
					float bounceSpeed = speedForHeight(arcHeight * decayRate, elevation);
					
					if(bounceSpeed > 0.59F)
					{
						setLaunchPoint(firstBounce);
						launchSpeed = bounceSpeed;
						launch(launchSpeed, elevation, heading, 0);
					}else
						landed = true;
				}
		
		updateBounds(bounds);
	}
	
	/**
	 * Each rectangle is centred on its x and y by subtracting half its size; the shadow is drawn
	 * before the frame.
	 */
	public final void draw(Renderer renderer)
	{
		if(!visible)
			return;
		
		Rect2 dst = new Rect2();
		dst.set(bounds.x - (bounds.width >> 1), bounds.y - (bounds.height >> 1), bounds.width, bounds.height);
		renderer.drawRect(dst, boundsColor, true);
		
		dst.set(frame.x - (frame.width >> 1), frame.y - (frame.height >> 1), frame.width, frame.height);
		renderer.drawRect(dst, frameColor, true);
	}
	
	/**
	 * Inverse of toIsometric on the ground: screen (10, 4) gives world (14, about -5.66), and
	 * toIsometric maps that back to (10, 4).
	 */
	public static final Vec3 fromIsometric(Vec2 position)
	{
		Vec3 result = new Vec3();
		result.vx = position.x + position.y;
		result.vy = -(position.y * 1.41421F);
		result.vz = 0;
		
		return result;
	}
	
	/**
	 * 0.70711 is one over root two; altitude is subtracted from screen y.
	 */
	public static final Vec2 toIsometric(Vec3 position)
	{
		Vec2 result = new Vec2();
		float y0 = position.vy * 0.70711F;
		result.x = position.vx + y0;
		result.y = -(y0 + position.vz);
		
		return result;
	}
	
	public static final float planarDistance(Vec3 v0, Vec3 v1)
	{
		float dx = v1.vx - v0.vx;
		float dy = v1.vy - v0.vy;
		
		return (float)Math.sqrt(dx*dx + dy*dy);
	}
	
	public static final float planarDistance(Vec2 v0, Vec2 v1)
	{
		float dx = v1.x - v0.x;
		float dy = v1.y - v0.y;
		
		return (float)Math.sqrt(dx*dx + dy*dy);
	}
	
	/**
	 * Bearing in degrees; points within 0.05 on both axes give 0. atan covers half a turn and the
	 * vy tests add 180: dx -10, dy 10 gives -45 then 135, and dx -10, dy -10 gives 225.
	 */
	public static final float angleBetween(Vec3 v0, Vec3 v1)
	{
		float dx = v1.vx - v0.vx;
		float dy = v1.vy - v0.vy;
		
		if(MathUtil.abs(dx) <= 0.05F && MathUtil.abs(dy) <= 0.05F)
			return 0.0F;
		
		float angle = MathUtil.atan(dy / dx) * 57.29578F;
		
		if(v1.vy > v0.vy)
		{
			if(angle <= 0.05F)
				angle += 180.0F;
		}else if(v1.vy < v0.vy)
			if(angle >= 0.05F)
				angle += 180.0F;
		
		// atan gives 0 for either direction along a row, so a target on the -x side is turned to
		// 180.
		if(angle == 0.0F && v0.vx > v1.vx)
			angle += 180.0F;
		
		return angle;
	}
	
	/**
	 * Screen version with atan negated: when v1.y is greater, dx 10 and dy 10 give -45, then 315.
	 */
	public static final float angleBetween(Vec2 v0, Vec2 v1)
	{
		float dx = v1.x - v0.x;
		float dy = v1.y - v0.y;
		
		if(MathUtil.abs(dx) <= 0.05F && MathUtil.abs(dy) <= 0.05F)
			return 0.0F;
		
		float angle = -(MathUtil.atan(dy / dx) * 57.29578F);
		
		if(v1.y > v0.y)
		{
			if(angle <= 0.05F)
				angle += 360.0F;
			else if(angle > 0.05F)
				angle += 180.0F;
		}else if(v1.y < v0.y && angle <= 0.05F)
			angle += 180.0F;
		
		if(angle == 0.0F && v0.x > v1.x)
			angle += 180.0F;
		
		return angle;
	}
	
	/**
	 * Inverts range R = v squared sin 2a over 10; R 40 at 45 degrees gives 20.
	 */
	public static final float speedForRange(float distance, float angle)
	{
		return (float)Math.sqrt((distance * 10.0F) / MathUtil.sin(angle * 2.0F));
	}
	
	/**
	 * Vertical speed sqrt(20 h) divided by sin a; height 2 at 30 degrees gives about 12.65.
	 */
	private static final float speedForHeight(float height, float angle)
	{
		return 2.0F * (float)Math.sqrt(height * 5.0F) / MathUtil.sin(angle);
	}
	
	/**
	 * Predicts the rest point without running update, starting from the first landing. Without
	 * steerable there are no bounces, so the rest point is the rounded first landing. Otherwise
	 * each pass adds one bounce in closed form, working on copies so steering and the arc fields
	 * stay untouched.
	 */
	private final void computeLanding()
	{
		restPoint.reset();
		restWorld.reset();		
		flightTime = range;		
		restWorld.copyFrom(firstBounceWorld);
		restPoint.copyFrom(firstBounce);
		
		if(!steerable)
		{
			restPoint.x = MathUtil.round(restPoint.x);
			restPoint.y = MathUtil.round(restPoint.y);
			restWorld.vx = MathUtil.round(restWorld.vx);
			restWorld.vy = MathUtil.round(restWorld.vy);
			return;
		}
		
		float bearing = heading;
		float elevation = this.elevation;
		float bounceHeight = arcHeight;
		float step;
		
		ShotParams shotParams = new ShotParams();
		shotParams.copyFrom(steering);
		
		// An armed input sets the first bounce's bearing, elevation and speed as update does,
		// turning by the pre-bounce elevation.
		if(shotParams.armed)
		{
			shotParams.bearingChange = bearing + shotParams.bearingChange * (elevation * 0.0085F);
			bearing = shotParams.bearingChange;
			elevation = shotParams.bounceElevation;
			bounceHeight = peakHeight(shotParams.bounceSpeed, elevation);
		}
		
		// sqrt(T0 times h) is the speed with peak h; TX and TY are the horizontal share per unit
		// of speed.
		float C0 = MathUtil.sin(elevation);
		float T0 = C0 * C0;
		T0 = 20.0F / T0;
		float TX = MathUtil.cos(elevation) * MathUtil.cos(bearing);
		float TY = MathUtil.cos(elevation) * MathUtil.sin(bearing);
		
		for(; bounceHeight > 0.005F; )
		{
			if(shotParams.armed)
			{
				step = shotParams.bounceSpeed;
				shotParams.reset();
			}else
			{
				bounceHeight *= decayRate;
				step = (float)Math.sqrt(T0 * bounceHeight);
			}
			
			// Peak 2 at 30 degrees gives step about 12.65, dt about 1.265 and about 13.86 units of
			// travel; the test precedes decay, so the bounce dropping to 0.005 or below is still
			// added.
			float dt = MathUtil.abs(step * C0 * 0.2F);
			flightTime += dt;
			
			restWorld.vx += TX * step * dt;
			restWorld.vy += TY * step * dt;
			restWorld.vz = 0.0F;
		}
		
		restPoint = toIsometric(restWorld);
		restPoint.x = MathUtil.round(restPoint.x);
		restPoint.y = MathUtil.round(restPoint.y);
		restWorld.vx = MathUtil.round(restWorld.vx);
		restWorld.vy = MathUtil.round(restWorld.vy);
	}
	
	/**
	 * Rows hold screen x, screen y and cumulative time; buf needs at least one row of three. Later
	 * rows stop when buf is full or the peak is 0.05 or lower, and unwritten rows keep their
	 * values.
	 */
	public final void fillTrajectory(float[][] buf)
	{
		Vec2 point;
		int i = 0;
		
		// the bounce points only: the landing that the launch computed stays
		Vec2 restPoint = new Vec2();
		Vec3 restWorld = new Vec3();
		float flightTime;
		
		restPoint.reset();
		restWorld.reset();		
		flightTime = range;		
		restWorld.copyFrom(firstBounceWorld);
		restPoint.copyFrom(firstBounce);
		
		buf[i][0] = restPoint.x;
		buf[i][1] = restPoint.y;
		buf[i][2] = flightTime;
		
		i++;
		
		if(!steerable)
		{
			return;
		}
		
		float bearing = heading;
		float elevation = this.elevation;
		float bounceHeight = arcHeight;
		float step;
		
		ShotParams shotParams = new ShotParams();
		shotParams.copyFrom(steering);
		
		if(shotParams.armed)
		{
			shotParams.bearingChange = bearing + shotParams.bearingChange * (elevation * 0.0085F);
			bearing = shotParams.bearingChange;
			elevation = shotParams.bounceElevation;
			bounceHeight = peakHeight(shotParams.bounceSpeed, elevation);
		}
		
		float C0 = MathUtil.sin(elevation);
		float T0 = C0 * C0;
		T0 = 20.0F / T0;
		float TX = MathUtil.cos(elevation) * MathUtil.cos(bearing);
		float TY = MathUtil.cos(elevation) * MathUtil.sin(bearing);
		
		for(; i < buf.length && bounceHeight > 0.05F; i++)
		{
			if(shotParams.armed)
			{
				step = shotParams.bounceSpeed;
				shotParams.reset();
			}else
			{
				bounceHeight *= decayRate;
				step = (float)Math.sqrt(T0 * bounceHeight);
			}
			
			float dt = MathUtil.abs(step * C0 * 0.2F);
			flightTime += dt;
			
			restWorld.vx += TX * step * dt;
			restWorld.vy += TY * step * dt;
			restWorld.vz = 0.0F;
			
			point = toIsometric(restWorld);
			buf[i][0] = point.x;
			buf[i][1] = point.y;
			buf[i][2] = flightTime;
		}
	}
	
	public final Vec2 getRestPoint()
	{
		Vec2 point = new Vec2();
		point.copyFrom(restPoint);
		
		return point;
	}
	
	/**
	 * Vertical speed squared over 20; speed 20 at 30 degrees gives 5.
	 */
	public static final float peakHeight(float speed, float angle)
	{
		speed *= MathUtil.sin(angle);
		return speed * speed * 0.25F * 0.2F;
	}
	
	/**
	 * Altitude t after launch, or 0 before 0.05 and from the arc's flight time on.
	 */
	private static final float heightAt(float t, float speed, float angle)
	{
		speed *= MathUtil.sin(angle);
		
		if(t >= speed * 0.2F || t < 0.05F)
			return 0;
		
		return speed * t - 5.0F * t * t;
	}
	
	private final void resetBounds()
	{
		bounds.set(0, 0, areaWidth, areaHeight);
		referenceHeight = peakHeight(70.0F, 85.0F);
		scaledWidth = pixelScale = 0.0F;
	}
	
	public final void setDefaultSize()
	{
		areaWidth = 4;
		areaHeight = 4;
		minWidth = 1;
	}
	
	public final void setSize(int width, int height)
	{
		areaWidth = width;
		areaHeight = height;
		minWidth = 1;
	}
	
	/**
	 * Side falls linearly with altitude: areaWidth 4 at half referenceHeight gives 4 minus 2, so
	 * 2, kept within [minWidth, areaWidth]. Adding vz back cancels the lift from toIsometric, so
	 * the square sits at the ground point.
	 */
	private final void updateBounds(Rect2 bounds)
	{
		pixelScale = worldPosition.vz / referenceHeight;
		scaledWidth = areaWidth * pixelScale;
		
		bounds.width = areaWidth - (int)MathUtil.round(scaledWidth);
		
		if(bounds.width < minWidth)
			bounds.width = minWidth;
		else if(bounds.width > areaWidth)
			bounds.width = areaWidth;
		
		bounds.height = bounds.width;
		
		bounds.x = (int)MathUtil.round(position.x);
		bounds.y = (int)MathUtil.round(position.y + worldPosition.vz);
	}
	
	/**
	 * Earliest time altitude reaches height, from v t minus 5 t squared = h, or 0 above the peak;
	 * vertical speed 10 and height 3 give 1 minus sqrt(0.4), about 0.368.
	 */
	private static final float clearanceAt(float height, float speed, float angle)
	{
		speed *= MathUtil.sin(angle);
		float apexTime = speed * 0.2F * 0.5F;
		
		if(height > apexTime * speed
				|| height > (speed * apexTime) - (5.0F * apexTime * apexTime))
				return 0;
		
		return apexTime - (float)Math.sqrt(apexTime*apexTime - (height * 0.2F));
	}
	
	/**
	 * Writes the altitude at the target into height[0]. Cases in order: within 0.5 of restPoint's
	 * distance gives flightTime; inside the first landing uses the first arc; beyond rest plus 0.5
	 * gives 0; otherwise bounces replay as in computeLanding. Distances are measured on screen
	 * from launchPoint.
	 */
	public final float timeToReach(Vec2 target, float[] height)
	{
		Vec2 position = new Vec2();
		Vec3 world = new Vec3();
		
		float time = range;
		float heading = this.heading;
		float elevation = this.elevation;
		float bounceHeight = arcHeight;
		
		world.copyFrom(firstBounceWorld);
		position.copyFrom(firstBounce);
		height[0] = 0.0F;
		
		float targetDistance = planarDistance(launchPoint, target);
		float restDistance = planarDistance(launchPoint, restPoint);
		
		float t0 = planarDistance(launchPoint, firstBounce);
		
		if(MathUtil.abs(restDistance - targetDistance) <= 0.5F)
		{
			height[0] = 0.0F;
			return flightTime;
		}
		
		if(targetDistance <= t0)
		{
			float hitTime = timeToCover(planarDistance(launchWorld, fromIsometric(target)), launchSpeed, elevation, heading);
			height[0] = heightAt(hitTime, launchSpeed, elevation);
			return hitTime;
		}
		
		if(targetDistance > restDistance + 0.5F)
		{
			height[0] = 0.0F;
			return 0.0F;
		}
		
		ShotParams local = new ShotParams();
		local.copyFrom(steering);
		
		float TX;
		float TY;
		float T0;
		float C0;
		float step;
		float dt;
		
		if(local.armed)
		{
			local.bearingChange = heading + local.bearingChange * (elevation * 0.0085F);
			heading = local.bearingChange;
			elevation = local.bounceElevation;
			bounceHeight = peakHeight(local.bounceSpeed, elevation);
		}
		
		C0 = MathUtil.sin(elevation);
		T0 = C0 * C0;
		T0 = 20.0F / T0;
		TX = MathUtil.cos(elevation) * MathUtil.cos(heading);
		TY = MathUtil.cos(elevation) * MathUtil.sin(heading);
		
		dt = this.range;
		
		Vec2 prev = new Vec2();
		prev.copyFrom(firstBounce);
		
		for(; bounceHeight > 0.005F; )
		{
			if(local.armed)
			{
				step = local.bounceSpeed;
				local.reset();
			}else
			{
				bounceHeight *= decayRate;
				step = (float)Math.sqrt(T0 * bounceHeight);
			}
			
			t0 = MathUtil.abs(step * C0) * 0.2F;
			time += t0;
			
			world.vx += TX * step * t0;
			world.vy += TY * step * t0;
			world.vz = 0.0F;
			
			position = toIsometric(world);
			
			// The first bounce ending at or past the target holds it; time inside it is measured
			// from prev and added to dt, when that bounce began.
			if(targetDistance <= planarDistance(launchPoint, position))
			{
				float hitTime = timeToCover(planarDistance(fromIsometric(prev), fromIsometric(target)), step, elevation, heading);
				height[0] = heightAt(hitTime, step, elevation);
				return hitTime + dt;
			}
			
			prev.copyFrom(position);
			dt = time;
		}
		
		height[0] = 0.0F;
		return flightTime;
	}
	
	/**
	 * Outside [0, arcTime] the result stays at zero without origin; altitudes below 0.05 become 0.
	 */
	private static final Vec3 positionAt(float time, Vec3 origin, float speed, float elevation, float heading)
	{
		Vec3 target = new Vec3();
		target.reset();
		
		float VX = speed * MathUtil.cos(elevation);
		float VY = speed * MathUtil.sin(elevation);
		
		float TX = VX * MathUtil.cos(heading);
		float TY = VX * MathUtil.sin(heading);
		
		float arcTime = MathUtil.abs(VY * 0.2F);
		
		if(time >= 0 && time <= arcTime)
		{
			target.vx = TX * time;
			target.vy = TY * time;
			target.vz = VY * time - 5.0F * time * time;
			
			if(target.vz < 0.05F)
				target.vz = 0.0F;
			
			target.add(origin);
		}
		
		return target;
	}
	
	/**
	 * Distance over horizontal speed, since TX squared plus TY squared equals VX squared.
	 */
	public static final float timeToCover(float distance, float speed, float elevation, float heading)
	{
		float VX = speed * MathUtil.cos(elevation);
		
		float TX = VX * MathUtil.cos(heading);
		float TY = VX * MathUtil.sin(heading);
		
		return (float)Math.sqrt((distance * distance) / (TX * TX + TY * TY));
	}
	
	/**
	 * Rebuilds the shot to pass through the current worldPosition. If the given speed peaks below
	 * 1.5 times that altitude, a speed peaking at three times it is used when above 0.59. Altitude
	 * 3 with speed 10 at 30 degrees: peak 1.25, so speed becomes about 26.83, reaching altitude 3
	 * after about 0.247.
	 */
	public final float solveAim(float speed, float angle, float bearing)
	{
		Vec3 target = new Vec3();
		Vec3 local;
		
		float bounceSpeed = 0.0F;
		
		target.copyFrom(this.worldPosition);
		
		if(peakHeight(speed, angle) < target.vz * 1.5F)
			bounceSpeed = speedForHeight(target.vz * 3.0F, angle);
		
		if(bounceSpeed > 0.59F)
			speed = bounceSpeed;
		
		float time = clearanceAt(target.vz, speed, angle);
		local = positionAt(time, target, speed, angle, bearing);
		local.subtract(target);
		// Backs off by the displacement at that time, which brings vz to about 0 and gives the
		// ground launch point.
		target.subtract(local);
		
		setLaunchPoint(toIsometric(target));
		
		launch(speed, angle, bearing, time);
		
		computeLanding();
		
		return time;
	}
	
	/**
	 * Same back-projection as solveAim, with speed from speedForRange and no altitude boost.
	 */
	public final float solveAimFast(float distance, float angle, float bearing)
	{
		Vec3 target = new Vec3();
		Vec3 local;
		
		target.copyFrom(this.worldPosition);
		
		float speed = speedForRange(distance, angle);
		
		float time = clearanceAt(target.vz, speed, angle);
		local = positionAt(time, target, speed, angle, bearing);
		local.subtract(target);
		target.subtract(local);
		
		setLaunchPoint(toIsometric(target));
		
		launch(speed, angle, bearing, time);
		
		computeLanding();
		
		return time;
	}
	
	/**
	 * Clamped to [3, 6]: 2 becomes 3 and 8 becomes 6.
	 */
	public final void setSpeed(float speed)
	{
		if(speed < 3.0F)
			speed = 3.0F;
		else if(speed > 6.0F)
			speed = 6.0F;
		
		this.speed = speed;
	}
}
