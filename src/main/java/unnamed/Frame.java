package unnamed;

public final class Frame 
{
    int index, x, y, dx, dy, flags, color, size;
    
    public Frame() 
    {
        reset();
    }
    
    public final void copyFrom(final Frame other) 
    {
        this.index = other.index;
        this.x = other.x;
        this.y = other.y;
        this.dx = other.dx;
        this.dy = other.dy;
        this.flags = other.flags;
        this.color = other.color;
        size = other.size;    
    }
    
    public final void reset()
    {
        size = 0;
        index = -1;
        size += 4 ;
        x = 0;
        size += 4 ;
        y = 0;
        size += 4 ;
        dx = 0;
        size += 4 ;
        dy = 0;
        size += 4 ;
        flags = 0;
        size += 4 ;
        color = 108;
        size += 4 ;
    }
}
