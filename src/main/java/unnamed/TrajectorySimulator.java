package unnamed;

public final class TrajectorySimulator
{
	private Vec2 position = new Vec2();
	private Vec2 peak = new Vec2();
	private Vec2 launchPoint = new Vec2();
	
	
	//relative since last frame
	
	private Vec2 previousFrame = new Vec2();
	
	
	public Vec3 velocity = new Vec3();
	private Vec3 peakVelocity = new Vec3();
	private Vec3 launchVelocity = new Vec3();
	private Vec3 velocityDelta = new Vec3();
	
	
	//landing point and velocity
	
	private Vec2 landingPoint = new Vec2();
	private Vec3 landingVelocity = new Vec3();
	
	
	//launch speed in cartesian coordinates
	
	private float velocityX;
	private float velocityY;
	
	
	//direction vector
	
	private float directionX;
	private float directionY;
	
	
	public float time;
	public float distance;
	public boolean landed;
	
	public float range;
	
	
	//aiming
	
	public float elevation;
	private float heading;
	
	public ShotParams steering;
	public boolean steerable;
	
	
	private float residual;
	private float decayRate;
	private float launchSpeed;	// initial launch speed
	public float speed;		// speed factor
	public float flightTime;
	public int bounceCount;
	
	public boolean active;
	public boolean visible;
	
	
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
	
	
	private static float referenceRange;
	
	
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
	
	
	public final void setLaunchPoint(float x, float y)
	{
		launchPoint.x = x;
		launchPoint.y = y;
		launchVelocity = fromIsometric(launchPoint);
	}
	
	private final void setLaunchPoint(Vec2 point)
	{
		launchPoint.copyFrom(point);
		launchVelocity = fromIsometric(launchPoint);
	}
	
	public final Vec2 getPosition()
	{
		Vec2 _position = new Vec2();
		
		_position.x = MathUtil.round(position.x);
		_position.y = MathUtil.round(position.y);
		
		return _position;
	}
	
	public final Vec2 getLaunchPoint()
	{
		Vec2 _position = new Vec2();
		_position.copyFrom(launchPoint);
		
		return _position;
	}
	
	public final Vec2 getPeak()
	{
		Vec2 _peak = new Vec2();
		
		_peak.x = MathUtil.round(peak.x);
		_peak.y = MathUtil.round(peak.y);
		
		return _peak;
	}
	
	private final void setLaunchSpeed(float speed)
	{
		launchSpeed = speed;
		
		velocityX = launchSpeed * MathUtil.cos(elevation);
		velocityY = launchSpeed * MathUtil.sin(elevation);
		
		directionX = velocityX * MathUtil.cos(heading);
		directionY = velocityX * MathUtil.sin(heading);
	}
	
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
	
