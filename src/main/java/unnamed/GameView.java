/*
 * Runs a limited-overs cricket match as a state machine: each frame, tick advances the current
 * state (AIM, BOWL, HIT, FLIGHT, OVER, CARD), animates the players and draws the frame. A ball is
 * aimed with the pitch marker and flown by the TrajectorySimulator from the bowler's hand to the
 * pitch and on to the bat. It is struck by swing, from a key or the computer's timed swing, judged
 * into an outcome, and written into the scorecard by record, which then moves batsmen, overs and
 * innings on. endInnings stores the first-innings totals or settles the match and, in a
 * tournament, the round through playRound. The match and the tournament are saved at each over's
 * end, on leaving, at the innings break and when the match ends.
 */
package unnamed;

// The match: the ground and its players, one ball after another, and the scorecard.
// Points are ground-image pixels (FieldSetSelector, Renderer.drawPitchMarks); the camera is view.origin.
public final class GameView {
    /**
     * The constructor sets it to (0, 12); its posY is the height at which enter starts the board
     * animation.
     */
    public static Point anchor = new Point();
    public static int chosenFieldSet;
    public GameState gameState = new GameState();
    public int busy;
    public int mode = 1;
    /**
     * One row per fielder 0-10: x, y and heading, in that order.
     */
    public int[][] fielderSpots;
    public View view = new View();
    public Panel panel = new Panel();
    public Board board = new Board();

    // where the striker stands and the bowler lets go
    static final int BAT_X = 285, BAT_Y = 268, BOWL_X = 410, BOWL_Y = 262;
    // a fielder runs 70 px a second; a run takes 1.5 s
    static final float RUN_SPEED = 70.0F, RUN_TIME = 1.5F;
    /**
     * The ball's states in order: AIM the marker, BOWL the delivery to the pitch, HIT the ball
     * coming to the bat, FLIGHT a struck ball, OVER the pause before the next ball, CARD the
     * scorecard. draw relies on AIM, BOWL and HIT being the three lowest values.
     */
    private static final int AIM = 0, BOWL = 1, HIT = 2, FLIGHT = 3, OVER = 4, CARD = 5;

    TurnState turn = new TurnState();
    Ball2 pitch;
    FieldSetSelector field;
    TrajectorySimulator sim = new TrajectorySimulator();
    ShotParams shot = new ShotParams();
    /**
     * Thirteen players: 0-10 the fielding side, 11 the striker's figure at the bat, and 12 the
     * other batsman, beside the bowler's release point.
     */
    Unit[] men = new Unit[13];
    private FrameTimer clock = new FrameTimer();
    /**
     * Sized to the 700 by 460 ground that draw clamps the camera to; the ball is drawn through it.
     */
    private Renderer groundRenderer = new Renderer(700, 460);
    private Sprite ground = new Sprite();
    /**
     * striker, nonStriker and bowler are indexes into the scorecard; innings is 0 or 1;
     * runsThisOver counts this over's runs, extras included, so that record can flag a maiden.
     */
    int striker, nonStriker, bowler, innings, runsThisOver;
    int state;
    /**
     * Milliseconds since the last setState; FLIGHT and OVER time against it.
     */
    private long stateTime;
    /**
     * 0 for a legal ball, 64 for a wide, 128 for the other illegal ball; the same bits go into the
     * ball's flags.
     */
    private int extra;
    private int runs;
    /**
     * 0 before any shot, -2 a swing far out of time, -1 runs or a dot ball, 2 bowled, 4 caught,
     * 256 a four, 512 a six; positive values also go into the flags.
     */
    private int outcome;
    private int chaser = -1;
    /**
     * -1 when the computer batsman leaves the ball; otherwise the seconds before the ball reaches
     * the bat at which it swings, from 0 to 0.29.
     */
    private float cpuSwing;
    private Vec2 spot = new Vec2();
    /**
     * Where the struck ball comes to rest, or the catch point when it is caught; the chasing
     * fielder runs here.
     */
    private Vec2 rest = new Vec2();
    private String line = "";
    /**
     * The line last handed to the status bar, kept so that draw can compare it by reference.
     */
    private String shown;
    private TextPanel result = new TextPanel();

    /**
     * Builds the pitch marker and the field-set selector around this view, places the board panel,
     * gives the result panel font 2, and makes all thirteen players.
     */
    public GameView() {
        this.pitch = new Ball2(this);
        this.field = new FieldSetSelector(this);
        this.panel.area.set(176, 22, 50, 0);
        anchor.set(0, 12);
        PanelStyle style = new PanelStyle();
        style.font = 2;
        this.result.applyStyle(style);
        for (int i = 0; i < this.men.length; i++) {
            this.men[i] = new Unit(Layer.game);
        }
    }

    // places the fielders at the field set
    public final void update() {
        // The null check ends the loop before any spot is read while no field set has been
        // applied.
        for (int i = 0; this.fielderSpots != null && i < 11; i++) {
            this.men[i].setPosition(this.fielderSpots[i][0], this.fielderSpots[i][1]);
            this.men[i].heading = this.fielderSpots[i][2];
            this.men[i].startIdle();
        }
        // Forgetting the chaser keeps chase idle until judge picks a fielder.
        this.chaser = -1;
    }

