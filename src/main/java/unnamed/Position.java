/*
 * Holds an x, y pair that starts at -1, with size set to 8 by the constructor.
 */
package unnamed;

public final class Position 
{    
    public int size;    
    public int x, y;    
    public Position() 
    {
        size = 0;
        x = -1;size += 4;
        y = -1;size += 4;
    }
    
    public final void copyFrom(Position other) 
    {        
        x = other.x;
        y = other.y;
        size = other.size;
    }
    /**
     * Leaves size unchanged, unlike copyFrom.
     */
    public final void set(int x, int y) 
    {
        this.x = x;
        this.y = y;
    }
}