	public final void reset()
	{
		active = false;
		visible = false;
		
		time = 0.0F;
		distance = 0.0F;
		range = 0.0F;
		residual = 0.0F;
		flightTime = 0.0F;
		bounceCount = 0;
		
		steering.reset();
		position.reset();
		velocity.reset();
		peak.reset();
		peakVelocity.reset();
		launchPoint.reset();
		launchVelocity.reset();
		previousFrame.reset();
		velocityDelta.reset();
		landingPoint.reset();
		landingVelocity.reset();
		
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
	
	public final void setFrameColor(int color)
	{
		if(color != 0)
			frameColor = color;
	}
	
	private final void launch(float speed, float angle, float bearing, float time)
	{
		this.time = 0.0F;
		range = 0.0F;
		
		landed = false;
		
		position.reset();
		velocity.reset();
		peakVelocity.reset();
		peak.reset();
		previousFrame.reset();
		velocityDelta.reset();
		
		setAim(angle, bearing);
		setLaunchSpeed(speed);
		
		range = MathUtil.abs(velocityY * 0.2F);
		
		if(time >= 0.05F && time <= range)
		{
			this.time = time;
			distance = this.time;
		}
		
		residual = velocityY * velocityY * 0.25F * 0.2F;
		
		peakVelocity.vx = directionX * range;
		peakVelocity.vy = directionY * range;
		peakVelocity.vz = 0.0F;
		
		peakVelocity.add(launchVelocity);
		peak = toIsometric(peakVelocity);
		
		velocity = positionAt(this.time, launchVelocity, launchSpeed, elevation, heading);
		
		position = toIsometric(velocity);
		
		
		// horizontal travel of the whole arc; the result is not used
		float vx = launchSpeed * MathUtil.cos(elevation);
		float dx = vx * MathUtil.cos(heading);
		float dy = vx * MathUtil.sin(heading);
		float arcTime = MathUtil.abs(launchSpeed * MathUtil.sin(elevation) * 0.2F);
		dx *= arcTime;
		dy *= arcTime;
		
		Math.sqrt(dx * dx + dy * dy);
		
		frame.set(0, 0, areaWidth, areaHeight);
		
		resetBounds();
		updateBounds(bounds);
		
		frame.x = (int)MathUtil.round(position.x);
		frame.y = (int)MathUtil.round(position.y);
	}
	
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
	
	public final void fireWithSteering(Vec2 origin, float speed, float angle, float bearing, float time, ShotParams steering)
	{
		distance = 0.0F;
		bounceCount = 0;
		
		this.steering.copyFrom(steering);
		
		decayRate = 0.4F;
		setSpeed(this.steering.weight);
		
		setLaunchPoint(origin.x, origin.y);
		
		launch(speed, angle, bearing, time);
		
		computeLanding();
	}
	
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
			
			velocity.copyFrom(peakVelocity);
			position.copyFrom(peak);
			
			previousFrame.reset();
			velocityDelta.reset();
			
			resetBounds();
			
			frame.x = (int)MathUtil.round(position.x);
			frame.y = (int)MathUtil.round(position.y);
			bounceCount++;
		}
		
		if(!landed)
		{
			previousFrame.set(frame.x, frame.y);
			velocityDelta.copyFrom(velocity);
			
			velocity.vx = directionX * time;
			velocity.vy = directionY * time;
			velocity.vz = velocityY * time - 5.0F * time * time;
			
			velocity.add(launchVelocity);
			position = toIsometric(velocity);
			
			velocityDelta.vx = velocity.vx - velocityDelta.vx;
			velocityDelta.vy = velocity.vy - velocityDelta.vy;
			velocityDelta.vz = velocity.vz - velocityDelta.vz;
			
			frame.x = (int)MathUtil.round(position.x);
			frame.y = (int)MathUtil.round(position.y);
			previousFrame.x = frame.x - previousFrame.x;
			previousFrame.y = frame.y - previousFrame.y;
		}
		
		// bounce: relaunch from the landing point with the steering input or the decayed energy
		if(steerable && landed)
				if(steering.ended)
				{
					float turn = steering.offset * (elevation * 0.0085F);
					steering.offset = heading + turn;
					
					setAim(steering.angle, steering.offset);
					
					if(steering.startAngle > 0.59F)
					{
						setLaunchPoint(peak);
						launchSpeed = steering.startAngle;
						launch(launchSpeed, elevation, heading, 0);
					}else
						landed = true;
					
					steering.reset();
				}else
				{
					float bounceSpeed = estimateFlightTime(residual * decayRate, elevation);
					
					if(bounceSpeed > 0.59F)
					{
						setLaunchPoint(peak);
						launchSpeed = bounceSpeed;
						launch(launchSpeed, elevation, heading, 0);
					}else
						landed = true;
				}
		