    final boolean userBats() {
        return battingTeam() == GameScreen2.playerTeam;
    }

    final int battingTeam() {
        // The player's team bats now exactly when "it bats first" equals "this is innings 0".
        // Example: the player bats first and innings is 1, so true == false gives false, and the
        // opponent bats.
        return (GameScreen2.battingFirst == GameScreen2.playerTeam) == (this.innings == 0) ? GameScreen2.playerTeam : GameScreen2.opponentTeam;
    }

    private int fieldingTeam() {
        return battingTeam() == GameScreen2.playerTeam ? GameScreen2.opponentTeam : GameScreen2.playerTeam;
    }

    // the enter hook: the art, then a new match or the saved one
    final void enter(boolean resume) {
        // On a resumed entry nothing below runs; only the clock and the key state are reset.
        if (!resume) {
            // The art loads once; while the marker is ready, later matches reuse the ground, the
            // marker and the board.
            if (!this.pitch.marker.isReady()) {
                this.ground.load(33794);
                this.pitch.marker.initSingle(33795, 33796);
                this.board.animation.initSingle(33797, 33798);
                this.board.animation.start(0, 0, this.panel.area.x + (this.panel.area.width >> 1) - 5, anchor.posY);
            }
            // Continue: the scorecard and live values come from the mode's save slot, the players
            // at the crease and the bowler from that scorecard, and the tournament from its saved
            // copy.
            if (Layer.game.resumeSaved) {
                SaveManager.getInstance().slots.matches[Layer.game.gameMode].restore(this.turn.scorecard, this.gameState);
                GameScreen2.teams.setSelection(0, GameScreen2.playerTeam);
                GameScreen2.teams.setSelection(1, GameScreen2.opponentTeam);
                this.innings = GameScreen2.innings;
                this.striker = this.turn.scorecard.striker;
                this.nonStriker = this.turn.scorecard.nonStriker;
                this.bowler = this.turn.scorecard.bowler;
                this.runsThisOver = this.gameState.runsThisOver;
                this.turn.locked = false;
                // Cleared so that the next entry starts a fresh match unless Continue is chosen
                // again.
                Layer.game.resumeSaved = false;
                GameScreen2.tournament.copyFrom(SaveManager.getInstance().slots.tournament);
            } else {
                // In a tournament the opponent is the current round's fixture.
                if (Layer.game.gameMode == 1) {
                    GameScreen2.opponentTeam = fixture(GameScreen2.tournament);
                }
                newMatch();
            }
            // Order matters: loadTeams colours the sides from innings, set above; the field set is
            // applied before update places the fielders, and startBall comes last.
            this.gameState.running = true;
            loadTeams();
            this.field.applyFieldSet(GameScreen2.fieldSet);
            update();
            ResourceLoader.unloadPack();
            startBall();
        }
        // Runs on every entry, resumed or not, together with clearing the held keys.
        this.clock.reset();
        GameScreen.getInstance().clearKeyState();
        GameScreen.loading = false;
    }

    // a match at its first ball, the player's team batting
    private void newMatch() {
        GameScreen2.teams.setSelection(0, GameScreen2.playerTeam);
        GameScreen2.teams.setSelection(1, GameScreen2.opponentTeam);
        // A fresh GameState drops the last match's totals, flags and done mark; only the overs
        // setting is carried over.
        this.gameState = new GameState();
        this.gameState.overs = GameScreen2.overs;
        // Here the player's team bats first, so innings 0 is the user's innings.
        GameScreen2.battingFirst = GameScreen2.playerTeam;
        GameScreen2.innings = 0;
        this.innings = 0;
        startInnings();
    }

    private void startInnings() {
        // The openers are batsmen 0 and 1 and the bowler is 0; the field set is 4 when the user
        // bats, otherwise 1 to 3 at random.
        this.turn.newInnings(battingTeam(), fieldingTeam());
        this.striker = 0;
        this.nonStriker = 1;
        this.bowler = 0;
        this.runsThisOver = 0;
        this.field.chooseFieldSet(userBats() ? 4 : 1 + GameScreen2.randomBelow(3));
    }

    // the players in their teams' colours: fielders 0-10, batsmen 11 and 12
    private void loadTeams() {
        ImageLoader loader = new ImageLoader();
        Animation[] sides = new Animation[2];
        // Side 0 takes the fielding team's colours and side 1 the batting team's, both from image
        // 33793, over the same animation 33792.
        for (int side = 0; side < 2; side++) {
            sides[side] = new Animation();
            sides[side].tiles = new Sprite[] { new Sprite() };
            loader.load(33793, side == 0 ? fieldingTeam() : battingTeam());
            sides[side].tiles[0].image = loader.image;
            sides[side].load(33792);
        }
        for (int i = 0; i < this.men.length; i++) {
            // Players below index 11 copy the fielding side's animation; 11 and 12 copy the
            // batting side's.
            this.men[i].animator.copyAll(sides[i < 11 ? 0 : 1]);
        }
    }

