/*
 * Wraps a PlayerControl built on the game canvas: initSounds() configures four sound ids once, and
 * playSound() starts one of them after stopping everything else. Both methods are synchronized on
 * the manager, and the static currentSound keeps the last id requested through playSound().
 */
package unnamed;

import Default.CricketMidlet;

public final class SoundManager {
    
    public PlayerControl player = new GameCallback(CricketMidlet.gameCanvas);
    public static byte currentSound = -1;
    public static boolean enabled = false;
    
    public final synchronized void initSounds() 
    {
        loadSound((byte) 0);
        loadSound((byte) 1);
        loadSound((byte) 2);
        loadSound((byte) 3);
    }
    
    /**
     * Each id gets its own configure arguments, and the resource pack is unloaded after every
     * call, whether or not the id matched a case.
     */
    private synchronized void loadSound(byte id) 
    {
        switch(id) 
        {
            case 0: this.player.configure(id, 39936, -1); break;
            case 1: this.player.configure(id, 41985, 1);break;
            case 2: this.player.configure(id, 41984, 1); break;
            case 3: this.player.configure(id, 40960, 1); break;
        }
        ResourceLoader.unloadPack();
    }
    
    public final synchronized void playSound(byte id) 
    {
        // While id 0 is playing, every request is dropped, including another request for id 0.
        if(this.player.isPlaying(0))
            return ;
        
        switch(id) 
        {
            case 0: stop(); this.player.play(id); break;
            case 1: stop(); this.player.play(id); break;
            case 2: stop(); this.player.play(id); break;
            case 3: stop(); this.player.play(id); break;
        }
        // Ids outside 0 to 3 play nothing, yet they still reach flush() and become currentSound.
        this.player.flush();
        currentSound = id;
    }
    
    public final void stop()
    {
        this.player.stopAll();
    }
}