		updateBounds(bounds);
	}
	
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
	
	public static final Vec3 fromIsometric(Vec2 position)
	{
		Vec3 _position = new Vec3();
		_position.vx = position.x + position.y;
		_position.vy = -(position.y * 1.41421F);
		_position.vz = 0;
		
		return _position;
	}
	
	public static final Vec2 toIsometric(Vec3 position)
	{
		Vec2 _position = new Vec2();
		float Y0 = position.vy * 0.70711F;
		_position.x = position.vx + Y0;
		_position.y = -(Y0 + position.vz);
		
		return _position;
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
		
		if(angle == 0.0F && v0.vx > v1.vx)
			angle += 180.0F;
		
		return angle;
	}
	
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
	
	public static final float speedForRange(float distance, float angle)
	{
		return (float)Math.sqrt((distance * 10.0F) / MathUtil.sin(angle * 2.0F));
	}
	
	private static final float estimateFlightTime(float energy, float angle)
	{
		return 2.0F * (float)Math.sqrt(energy * 5.0F) / MathUtil.sin(angle);
	}
	
	private final void computeLanding()
	{
		landingPoint.reset();
		landingVelocity.reset();		
		flightTime = range;		
		landingVelocity.copyFrom(peakVelocity);
		landingPoint.copyFrom(peak);
		
		if(!steerable)
		{
			landingPoint.x = MathUtil.round(landingPoint.x);
			landingPoint.y = MathUtil.round(landingPoint.y);
			landingVelocity.vx = MathUtil.round(landingVelocity.vx);
			landingVelocity.vy = MathUtil.round(landingVelocity.vy);
			return;
		}
		
		float bearing = heading;
		float elevation = this.elevation;
		float energy = residual;
		float step;
		
		ShotParams shotParams = new ShotParams();
		shotParams.copyFrom(steering);
		
		if(shotParams.ended)
		{
			shotParams.offset = bearing + shotParams.offset * (elevation * 0.0085F);
			bearing = shotParams.offset;
			elevation = shotParams.angle;
			energy = peakHeight(shotParams.startAngle, elevation);
		}
		
		float C0 = MathUtil.sin(elevation);
		float T0 = C0 * C0;
		T0 = 20.0F / T0;
		float TX = MathUtil.cos(elevation) * MathUtil.cos(bearing);
		float TY = MathUtil.cos(elevation) * MathUtil.sin(bearing);
		
		for(; energy > 0.005F; )
		{
			if(shotParams.ended)
			{
				step = shotParams.startAngle;
				shotParams.reset();
			}else
			{
				energy *= decayRate;
				step = (float)Math.sqrt(T0 * energy);
			}
			
			float dt = MathUtil.abs(step * C0 * 0.2F);
			flightTime += dt;
			
			landingVelocity.vx += TX * step * dt;
			landingVelocity.vy += TY * step * dt;
			landingVelocity.vz = 0.0F;
		}
		
		landingPoint = toIsometric(landingVelocity);
		landingPoint.x = MathUtil.round(landingPoint.x);
		landingPoint.y = MathUtil.round(landingPoint.y);
		landingVelocity.vx = MathUtil.round(landingVelocity.vx);
		landingVelocity.vy = MathUtil.round(landingVelocity.vy);
	}
	
	public final void fillTrajectory(float[][] buf)
	{
		Vec2 point;
		int i = 0;
		
		// the bounce points only: the landing that the launch computed stays
		Vec2 landingPoint = new Vec2();
		Vec3 landingVelocity = new Vec3();
		float flightTime;
		
		landingPoint.reset();
		landingVelocity.reset();		
		flightTime = range;		
		landingVelocity.copyFrom(peakVelocity);
		landingPoint.copyFrom(peak);
		
		buf[i][0] = landingPoint.x;
		buf[i][1] = landingPoint.y;
		buf[i][2] = flightTime;
		
		i++;
		
		if(!steerable)
		{
			return;
		}
		
		float bearing = heading;
		float elevation = this.elevation;
		float energy = residual;
		float step;
		
		ShotParams shotParams = new ShotParams();
		shotParams.copyFrom(steering);
		
		if(shotParams.ended)
		{
			shotParams.offset = bearing + shotParams.offset * (elevation * 0.0085F);
			bearing = shotParams.offset;
			elevation = shotParams.angle;
			energy = peakHeight(shotParams.startAngle, elevation);
		}
		
		float C0 = MathUtil.sin(elevation);
		float T0 = C0 * C0;
		T0 = 20.0F / T0;
		float TX = MathUtil.cos(elevation) * MathUtil.cos(bearing);
		float TY = MathUtil.cos(elevation) * MathUtil.sin(bearing);
		
		for(; i < buf.length && energy > 0.05F; i++)
		{
			if(shotParams.ended)
			{
				step = shotParams.startAngle;
				shotParams.reset();
			}else
			{
				energy *= decayRate;
				step = (float)Math.sqrt(T0 * energy);
			}
			
			float dt = MathUtil.abs(step * C0 * 0.2F);
			flightTime += dt;
			
			landingVelocity.vx += TX * step * dt;
			landingVelocity.vy += TY * step * dt;
			landingVelocity.vz = 0.0F;
			
			point = toIsometric(landingVelocity);
			buf[i][0] = point.x;
			buf[i][1] = point.y;
			buf[i][2] = flightTime;
		}
	}
	
	public final Vec2 getLandingPoint()
	{
		Vec2 position = new Vec2();
		position.copyFrom(landingPoint);
		
		return position;
	}
	
	public static final float peakHeight(float velocity, float angle)
	{
		velocity *= MathUtil.sin(angle);
		return velocity * velocity * 0.25F * 0.2F;
	}
	
	private static final float heightAt(float t, float velocity, float angle)
	{
		velocity *= MathUtil.sin(angle);
		
		if(t >= velocity * 0.2F || t < 0.05F)
			return 0;
		
		return velocity * t - 5.0F * t * t;
	}
	
	private final void resetBounds()
	{
		bounds.set(0, 0, areaWidth, areaHeight);
		referenceRange = peakHeight(70.0F, 85.0F);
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
	
	private final void updateBounds(Rect2 bounds)
	{
		pixelScale = velocity.vz / referenceRange;
		scaledWidth = areaWidth * pixelScale;
		
		bounds.width = areaWidth - (int)MathUtil.round(scaledWidth);
		
		if(bounds.width < minWidth)
			bounds.width = minWidth;
		else if(bounds.width > areaWidth)
			bounds.width = areaWidth;
		
		bounds.height = bounds.width;
		
		bounds.x = (int)MathUtil.round(position.x);
		bounds.y = (int)MathUtil.round(position.y + velocity.vz);
	}
	
	private static final float clearanceAt(float distance, float velocity, float angle)
	{
		velocity *= MathUtil.sin(angle);
		float peak = velocity * 0.2F * 0.5F;
		
		if(distance > peak * velocity
				|| distance > (velocity * peak) - (5.0F * peak * peak))
				return 0;
		
		return peak - (float)Math.sqrt(peak*peak - (distance * 0.2F));
	}
	
	public final float hitDistance(Vec2 target, float[] height)
	{
		Vec2 position = new Vec2();
		Vec3 velocity = new Vec3();
		
		float time = range;
		float heading = this.heading;
		float elevation = this.elevation;
		float energy = residual;
		
		velocity.copyFrom(peakVelocity);
		position.copyFrom(peak);
		height[0] = 0.0F;
		
		float t1 = planarDistance(launchPoint, target);
		float t2 = planarDistance(launchPoint, landingPoint);
		
		float t0 = planarDistance(launchPoint, peak);
		
		if(MathUtil.abs(t2 - t1) <= 0.5F)
		{
			height[0] = 0.0F;
			return flightTime;
		}
		
		if(t1 <= t0)
		{
			float hitTime = requiredSpeed(planarDistance(launchVelocity, fromIsometric(target)), launchSpeed, elevation, heading);
			height[0] = heightAt(hitTime, launchSpeed, elevation);
			return hitTime;
		}
		
		if(t1 > t2 + 0.5F)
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
		
		if(local.ended)
		{
			local.offset = heading + local.offset * (elevation * 0.0085F);
			heading = local.offset;
			elevation = local.angle;
			energy = peakHeight(local.startAngle, elevation);
		}
		
		C0 = MathUtil.sin(elevation);
		T0 = C0 * C0;
		T0 = 20.0F / T0;
		TX = MathUtil.cos(elevation) * MathUtil.cos(heading);
		TY = MathUtil.cos(elevation) * MathUtil.sin(heading);
		
		dt = this.range;
		
		Vec2 prev = new Vec2();
		prev.copyFrom(peak);
		
		for(; energy > 0.005F; )
		{
			if(local.ended)
			{
				step = local.startAngle;
				local.reset();
			}else
			{
				energy *= decayRate;
				step = (float)Math.sqrt(T0 * energy);
			}
			
			t0 = MathUtil.abs(step * C0) * 0.2F;
			time += t0;
			
			velocity.vx += TX * step * t0;
			velocity.vy += TY * step * t0;
			velocity.vz = 0.0F;
			
			position = toIsometric(velocity);
			
			if(t1 <= planarDistance(launchPoint, position))
			{
				float hitTime = requiredSpeed(planarDistance(fromIsometric(prev), fromIsometric(target)), step, elevation, heading);
				height[0] = heightAt(hitTime, step, elevation);
				return hitTime + dt;
			}
			
			prev.copyFrom(position);
			dt = time;
		}
		
		height[0] = 0.0F;
		return flightTime;
	}
	
	private static final Vec3 positionAt(float distance, Vec3 peak, float velocity, float pitch, float heading)
	{
		Vec3 target = new Vec3();
		target.reset();
		
		float VX = velocity * MathUtil.cos(pitch);
		float VY = velocity * MathUtil.sin(pitch);
		
		float TX = VX * MathUtil.cos(heading);
		float TY = VX * MathUtil.sin(heading);
		
		float peakDistance = MathUtil.abs(VY * 0.2F);
		
		if(distance >= 0 && distance <= peakDistance)
		{
			target.vx = TX * distance;
			target.vy = TY * distance;
			target.vz = VY * distance - 5.0F * distance * distance;
			
			if(target.vz < 0.05F)
				target.vz = 0.0F;
			
			target.add(peak);
		}
		
		return target;
	}
	
	public static final float requiredSpeed(float distance, float speed, float pitch, float azimuth)
	{
		float VX = speed * MathUtil.cos(pitch);
		
		float TX = VX * MathUtil.cos(azimuth);
		float TY = VX * MathUtil.sin(azimuth);
		
		return (float)Math.sqrt((distance * distance) / (TX * TX + TY * TY));
	}
	
	public final float solveAim(float speed, float angle, float bearing)
	{
		Vec3 target = new Vec3();
		Vec3 local;
		
		float velocity = 0.0F;
		Vec2 position = new Vec2();
		
		target.copyFrom(this.velocity);
		position.copyFrom(this.position);
		
		if(peakHeight(speed, angle) < target.vz * 1.5F)
			velocity = estimateFlightTime(target.vz * 3.0F, angle);
		
		if(velocity > 0.59F)
			speed = velocity;
		
		float time = clearanceAt(target.vz, speed, angle);
		local = positionAt(time, target, speed, angle, bearing);
		local.subtract(target);
		target.subtract(local);
		
		setLaunchPoint(toIsometric(target));
		
		launch(speed, angle, bearing, time);
		
		computeLanding();
		
		return time;
	}
	
	public final float solveAimFast(float distance, float angle, float bearing)
	{
		Vec3 target = new Vec3();
		Vec3 local;
		
		Vec2 position = new Vec2();
		
		target.copyFrom(this.velocity);
		position.copyFrom(this.position);
		
		float pitch = speedForRange(distance, angle);
		
		float time = clearanceAt(target.vz, pitch, angle);
		local = positionAt(time, target, pitch, angle, bearing);
		local.subtract(target);
		target.subtract(local);
		
		setLaunchPoint(toIsometric(target));
		
		launch(pitch, angle, bearing, time);
		
		computeLanding();
		
		return time;
	}
	
	public final void setSpeed(float speed)
	{
		if(speed < 3.0F)
			speed = 3.0F;
		else if(speed > 6.0F)
			speed = 6.0F;
		
		this.speed = speed;
	}
}