    final void startBall() {
        // Clears the last ball's flags, dismissal, extra, runs, outcome and flight, and puts the
        // fielders and batsmen back. handleKey steers the marker only while the user bowls, and
        // tick nudges it only while the user bats.
        this.turn.locked = false;
        this.gameState.flags = 0;
        this.gameState.dismissed = -1;
        this.extra = 0;
        this.runs = 0;
        this.outcome = 0;
        this.sim.reset();
        update();
        placeBatsmen();
        if (userBats()) {
            this.pitch.chooseShot();
        } else {
            this.pitch.reset();
        }
        setState(AIM);
    }

    private void placeBatsmen() {
        this.men[11].setPosition(BAT_X, BAT_Y);
        this.men[11].heading = 80.0F;
        this.men[11].startIdle();
        // The non-striker stands 8 px right of and 8 px below the bowler's release point.
        this.men[12].setPosition(BOWL_X + 8, BOWL_Y + 8);
        this.men[12].heading = 80.0F;
        this.men[12].startIdle();
    }

    private void setState(int state) {
        this.state = state;
        // Every change of state restarts stateTime.
        this.stateTime = 0L;
    }

    final void handleKey(int key) {
        // Key 29 leaves the match from any state.
        if (key == 29) {
            leave();
            return;
        }
        // A user swing always sets outcome to non-zero, so the batting user gets one swing a ball.
        // On the card, keys 8, 21 and 27 go on to the second innings or, after the match, to the
        // next fixture and layer 1.
        if (this.state == AIM && !userBats()) {
            this.pitch.move(key);
        } else if (this.state == HIT && userBats() && this.outcome == 0) {
            swing(key);
        } else if (this.state == CARD && (key == 8 || key == 21 || key == 27)) {
            if (this.gameState.done) {
                nextFixture();
                Layer.switchTo(1);
            } else {
                nextInnings();
            }
        }
    }

    private void nextInnings() {
        // innings is set first so that startInnings and loadTeams swap the sides; the save then
        // holds the second innings at its first ball.
        this.innings = 1;
        GameScreen2.innings = 1;
        startInnings();
        loadTeams();
        save();
        startBall();
    }

    // the right soft key: the match is saved and the menu comes back
    final void leave() {
        // At the innings break, leaving moves on to the second innings, which saves; a match in
        // play is saved as it stands; a finished one sets up the next tournament fixture.
        if (this.state == CARD && !this.gameState.done) {
            nextInnings();
        } else if (!this.gameState.done) {
            save();
        } else {
            nextFixture();
        }
        Layer.switchTo(1);
    }

    final void save() {
        // runsThisOver is copied into gameState first, because only gameState and the scorecard go
        // into the mode's slot; the tournament is saved with every match save.
        this.gameState.runsThisOver = this.runsThisOver;
        SaveManager manager = SaveManager.getInstance();
        manager.slots.matches[Layer.game.gameMode].store(this.turn.scorecard, this.gameState);
        manager.slots.tournament.copyFrom(GameScreen2.tournament);
        manager.save();
    }

    // The tournament: the player's team plays the three others of its group, one a round, while
    // the other two play each other without play. The next opponent, fixing the fixtures first.
    static int fixture(Bank tournament) {
        // A negative opponent in the first fixture means none is set yet. The group is the block
        // of four teams holding the player's team, found by clearing the two low bits. Example:
        // team 6 gives group 4 and fixtures 4, 5 and 7, each with result -1.
        if (tournament.fixtures[0].x < 0) {
            int group = GameScreen2.playerTeam & ~3;
            for (int round = 0, team = group; team < group + 4; team++) {
                if (team != GameScreen2.playerTeam) {
                    tournament.fixtures[round++].set(team, -1);
                }
            }
        }
        // The round picks the fixture: 0, 1 or 2.
        return tournament.fixtures[tournament.round].x;
    }

    // the result of the player's fixture (0 lost, 1 tied, 2 won) and of the round's other match;
    // after the last round, the team with the most points wins
    static String playRound(Bank tournament, int result) {
        int round = tournament.round;
        tournament.fixtures[round].y = result;
        // A win is worth 2 and a tie 1 each, so the opponent gets 2 - result. Example: a loss (0)
        // gives the opponent 2.
        tournament.points[GameScreen2.playerTeam] += result;
        tournament.points[tournament.fixtures[round].x] += 2 - result;
        int first = -1;
        // The two fixtures not played this round are the group's other pair; a coin toss gives one
        // of them 2 points.
        for (int i = 0; i < 3; i++) {
            if (i != round) {
                int team = tournament.fixtures[i].x;
                if (first < 0) {
                    first = team;
                } else {
                    tournament.points[GameScreen2.randomBelow(2) == 0 ? first : team] += 2;
                }
            }
        }
        // Every team of the group has played one more match.
        for (int team = GameScreen2.playerTeam & ~3, end = team + 4; team < end; team++) {
            tournament.played[team]++;
        }
        tournament.round++;
        // Until the third round is done, nothing is added to the result line.
        if (tournament.round < 3) {
            return "";
        }
        tournament.stage = 1;
        // A team replaces the one held only with strictly more points, so the player's team keeps
        // a tie it shares with teams after it.
        int best = GameScreen2.playerTeam;
        for (int team = GameScreen2.playerTeam & ~3, end = team + 4; team < end; team++) {
            if (tournament.points[team] > tournament.points[best]) {
                best = team;
            }
        }
        // Team names are the messages from 161 on, indexed by team.
        return ". " + GameScreen2.messages[best + 161] + GameScreen2.messages[126];
    }

