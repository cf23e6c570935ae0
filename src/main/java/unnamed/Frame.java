/*
 * Holds seven int counters in one reusable record; reset() restores defaults and copyFrom()
 * overwrites every field in place, size included, so one instance can be refilled rather than
 * replaced.
 */
package unnamed;

public final class Frame 
{
    int player, balls, runs, previousRuns, fours, sixes, status, size;
    
    public Frame() 
    {
        reset();
    }
    
    public final void copyFrom(final Frame other) 
    {
        this.player = other.player;
        this.balls = other.balls;
        this.runs = other.runs;
        this.previousRuns = other.previousRuns;
        this.fours = other.fours;
        this.sixes = other.sixes;
        this.status = other.status;
        size = other.size;    
    }
    
    public final void reset()
    {
        // size counts only the other fields: it ends at 28, four for each of the seven values set
        // below.
        size = 0;
        player = -1;
        size += 4 ;
        balls = 0;
        size += 4 ;
        runs = 0;
        size += 4 ;
        previousRuns = 0;
        size += 4 ;
        fours = 0;
        size += 4 ;
        sixes = 0;
        size += 4 ;
        status = 108;
        size += 4 ;
    }
}
