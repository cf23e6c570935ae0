/*
 * Checks match rules on a fixed setup: team 0 bats against team 1 over five overs, with an
 * identity batting order and six balls an over. Each test starts from a fresh TurnState. Balls go
 * in through record, which sets the shared GameState's flags and dismissing fielder before calling
 * recordBall, so GameState fields are the input and the scorecard is the output. The last three
 * tests drive TrajectorySimulator and the static GameView geometry checks directly, without the
 * scorecard.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The rules the match rests on: TurnState's scorecard flags, the boundary, the wickets.
public class RulesTest {
    /**
     * Rebuilt before each test, so scorecard counts start at zero each time.
     */
    private TurnState turn;
    /**
     * The engine's shared GameState; setUp sets only running and ballsPerOver, and record sets
     * flags and dismissed.
     */
    private GameState ball;

    @Before
    public void setUp() {
        GameScreen2.teams = new TeamView();
        GameScreen2.playerTeam = 0;
        GameScreen2.opponentTeam = 1;
        GameScreen2.overs = 5;
        // Batting order slot i holds player i, so scorecard indexes and player numbers coincide.
        for (int i = 0; i < 14; i++) {
            GameScreen2.battingOrder[i] = i;
        }
        GameScreen2.teams.setSelection(0, 0);
        GameScreen2.teams.setSelection(1, 1);
        ball = CricketGameScreen.gameEngine.gameState;
        ball.running = true;
        ball.ballsPerOver = 6;
        turn = new TurnState();
        turn.newInnings(0, 1);
    }

    /**
     * Every ball carries 16384 in its flags, and fielder -1 means no dismissal. turn.locked is
     * cleared first because a locked TurnState ignores recordBall, as
     * aBallIsRecordedOnceUntilUnlocked shows.
     */
    private void record(int runs, int flags, int fielder) {
        ball.flags = 16384 | flags;
        ball.dismissed = fielder;
        turn.locked = false;
        turn.recordBall(runs, 0, 1, 0);
    }

    @Test
    public void boundariesAndExtrasGoToTheirColumns() {
        assertEquals(6, turn.bowlerCount()); // team 1 has six bowlers
        record(4, 256, -1);
        record(6, 512, -1);
        record(1, 64, -1); // a wide: the penalty run is not the batsman's, nor the ball
        ObjectPool pool = turn.scorecard;
        // Team runs are 4 + 6 + 1 = 11. The batsman gets 10 from two balls, because the wide
        // counts as neither his run nor a ball. The bowler is charged all 11, the wide included.
        assertEquals(11, pool.runs);
        assertEquals(10, pool.batsmen[0].runs);
        assertEquals(2, pool.batsmen[0].balls);
        assertEquals(1, pool.batsmen[0].fours);
        assertEquals(1, pool.batsmen[0].sixes);
        assertEquals(2, pool.balls);
        assertEquals(1, pool.extras);
        assertEquals(1, pool.bowlers[0].wides);
        assertEquals(11, pool.bowlers[0].runs);
    }

    @Test
    public void aBallIsRecordedOnceUntilUnlocked() {
        record(1, 0, -1);
        // A second call without clearing locked adds nothing, so runs stay at the first ball's 1.
        turn.recordBall(1, 0, 1, 0);
        assertEquals(1, turn.scorecard.runs);
    }

    @Test
    public void aWicketBringsTheNextBatsmanAndTheOverTheNextBowler() {
        // Flag 2 with fielder 0 dismisses batsman 0. His status becomes 109, and the wicket goes
        // to the team and to bowler 0. Batsman 2 is next in, and batsman 1 stays.
        record(0, 2, 0);
        assertEquals(109, turn.scorecard.batsmen[0].status);
        assertEquals(1, turn.scorecard.wickets);
        assertEquals(1, turn.scorecard.bowlers[0].wickets);
        assertEquals(2, ball.nextBatsman);
        assertEquals(1, ball.survivor);
        // Flag 1024 with no dismissal ends an over, and the next bowler becomes 1.
        record(0, 1024, -1);
        assertEquals(1, ball.nextBowler);
        turn.scorecard.bowlers[1].balls = 6; // bowler 1 has bowled his one over of five
        record(0, 1024, -1);
        assertEquals(2, ball.nextBowler);
        // Preset to -1 so the next check shows that recordBall left it unset, not that it picked
        // -1 itself.
        ball.nextBatsman = -1;
        record(0, 2048 | 4, 0); // the innings is over: no next batsman
        assertEquals(-1, ball.nextBatsman);
        assertEquals(110, turn.scorecard.batsmen[0].status);
        // Giving batsmen 2 to 10 status 109 leaves no one to come in, so the next wicket also
        // leaves nextBatsman at -1.
        for (int i = 2; i < 11; i++) {
            turn.scorecard.batsmen[i].status = 109;
        }
        record(0, 2, 1); // no batsman is left to come in
        assertEquals(-1, ball.nextBatsman);
    }

    @Test
    public void aClearedScorecardIsResetWithItsPlayers() {
        // reset must zero batsmen, bowlers and the bowling order while bytesUsed stays at its size
        // before the reset.
        record(4, 256, -1);
        ObjectPool pool = turn.scorecard;
        int used = pool.bytesUsed;
        pool.bowlingOrder[0] = 3;
        pool.reset();
        assertEquals(0, pool.batsmen[0].runs);
        assertEquals(0, pool.bowlers[0].runs);
        assertEquals(0, pool.bowlingOrder[0]);
        assertEquals(used, pool.bytesUsed);
    }

    // a new aim in flight lands anew, a query of the bounces leaves the landing, and a new arc lower than the
    // ball starts where the ball is
    @Test
    public void theBallLandsWhereItsLastLaunchTakesIt() {
        TrajectorySimulator sim = new TrajectorySimulator();
        // Aims from (280, 267) toward (500, 200) at 45 and runs 0.3 of flight. It then re-aims in
        // mid-air, after which the first bounce and the rest point must be equal exactly (delta
        // 0).
        sim.aimAt(point(280, 267), point(500, 200), 45.0F);
        sim.active = true;
        sim.update(0.3F);
        sim.solveAim(30.0F, 45.0F, 90.0F);
        assertEquals(sim.getFirstBounce().x, sim.getRestPoint().x, 0.0F);
        assertEquals(sim.getFirstBounce().y, sim.getRestPoint().y, 0.0F);
        // solveAimFast on three times the current vertical speed must return a number, not NaN.
        assertFalse(Float.isNaN(sim.solveAimFast(3.0F * sim.worldPosition.vz, 45.0F, 0.0F)));

        sim.reset();
        sim.steerable = true;
        sim.fireWithSteering(point(280, 267), 40.0F, 45.0F, 30.0F, 0.0F, new ShotParams());
        Vec2 landing = sim.getRestPoint();
        float flight = sim.flightTime;
        // Filling a 2 by 3 trajectory buffer must leave the landing point and flightTime exactly
        // as fireWithSteering set them.
        sim.fillTrajectory(new float[2][3]);
        assertEquals(landing.x, sim.getRestPoint().x, 0.0F);
        assertEquals(landing.y, sim.getRestPoint().y, 0.0F);
        assertEquals(flight, sim.flightTime, 0.0F);
    }

    @Test
    public void theBoundaryIsTheEllipseOfThePitchMarks() {
        // On row 310 the right edge lies between x 680 and x 690, and (350, 170) and (620, 420)
        // fall outside.
        assertFalse(GameView.outside(point(350, 310)));
        assertFalse(GameView.outside(point(680, 310)));
        assertTrue(GameView.outside(point(690, 310)));
        assertTrue(GameView.outside(point(350, 170)));
        assertTrue(GameView.outside(point(620, 420)));
    }

    @Test
    public void onlyABallInLineWithTheStumpsBowlsAMiss() {
        // Four values are in line and three are not; the checks pin only these seven inputs.
        assertTrue(GameView.inLine(55));
        assertTrue(GameView.inLine(12));
        assertTrue(GameView.inLine(21));
        assertTrue(GameView.inLine(43));
        assertFalse(GameView.inLine(11));
        assertFalse(GameView.inLine(22));
        assertFalse(GameView.inLine(33));
    }

    private static Vec2 point(float x, float y) {
        Vec2 p = new Vec2();
        p.set(x, y);
        return p;
    }
}