    // after a tournament match, the next fixture waits in the save slot at its first ball
    private void nextFixture() {
        Bank tournament = GameScreen2.tournament;
        // Only a tournament still at stage 0 has a next fixture; otherwise the slot stays as
        // endInnings reset it.
        if (Layer.game.gameMode != 1 || tournament.stage != 0) {
            return;
        }
        GameScreen2.opponentTeam = fixture(tournament);
        newMatch();
        save();
    }

    // one frame: the game moves on, then it is drawn
    final void tick() {
        this.clock.tick();
        long ms = this.clock.elapsedMs;
        float dt = this.clock.getDelta();
        // stateTime adds the frame clock's milliseconds.
        this.stateTime += ms;
        switch (this.state) {
        case AIM:
            if (userBats()) {
                this.pitch.nudgeToTarget();
            }
            this.pitch.update(ms);
            // Once the marker reports it is finished, the ball is bowled from where the marker
            // stopped.
            if (this.pitch.isFinished()) {
                deliver();
            }
            break;
        case BOWL:
            this.sim.update(dt);
            // At the pitch, the same simulator is re-aimed from the spot to just short of the
            // striker, 16 px lower for a wide. The computer's swing is then decided: 15 in 100 it
            // leaves the ball.
            if (this.sim.landed) {
                // from the pitch to the bat; a wide passes out of reach
                Vec2 bat = new Vec2();
                bat.set(BAT_X - 10, BAT_Y + (this.extra == 64 ? 16 : 0));
                this.sim.aimAt(this.spot, bat, 10.0F);
                this.sim.active = true;
                this.cpuSwing = GameScreen2.randomBelow(100) < 15 ? -1.0F : GameScreen2.randomBelow(30) / 100.0F;
                setState(HIT);
            }
            break;
        case HIT:
            this.sim.update(dt);
            // The computer swings once the ball is within cpuSwing seconds of the bat, never at a
            // wide, with a random direction key. Since cpuSwing is at most 0.29, the swing is
            // within 0.35 s and always reaches FLIGHT.
            if (!userBats() && this.extra != 64 && this.cpuSwing >= 0.0F && toBat() <= this.cpuSwing) {
                int[] keys = { 1, 2, 5, 6, 8, 17, 19, 23, 25 };
                swing(keys[GameScreen2.randomBelow(keys.length)]);
            }
            // The state check skips the miss when a swing this frame has moved to FLIGHT; a ball
            // that lands unstruck, including after a -2 swing, is a miss.
            if (this.state == HIT && this.sim.landed) {
                miss();
            }
            break;
        case FLIGHT:
            this.sim.update(dt);
            chase(dt);
            // A struck ball is recorded once it has landed and 800 ms have passed since the shot,
            // or 2.5 s after the shot in any case.
            if ((this.sim.landed && this.stateTime > 800L) || this.stateTime > 2500L) {
                record();
            }
            break;
        case OVER:
            // A 600 ms pause between balls.
            if (this.stateTime > 600L) {
                startBall();
            }
            break;
        }
        // Players animate in every state before the frame is drawn.
        for (int i = 0; i < this.men.length; i++) {
            this.men[i].update(ms);
        }
        draw(ms);
    }

    // seconds until the ball reaches the bat
    private float toBat() {
        // The path still to go over the speed; for example (100 - 60) / 200 gives 0.2.
        return (this.sim.range - this.sim.time) / this.sim.speed;
    }

    // where the marker lies in the aiming box: across is the line, down the length
    private void deliver() {
        Rect2 box = this.pitch.getBounds();
        Point at = this.pitch.getPosition();
        // A box with no width or height counts as its middle, 0.5, on that axis.
        float across = box.width > 0 ? (at.posX - box.x) / (float) box.width : 0.5F;
        float down = box.height > 0 ? (at.posY - box.y) / (float) box.height : 0.5F;
        if (userBats()) {
            // When the computer bowls, extras come by chance: dice 0-2 give a wide and 3-5 the
            // other extra, 3% each.
            int dice = GameScreen2.randomBelow(100);
            this.extra = dice < 3 ? 64 : dice < 6 ? 128 : 0;
        } else {
            // When the user bowls, the outer tenth on either side across is a wide, and the top 5%
            // down gives the other extra.
            this.extra = across < 0.1F || across > 0.9F ? 64 : down < 0.05F ? 128 : 0;
        }
        // Down 0 pitches at x 400 and down 1 at 300, towards the bat at 285; across moves y up to
        // 8 px either side of 267. Example: across 0.75 and down 0.5 give (350, 271).
        this.spot.set(400.0F - down * 100.0F, BAT_Y - 1 + (across - 0.5F) * 16.0F);
        Vec2 hand = new Vec2();
        hand.set(BOWL_X, BOWL_Y);
        // newBall resets the simulator, so it must come before aimAt.
        newBall();
        this.sim.aimAt(hand, this.spot, 8.0F);
        setState(BOWL);
    }

    // a shot along the key's direction; its timing gives the angle, the power and the height
    final void swing(int key) {
        float early = toBat();
        // More than 0.35 s early is marked -2 and the state stays HIT, so the ball flies on and
        // miss decides the ball.
        if (early > 0.35F) {
            // far out of time: a miss
            this.outcome = -2;
            return;
        }
        int dx = 1, dy = 0;
        // Keys give eight directions from the bat; any other key keeps the default (1, 0).
        switch (key) {
        case 1: case 18: dx = 0; dy = -1; break;
        case 6: case 24: dx = 0; dy = 1; break;
        case 2: case 20: dx = -1; break;
        case 17: dx = -1; dy = -1; break;
        case 19: dy = -1; break;
        case 23: dx = -1; dy = 1; break;
        case 25: dy = 1; break;
        }
        // Under 0.06 s early is bar 2, under 0.16 s bar 1, otherwise 0; quality falls from 1 for
        // perfect timing to 0 at 0.35 s. Example: 0.07 s early gives bar 1 and quality 0.8.
        int bar = early < 0.06F ? 2 : early < 0.16F ? 1 : 0;
        float quality = 1.0F - early / 0.35F;
        Vec2 bat = new Vec2();
        bat.set(BAT_X, BAT_Y);
        Vec2 aim = new Vec2();
        aim.set(BAT_X + dx * 100, BAT_Y + dy * 100);
        // The key's bearing on the ground plus ShotParams' offset for the bar; a negative result
        // is wrapped into 0-360 below.
        float bearing = TrajectorySimulator.angleBetween(TrajectorySimulator.fromIsometric(bat), TrajectorySimulator.fromIsometric(aim))
                + ShotParams.bearingFor(bar, 0);
        // Only bar 2 takes its elevation from the marker's height in the box; the other bars fly
        // at 8.
        float elevation = bar == 2 ? ShotParams.elevationFor(this.pitch.getBounds(), this.pitch.getPosition().posY, 0) : 8.0F;
        this.shot.reset();
        this.shot.timeScale = ShotParams.timeScaleFor((int) (quality * 12), 0);
        newBall();
        this.sim.steerable = true;
        // The range runs from 96 (30% of 320) at quality 0 to 320 at quality 1; quality 0.8 gives
        // 275.2, turned into a launch speed for the elevation.
        this.sim.fireWithSteering(bat, TrajectorySimulator.speedForRange((0.3F + 0.7F * quality) * 320.0F, elevation), elevation, bearing < 0 ? bearing + 360.0F : bearing, 0.0F, this.shot);
        this.men[11].direction = bearing;
        this.men[11].startAttack();
        sound(2);
        // judge runs at the moment of the shot, so the outcome is settled before the flight is
        // shown.
        judge();
        setState(FLIGHT);
    }

    // a white ball with its shadow, in play and drawn
    private void newBall() {
        this.sim.reset();
        this.sim.setSize(4, 2);
        this.sim.setFrameColor(-1);
        this.sim.active = true;
        this.sim.visible = true;
    }

    // what the flight gives: six, caught, four or runs
    private void judge() {
        Vec2 landing = this.sim.getFirstBounce();
        this.rest = this.sim.getRestPoint();
        float air = this.sim.range / this.sim.speed;
        // The fielder nearest the first bounce is the one who may catch it.
        this.chaser = nearest(landing);
        Vec2 bat = new Vec2();
        bat.set(BAT_X, BAT_Y);
        // Landing beyond the boundary ellipse is a six.
        if (outside(landing)) {
            this.outcome = 512;
            this.runs = 6;
        } else if (TrajectorySimulator.planarDistance(bat, landing) > 40.0F
                && distance(this.chaser, landing) <= RUN_SPEED * air + 8.0F) {
            this.outcome = 4;
            // The catcher runs to the landing point instead of the rest point.
            this.rest = landing;
        } else if (outside(this.rest)) {
            this.outcome = 256;
            this.runs = 4;
        } else {
            // Runs count whole 1.5 s spans of the later of the ball's time and the fielder's time
            // to the rest point, plus the distance back to the bat at 200 px a second, capped at
            // 3. Example: 2 s plus 100 px gives 2.5 s, so 1 run.
            this.chaser = nearest(this.rest);
            float ball = this.sim.flightTime / this.sim.speed;
            float fielder = distance(this.chaser, this.rest) / RUN_SPEED;
            float time = (ball > fielder ? ball : fielder) + TrajectorySimulator.planarDistance(this.rest, bat) / 200.0F;
            this.runs = (int) (time / RUN_TIME);
            if (this.runs > 3) {
                this.runs = 3;
            }
            this.outcome = -1;
        }
    }

    static boolean outside(Vec2 p) {
        // Outside the ellipse centred at (350, 310) with half-axes 336 and 133. Example: (700,
        // 310) gives x 1.04, which is outside.
        float x = (p.x - 350.0F) / 336.0F, y = (p.y - 310.0F) / 133.0F;
        return x * x + y * y > 1.0F;
    }

    private float distance(int man, Vec2 p) {
        return TrajectorySimulator.planarDistance(this.men[man].position, p);
    }

    private int nearest(Vec2 p) {
        int best = 0;
        // Only fielders 0-10 take part; on a tie the lower index stays.
        for (int i = 1; i < 11; i++) {
            if (distance(i, p) < distance(best, p)) {
                best = i;
            }
        }
        return best;
    }

    // the chasing fielder runs to the ball
    private void chase(float dt) {
        if (this.chaser < 0) {
            return;
        }
        Unit man = this.men[this.chaser];
        float dx = this.rest.x - man.position.x, dy = this.rest.y - man.position.y;
        float d = (float) Math.sqrt(dx * dx + dy * dy);
        // Within 2 px the fielder stops; each frame it moves at most RUN_SPEED × dt and never past
        // the point.
        if (d > 2.0F) {
            float step = RUN_SPEED * dt > d ? d : RUN_SPEED * dt;
            man.position.x += dx / d * step;
            man.position.y += dy / d * step;
            if (man.state != 2) {
                man.direction = TrajectorySimulator.angleBetween(man.position, this.rest);
                man.startRun();
            }
            // The animation offset follows the new position every frame.
            man.animator.setOffset(man.current, (int) man.position.x, (int) man.position.y);
        }
    }

    // no shot: bowled when the ball was pitched in line with the stumps
    private void miss() {
        // Bowled (2) needs a legal ball pitched in line; anything else is a dot ball (-1).
        this.outcome = this.extra == 0 && inLine(this.pitch.shotCode) ? 2 : -1;
        this.runs = 0;
        record();
    }

    // the middle half of the aiming box across: zone 5, or the halves of zones 1-4 next to the middle
    static boolean inLine(int shotCode) {
        // The code is the zone times ten plus the part. Example: 53 is zone 5 and in line, 12 and
        // 21 are in line, and 11 is not.
        int zone = shotCode / 10, part = shotCode % 10;
        if (zone == 5) {
            return true;
        }
        return zone == 1 || zone == 4 ? part == 2 || part == 3 : part == 1 || part == 4;
    }

    // the ball goes into the scorecard (TurnState), then the batsmen, the over and the innings move on
    final void record() {
        ObjectPool pool = this.turn.scorecard;
        boolean wicket = this.outcome == 2 || this.outcome == 4;
        boolean legal = this.extra == 0;
        // An illegal ball adds one run to the runs off the bat and never counts towards the over.
        int score = this.runs + (legal ? 0 : 1);
        // Example: with 11 legal balls bowled, the next one ends the second over.
        boolean overEnd = legal && (pool.balls + 1) % 6 == 0;
        // Bit 16384 marks a recorded ball and carries the extra and any positive outcome. 1024
        // ends the over, 8192 is a maiden, 2048 means ten wickets down or the overs used up, and
        // 4096 means the chase passed the first innings. Example: 48 runs plus a four against 50
        // reaches 51.
        int flags = 16384 | this.extra | (this.outcome > 0 ? this.outcome : 0);
        if (overEnd) {
            flags |= 1024;
            if (this.runsThisOver + score == 0) {
                flags |= 8192;
            }
        }
        if ((wicket && pool.wickets + 1 == 10) || (overEnd && pool.balls + 1 == this.gameState.overs * 6)) {
            flags |= 2048;
        }
        if (this.innings == 1 && pool.runs + score >= this.gameState.firstInningsRuns + 1) {
            flags |= 4096;
        }
        this.gameState.flags = flags;
        // The flags and the dismissed batsman go into gameState before recordBall; nextBatsman and
        // nextBowler are read from it afterwards.
        this.gameState.dismissed = wicket ? this.striker : -1;
        this.turn.recordBall(score, this.striker, this.nonStriker, this.bowler);
        this.runsThisOver += score;
        this.line = this.extra == 64 ? GameScreen2.messages[116] : this.extra == 128 ? GameScreen2.messages[117]
                : this.outcome == 2 ? GameScreen2.messages[121] : this.outcome == 4 ? GameScreen2.messages[122]
                : this.outcome == 256 ? GameScreen2.messages[114] : this.outcome == 512 ? GameScreen2.messages[115]
                : this.runs == 0 ? GameScreen2.messages[118] : this.runs + GameScreen2.messages[this.runs == 1 ? 119 : 120];
        if (wicket || this.runs >= 4) {
            sound(1);
        }
        // gameState.flags is read after recordBall; without bit 16384 the line becomes message
        // 125.
        if (!this.gameState.hasFlag(16384)) {
            this.line = GameScreen2.messages[125];
        }
        // A ball that ends the innings stops here, with no change of strike or bowler.
        if (this.gameState.hasFlag(2048) || this.gameState.hasFlag(4096)) {
            endInnings();
            return;
        }
        if (wicket) {
            this.striker = this.gameState.nextBatsman;
        }
        // Odd runs swap the strike, and an over's end swaps it again, so a single off the last
        // ball keeps the same striker facing.
        if (this.runs % 2 == 1 && this.outcome != 512) {
            swapEnds();
        }
        if (overEnd) {
            swapEnds();
            this.bowler = this.gameState.nextBowler;
            this.runsThisOver = 0;
            this.line = GameScreen2.messages[123];
        }
        this.turn.setPlayers(this.striker, this.nonStriker, this.bowler);
        // The save comes at each over's end, after the ends and the new bowler are set.
        if (overEnd) {
            save();
        }
        this.sim.active = false;
        setState(OVER);
    }

    private void swapEnds() {
        int other = this.striker;
        this.striker = this.nonStriker;
        this.nonStriker = other;
    }

    private void endInnings() {
        ObjectPool pool = this.turn.scorecard;
        this.sim.visible = false;
        // After the first innings, its totals are kept so that the target is their runs plus one.
        if (this.innings == 0) {
            this.gameState.firstInningsRuns = pool.runs;
            this.gameState.firstInningsWickets = pool.wickets;
            this.gameState.firstInningsBalls = pool.balls;
            this.line = GameScreen2.messages[100];
        } else {
            this.gameState.done = true;
            this.gameState.running = false;
            // Example: the first innings made 50, so the target is 51; 51 or more wins by the
            // wickets left, exactly 50 is a tie, and fewer loses by 50 minus the runs.
            int target = this.gameState.firstInningsRuns + 1;
            if (pool.runs >= target) {
                this.line = GameScreen2.messages[battingTeam() + 161] + GameScreen2.messages[101] + (10 - pool.wickets) + GameScreen2.messages[103];
            } else if (pool.runs == target - 1) {
                this.line = GameScreen2.messages[104];
            } else {
                this.line = GameScreen2.messages[fieldingTeam() + 161] + GameScreen2.messages[101] + (target - 1 - pool.runs) + GameScreen2.messages[102];
            }
            if (Layer.game.gameMode == 1) {
                // The tie is found by comparing the line by reference with message 104, assigned
                // just above. Otherwise the player scores 2 when it batted and reached the target,
                // or fielded and the target was not reached.
                this.line += playRound(GameScreen2.tournament, this.line == GameScreen2.messages[104] ? 1 : battingTeam() == GameScreen2.playerTeam == pool.runs >= target ? 2 : 0);
            }
            SaveManager manager = SaveManager.getInstance();
            // The finished match's slot is reset and the tournament is saved with it, so the slot
            // no longer holds this match.
            manager.slots.matches[Layer.game.gameMode].reset();
            manager.slots.tournament.copyFrom(GameScreen2.tournament);
            manager.save();
        }
        setState(CARD);
    }

    private void sound(int id) {
        if (SoundManager.enabled) {
            Layer.game.sound.playSound((byte) id);
        }
    }

    // the camera follows the ball in flight and rests on the pitch otherwise
    private void draw(long ms) {
        GameScreen2.screen.fill(0xFF000000);
        if (this.state == CARD) {
            drawCard();
            return;
        }
        // The camera centres on the ball in flight, otherwise midway between bat and bowler at the
        // bat's height, clamped to the 700 by 460 ground. Example: a 240-wide screen with the ball
        // at x 100 gives ox 0.
        int cx = this.state == FLIGHT ? this.sim.frame.x : (BAT_X + BOWL_X) / 2;
        int cy = this.state == FLIGHT ? this.sim.frame.y : BAT_Y;
        int ox = clamp(cx - (GameScreen2.screenWidth >> 1), 0, 700 - GameScreen2.screenWidth);
        int oy = clamp(cy - (GameScreen2.screenHeight >> 1), 0, 460 - GameScreen2.screenHeight);
        // The ground, the players and the ball are drawn in ground coordinates; the translation is
        // undone before the overlay.
        Renderer.graphics.translate(-ox, -oy);
        Renderer.drawImage(this.ground, 0, 0, 0, 0, this.ground.width, this.ground.height, 0);
        Renderer.drawPitchMarks(0, 0);
        Unit[] order = new Unit[this.men.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = this.men[i];
            // Players are sorted by their ground y before they are drawn.
            order[i].priority = order[i].position.y;
        }
        Unit.sortByPriority(order);
        for (int i = 0; i < order.length; i++) {
            order[i].animator.drawItem(order[i].current);
        }
        this.sim.draw(this.groundRenderer);
        Renderer.graphics.translate(ox, oy);
        // The aiming box, the board and the marker show only in AIM, BOWL and HIT.
        if (this.state <= HIT) {
            GameScreen2.screen.drawRect(this.pitch.getBounds(), 0xFF1E5A1E, true);
            this.board.animation.drawItem(0);
            this.pitch.draw();
        }
        drawScore();
        int bar = GameScreen2.getStatusBarHeight();
        GameScreen2.statusBar.setBounds(GameScreen2.screenHeight - GameScreen2.getSoftKeyBarHeight() - bar, GameScreen2.screenWidth, bar);
        // A reference comparison: only a newly assigned line restarts the scroller.
        if (this.shown != this.line) {
            this.shown = this.line;
            GameScreen2.statusBar.reset();
            GameScreen2.statusBar.setText(this.line, false);
        }
        GameScreen2.statusBar.update(ms);
        softKeys(-1, 6);
    }

    private static void softKeys(int left, int right) {
        int bar = GameScreen2.getSoftKeyBarHeight();
        // A light grey bar behind the soft-key labels.
        GameScreen2.screen.drawRect(new Rect2(0, GameScreen2.screenHeight - bar, GameScreen2.screenWidth, bar), 0xFFD8D8D8, true);
        GameScreen2.drawSoftKeys(left, right);
    }

    private static int clamp(int v, int low, int high) {
        return v < low ? low : v > high ? high : v;
    }

    // the batting team, runs/wickets and overs
    private String scoreLine() {
        ObjectPool pool = this.turn.scorecard;
        // Overs show as completed overs and balls; 14 balls read 2.2.
        return GameScreen2.messages[battingTeam() + 161] + " " + pool.runs + "/" + pool.wickets + "  "
                + GameScreen2.messages[106] + pool.balls / 6 + "." + pool.balls % 6;
    }

    // the score line, and the target in the second innings
    private void drawScore() {
        String text = scoreLine();
        if (this.innings == 1) {
            text += "  " + GameScreen2.messages[105] + (this.gameState.firstInningsRuns + 1);
        }
        GameScreen2.setTextStyle(GameScreen2.textRenderer, 2, -1);
        GameScreen2.textRenderer.drawText(3, 2, text.getBytes(), 8);
    }

    // the scorecard of the innings: the totals, the result (or the break) broken onto the lines it
    // needs, the batsmen and the bowlers
    private void drawCard() {
        ObjectPool pool = this.turn.scorecard;
        GameScreen2.setTextStyle(GameScreen2.textRenderer, 2, -1);
        int y = 2, h = TextRenderer.getFontHeight((byte) 2);
        GameScreen2.textRenderer.drawText(3, y, scoreLine().getBytes(), 8);
        GameScreen2.setTextBounds(this.result.content, new Rect2(3, y + h, GameScreen2.screenWidth - 6, GameScreen2.screenHeight - y - h));
        this.result.setText(this.line.getBytes());
        // The result panel returns the height it used, which moves the rows down.
        y += this.result.draw() + 2;
        // Room for every batsman, the extras row and every bowler; n counts the rows actually
        // used.
        String[] rows = new String[pool.batsmanCount + 1 + pool.bowlerCount];
        int n = 0;
        for (int i = 0; i < pool.batsmanCount; i++) {
            Frame bat = pool.batsmen[i];
            // A batsman with no balls faced, status 108 and not at the crease is left off.
            if (bat.balls == 0 && bat.status == 108 && i != this.striker && i != this.nonStriker) {
                continue;
            }
            rows[n++] = (i + 1) + ". " + bat.runs + " (" + bat.balls + ") " + bat.fours + "x4 " + bat.sixes + "x6 " + GameScreen2.messages[bat.status];
        }
        rows[n++] = GameScreen2.messages[124] + pool.extras;
        for (int i = 0; i < pool.bowlerCount; i++) {
            RenderState bowling = pool.bowlers[i];
            // A bowler with no balls, wides or noBalls is left off.
            if (bowling.balls + bowling.wides + bowling.noBalls > 0) {
                rows[n++] = "B" + (bowling.player + 1) + ": " + bowling.balls / 6 + "." + bowling.balls % 6 + " - " + bowling.runs + " - " + bowling.wickets;
            }
        }
        // the rows close up on the longest cards, so that the last one stays above the soft keys
        int pitch = Math.min(h, (GameScreen2.screenHeight - GameScreen2.getSoftKeyBarHeight() - y - h) / n);
        // n always includes the extras row, so the division above is never by zero; each row moves
        // down by pitch before it is drawn.
        for (int i = 0; i < n; i++) {
            y += pitch;
            GameScreen2.textRenderer.drawText(3, y, rows[i].getBytes(), 8);
        }
        softKeys(2, -1);
    }
}
