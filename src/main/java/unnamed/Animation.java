/*
 * Plays back frame animations loaded from a binary resource. load reads source rectangles grouped
 * in sections, then items made of timed cells whose parts point at those rectangles; it
 * precomputes cumulative cell end times and finally cuts the section images in tiles into one
 * sprite per rectangle. Each item keeps its own FrameState: start or startWith places it, advance
 * moves it through cells by elapsed time while shifting its position by the cells' offset
 * differences, and drawItem renders the current cell's parts. The mirrored and looping fields
 * serve all items and are recomputed from one item's flags by start, startWith, advance and
 * setItemFlags. copyFrom, copyAll and shareTiles reuse another animation's definitions or sprites
 * by reference, and the shared flag then keeps release calls from clearing what the other still
 * uses.
 */
package unnamed;

import java.io.DataInputStream;

public final class Animation implements Marker {
    /**
     * Mirroring for all items at once, set by applyFlags from whichever item's flags were applied
     * last; drawItem and the position updates in advance and rewindTo read it.
     */
    public boolean mirrored;
    /**
     * Number of frame sections read by load; each section has its own source image in tiles before
     * rebuildTiles and its own row in frames.
     */
    private byte sectionCount;
    /**
     * Number of items; it bounds every per-item array and is what isOutOfRange and isInvalid check
     * against.
     */
    private int itemCount;
    /**
     * Source rectangles indexed [section][frame]; a part's section and frame pick its rectangle
     * and, through sectionEnds, its tile.
     */
    public Rect2[][] frames;
    /**
     * Running totals of frame counts per section, so the tile for frame f of section s > 0 is
     * tiles[sectionEnds[s - 1] + f].
     */
    private int[] sectionEnds;
    private Sequence[] groups;
    /**
     * One table of cumulative cell end times per entry in scales; playback reads only timings[0].
     */
    private Grid[] timings;
    /**
     * Playback state per item: current, previous and loop-target cell, elapsed time, position and
     * flags.
     */
    private FrameState[] states;
    /**
     * Extra time per item and cell, added to that cell's end time wherever end times are compared;
     * load, start and the copy methods set it to zero.
     */
    private IntTable[] adjustments;
    /**
     * Before rebuildTiles, one source image per section; after it, one sprite per rectangle in
     * section order.
     */
    public Sprite[] tiles;
    /**
     * Timing scale in tenths: 100 multiplies each cell time by 10.
     */
    private static int[] scales = new int[]{100};
    /**
     * Whether advance wraps from the last cell back to the item's target cell.
     */
    private boolean looping;
    /**
     * When false, advance returns false without moving any item.
     */
    private boolean active;
    /**
     * When false, drawItem draws nothing.
     */
    private boolean running;
    // the data or tiles are another animation's too: releasing them only lets go of them
    private boolean shared;

    /**
     * resetFields leaves tiles alone, so the constructor clears it itself.
     */
    public Animation() {
        tiles = null;
        resetFields();
    }

    /**
     * Redraws each tile onto itself with mode 2, the same mode drawItem passes for flipped parts;
     * tiles must be non-null.
     */
    public final void mirrorTiles() {

        for (int i = tiles.length - 1; i >= 0; --i) {
            Sprite.copyRegion(tiles[i], tiles[i], 0, 0, tiles[i].width, tiles[i].height, 2);
        }

    }

    /**
     * Cuts the per-section source images in tiles into one sprite per rectangle, then releases the
     * source images. Sizes and positions come from the frames field; frameData only has to be
     * non-null, and with it or tiles null the call does nothing. oldTiles[s] is read as the source
     * for section s, so tiles must hold at least sectionCount images.
     */
    public final void rebuildTiles(Rect2[][] frameData) {
        if (frameData != null && tiles != null) {
            int tileIndex = 0;
            Sprite[] oldTiles = tiles;
            tiles = null;
            int totalTileSlots = 0;
            // Example: sections with 3 and 4 rectangles give sectionEnds {3, 7} and 7 tile slots.
            sectionEnds = new int[sectionCount];

            int s;
            for (s = 0; s < sectionCount; ++s) {
                totalTileSlots += frames[s].length;
            }

            if (tiles == null) {
                tiles = new Sprite[totalTileSlots];
            }

            int sum = 0;

            // Every frame except the first of its section is copied out of the section's source sprite
            for (s = 0; s < sectionCount; ++s) {
                sum += frames[s].length;
                sectionEnds[s] = sum;

                for (int f = 0; f < frames[s].length; ++f) {
                    Sprite source = oldTiles[s];
                    // Slots are filled section by section, frame by frame, matching the offsets
                    // drawItem computes from sectionEnds.
                    int slot = tileIndex++;
                    tiles[slot] = new Sprite();
                    if (f != 0) {
                        Sprite.copyRegion(source, tiles[slot], frames[s][f].x, frames[s][f].y, frames[s][f].width, frames[s][f].height, 0);
                    }
                }
            }

            // The source images are released only after every slice is cut, since each section's
            // source is read once per frame.
            for (s = 0; s < oldTiles.length; ++s) {
                oldTiles[s].release();
                oldTiles[s] = null;
            }

        }
    }

    /**
     * Reads a definition in a fixed order: sections of rectangles, then items with their cells and
     * parts. It then derives the timing tables and zeroed adjustments, and ends by slicing tiles,
     * so the section images must already be in tiles.
     */
    public final void load(int resourceId) {
        DataInputStream input = ResourceLoader.openStream(resourceId);
        sectionCount = Buffer2.readByte(input);
        frames = new Rect2[sectionCount][];

        for (int s = 0; s < sectionCount; ++s) {
            short byteLength = Buffer2.readShort(input);
            // byteLength counts bytes; for example 40 bytes give 5 rectangles.
            frames[s] = new Rect2[byteLength >> 3];
            // The values are handed to the Rect2 constructor, so each rectangle keeps its own
            // numbers even though this array is reused.
            short[] coords = new short[4];

            // Each rectangle takes 8 bytes: four shorts
            int rectCount = byteLength >> 3;
            for (int r = 0; r < rectCount; ++r) {
                for (int c = 0; c < 4; ++c) {
                    coords[c] = Buffer2.readShort(input);
                }

                frames[s][r] = new Rect2(coords[0], coords[1], coords[2], coords[3]);
            }
        }

        short count = Buffer2.readShort(input);
        itemCount = count;
        // One fresh state per item; the same count sizes groups, the timing rows and adjustments.
        states = new FrameState[count];

        for (int i = 0; i < count; ++i) {
            states[i] = new FrameState();
        }

        groups = new Sequence[count];

        for (int i = 0; i < count; ++i) {
            // Per item: cell count, then the item's width and height; getBounds reports item 0's
            // width and height.
            short cellCount = Buffer2.readShort(input);
            short width = Buffer2.readShort(input);
            short height = Buffer2.readShort(input);
            groups[i] = new Sequence();
            groups[i].cellCount = cellCount;
            groups[i].width = width;
            groups[i].height = height;
            groups[i].cells = new Innings[cellCount];

            for (int j = 0; j < cellCount; ++j) {
                // Per cell: part count, size, duration, and an offset that advance and rewindTo
                // turn into position shifts when the cell changes.
                short partCount = Buffer2.readShort(input);
                short cellWidth = Buffer2.readShort(input);
                short cellHeight = Buffer2.readShort(input);
                short time = Buffer2.readShort(input);
                short offsetX = Buffer2.readShort(input);
                short offsetY = Buffer2.readShort(input);
                groups[i].cells[j] = new Innings();
                groups[i].cells[j].partCount = partCount;
                groups[i].cells[j].width = cellWidth;
                groups[i].cells[j].height = cellHeight;
                groups[i].cells[j].time = time;
                groups[i].cells[j].offsetX = offsetX;
                groups[i].cells[j].offsetY = offsetY;
                groups[i].cells[j].parts = new Tile[partCount];

                for (int k = 0; k < partCount; ++k) {
                    groups[i].cells[j].parts[k] = new Tile();
                    groups[i].cells[j].parts[k].x = Buffer2.readShort(input);
                    groups[i].cells[j].parts[k].y = Buffer2.readShort(input);
                    groups[i].cells[j].parts[k].frame = Buffer2.readShort(input);
                    byte flag;
                    // Only flag values 2 and 4 mark a part as flipped; drawItem inverts mirroring
                    // for such parts.
                    if ((flag = Buffer2.readByte(input)) != 2 && flag != 4) {
                        groups[i].cells[j].parts[k].flipped = false;
                    } else {
                        groups[i].cells[j].parts[k].flipped = true;
                    }

                    groups[i].cells[j].parts[k].section = Buffer2.readByte(input);
                }
            }
        }

        timings = new Grid[scales.length];

        for (int i = 0; i < timings.length; ++i) {
            timings[i] = new Grid();
            timings[i].times = new int[itemCount][];

            for (int item = 0; item < itemCount; ++item) {
                int cellCount = groups[item].cellCount;
                timings[i].times[item] = new int[cellCount];

                // Cumulative end time of each cell, scaled by scales[i] / 10
                for (int j = 0; j < cellCount; ++j) {
                    if (j == 0) {
                        // Example with scale 100: cell times 5, 3 and 4 give end times 50, 80 and
                        // 120, and a cell starts at the previous cell's end.
                        timings[i].times[item][j] = groups[item].cells[j].time * scales[i] / 10;
                    } else {
                        timings[i].times[item][j] = timings[i].times[item][j - 1] + groups[item].cells[j].time * scales[i] / 10;
                    }
                }
            }
        }

        adjustments = new IntTable[itemCount];

        for (int i = 0; i < itemCount; ++i) {
            adjustments[i] = new IntTable();
            int cellCount = groups[i].cellCount;
            adjustments[i].values = new int[cellCount];

            for (int j = 0; j < cellCount; ++j) {
                adjustments[i].values[j] = 0;
            }
        }

        // Slices the section images now that frames is known.
        rebuildTiles(frames);
    }

    /**
     * Loads imageId into a single source sprite, then the definition. load ends by slicing that
     * sprite, so the image has to be loaded first; only section 0 has a source image here.
     */
    public final void initSingle(int animationId, int imageId) {
        tiles = new Sprite[1];
        if (tiles[0] == null) {
            tiles[0] = new Sprite();
        }

        tiles[0].load(imageId);
        // While frames is still null, as after construction, this returns without changing tiles.
        rebuildTiles(frames);
        load(animationId);
    }

    /**
     * True once both a definition and tiles are present.
     */
    public final boolean isReady() {
        return tiles != null && groups != null;
    }

    /**
     * Draws the current cell's parts at the item's position; nothing is drawn when running is
     * false, tiles or groups are missing, or the item or its cell is out of range.
     */
    public final void drawItem(int item) {
        if (running && tiles != null && groups != null) {
            if (!isInvalid(item, states[item].cell)) {
                int cell = states[item].cell;
                int partCount = groups[item].cells[cell].partCount;

                for (int p = 0; p < partCount; ++p) {
                    int partX = groups[item].cells[cell].parts[p].x;
                    int partY = groups[item].cells[cell].parts[p].y;
                    int frame = groups[item].cells[cell].parts[p].frame;
                    byte section = groups[item].cells[cell].parts[p].section;
                    int cellWidth = groups[item].cells[cell].width;
                    int frameW = frames[section][frame].width;
                    int frameH = frames[section][frame].height;
                    int drawY = partY + states[item].y;
                    int drawX;
                    if (mirrored) {
                        // Mirroring reflects the part inside the cell's width: cell width 40,
                        // partX 5 and frame width 10 put the part at x + 25.
                        drawX = states[item].x + (cellWidth - partX - frameW);
                    } else {
                        drawX = partX + states[item].x;
                    }

                    // A flipped part draws the opposite way to the animation's mirroring.
                    boolean flip = mirrored;
                    if (groups[item].cells[cell].parts[p].flipped) {
                        flip = !mirrored;
                    }

                    int offset = 0;
                    if (section > 0) {
                        // The tile index is frame plus the frame counts of all earlier sections;
                        // with sectionEnds {3, 7}, frame 2 of section 1 is tiles[5].
                        offset = sectionEnds[section - 1];
                    }

                    if (!flip) {
                        Renderer.drawImage(tiles[frame + offset], drawX, drawY, 0, 0, frameW, frameH, 0);
                    } else {
                        Renderer.drawImage(tiles[frame + offset], drawX, drawY, 0, 0, frameW, frameH, 2);
                    }
                }

            }
        }
    }

    /**
     * Returns the cell's time as read, without scaling or adjustment; 0 for an invalid item or
     * cell.
     */
    public final int getDuration(int item, int cell) {
        if (isInvalid(item, cell)) {
            return 0;
        } else {
            return groups[item].cells[cell].time;
        }
    }

    /**
     * Width and height of item 0 at origin 0, 0; null when no item is loaded.
     */
    public final Rect2 getBounds() {
        if (isOutOfRange(0)) {
            return null;
        } else {
            Rect2 bounds = new Rect2();
            bounds.x = 0;
            bounds.y = 0;
            bounds.width = groups[0].width;
            bounds.height = groups[0].height;
            return bounds;
        }
    }

    public final int getCurrentIndex(int item) {
        return isOutOfRange(item) ? 0 : states[item].cell;
    }

    /**
     * Height of second's current cell minus first's; heights 30 and 42 give 12.
     */
    public final int getHeightDifference(int first, int second) {
        int firstCell = getCurrentIndex(first);
        int secondCell = getCurrentIndex(second);
        int firstValue = groups[first].cells[firstCell].height;
        int secondValue = groups[second].cells[secondCell].height;
        return secondValue - firstValue;
    }

    /**
     * Cell a looping item returns to after its last cell; start and startWith set it to the start
     * cell.
     */
    public final int getTargetIndex(int item) {

        return isOutOfRange(item) ? 0 : this.states[item].targetIndex;
    }

    /**
     * Previous cell of item 0 only, as last recorded by advance, start or rewindTo.
     */
    public final int getPreviousIndex() {

        return this.isOutOfRange(0) ? 0 : this.states[0].previousIndex;
    }

    /**
     * Moves an item back to an earlier cell as if its move from previousIndex had ended there.
     * This applies only when current is more than one past previous and cell lies in [previous,
     * current). Position is moved back by the offset change from previous to current, then forward
     * by the change from previous to cell; non-mirrored, with offsetX 0, 12 and 5 for previous,
     * current and cell, x changes by -12 + 5 = -7.
     */
    public final void rewindTo(int item, int cell) {
        if (!isInvalid(item, cell)) {
            int current = states[item].cell;
            int previous = states[item].previousIndex;
            if (current - previous > 1 && previous <= cell && current > cell) {
                int dx = groups[item].cells[current].offsetX - groups[item].cells[previous].offsetX;
                int dy = groups[item].cells[current].offsetY - groups[item].cells[previous].offsetY;
                int dw;
                // Mirrored shifts include the width change, undoing what advance applied in that
                // mode.
                if (mirrored) {
                    dw = groups[item].cells[current].width - groups[item].cells[previous].width;
                    states[item].x = states[item].x + dx + dw;
                } else {
                    states[item].x = states[item].x - dx;
                }

                states[item].y = states[item].y - dy;
                states[item].cell = cell;
                states[item].previousIndex = cell > 0 ? cell - 1 : 0;
                // Elapsed becomes the start of cell, the end of the cell before plus its
                // adjustment, so the cell plays in full.
                states[item].elapsed = cell > 0 ? timings[0].times[item][cell - 1] + adjustments[item].values[cell - 1] : 0L;
                dx = groups[item].cells[cell].offsetX - groups[item].cells[previous].offsetX;
                dy = groups[item].cells[cell].offsetY - groups[item].cells[previous].offsetY;
                if (mirrored) {
                    dw = groups[item].cells[cell].width - groups[item].cells[previous].width;
                    states[item].x = states[item].x - dx - dw;
                } else {
                    states[item].x = states[item].x + dx;
                }

                states[item].y = states[item].y + dy;
            }
        }
    }

    public final void close() {
        dispose();
    }

    /**
     * Sets the current cell of the given item back to 0.
     */
    public final void resetIndex(int item) {
        // Only an item with at least one cell is changed; elapsed time and position are left as
        // they were.
        if (!isInvalid(item, 0)) {
            states[item].cell = 0;
        }
    }

    /**
     * Offset and size differences between cell and otherCell of one item; the Rect2 stays as
     * constructed when either cell is invalid or both are the same.
     */
    public final Rect2 getCellDelta(int item, int cell, int otherCell) {
        Rect2 delta = new Rect2();
        if (!isInvalid(item, cell) && !isInvalid(item, otherCell)) {
            if (cell != otherCell) {
                delta.x = groups[item].cells[cell].offsetX - groups[item].cells[otherCell].offsetX;
                delta.y = groups[item].cells[cell].offsetY - groups[item].cells[otherCell].offsetY;
                delta.width = groups[item].cells[cell].width - groups[item].cells[otherCell].width;
                delta.height = groups[item].cells[cell].height - groups[item].cells[otherCell].height;
            }
            return delta;
        }
        return delta;
    }

    /**
     * Offset and size of one cell; the Rect2 stays as constructed when item or cell is invalid.
     */
    public final Rect2 getCellInfo(int item, int cell) {
        Rect2 info = new Rect2();
        if (isInvalid(item, cell)) {
            return info;
        } else {
            info.x = groups[item].cells[cell].offsetX;
            info.y = groups[item].cells[cell].offsetY;
            info.width = groups[item].cells[cell].width;
            info.height = groups[item].cells[cell].height;
            return info;
        }
    }

    /**
     * With shared set, only the reference is dropped and no sprite is released; the flag stays set
     * afterwards.
     */
    public final void releaseTiles() {
        if (shared) {
            tiles = null;
        }
        if (tiles != null) {
            int length = tiles.length;

            int i;
            for (i = 0; i < length; ++i) {
                if (tiles[i] != null) {
                    tiles[i].release();
                }
            }

            for (i = 0; i < length; ++i) {
                tiles[i] = null;
            }

            tiles = null;
        }
    }

    /**
     * Index of the item's last cell, 0 for a missing item; an item with no cells gives -1.
     */
    public final int getLastCellIndex(int item) {
        return isOutOfRange(item) ? 0 : groups[item].cellCount - 1;
    }

    /**
     * True unless item is in [0, itemCount) and cell is in [0, that item's cellCount).
     */
    private boolean isInvalid(int item, int cell) {
        if (item >= 0 && item < itemCount) {
            if (cell >= 0 && cell < groups[item].cellCount) {
                return false;
            }
        }

        return true;
    }

    /**
     * Fully disposes the animation — releases all frame data,
     * tiles, instance states, and adjustment tables; what it shares
     * with another animation is only let go of.
     */
    public final void dispose() {
        releaseData();
        releaseTiles();
    }

    public final int getCellCount(int item) {
        return isOutOfRange(item) ? 0 : groups[item].cellCount;
    }

    public final boolean getActive() {
        return active;
    }

    /**
     * Returns the item's live adjustment array, not a copy: writing to it changes the end times
     * that advance, isAtEnd, start and rewindTo compare against. null for a missing item.
     */
    public final int[] getOffsets(int item) {
        return isOutOfRange(item) ? null : adjustments[item].values;
    }

    /**
     * When shared, groups, timings and frames are dropped before the loops below, so their
     * contents stay intact for the other animation; states and adjustments are cleared regardless.
     * itemCount is zeroed last, so every range check fails afterwards.
     */
    private void releaseData() {
        if (shared) {
            groups = null;
            timings = null;
            frames = null;
        }
        // Read before itemCount is zeroed; it bounds the loops over groups, timings and
        // adjustments.
        int totalInstances = itemCount;
        if (groups != null) {
            for (int i = 0; i < totalInstances; ++i) {
                if (groups[i] != null) {
                    int cellCount = groups[i].cellCount;
                    for (int j = 0; j < cellCount; ++j) {
                        if (groups[i].cells[j] != null && groups[i].cells[j].parts != null) {
                            groups[i].cells[j].parts = null;
                        }
                    }
                    groups[i].cellCount = 0;
                    if (groups[i].cells != null) {
                        groups[i].cells = null;
                    }
                }
            }
            groups = null;
        }
        if (states != null) {
            int length = states.length;
            for (int i = 0; i < length; ++i) {
                if (states[i] != null) {
                    states[i] = null;
                }
            }
            states = null;
        }
        if (timings != null) {
            for (int i = 0; i < scales.length; ++i) {
                if (timings[i] != null) {
                    for (int j = 0; j < totalInstances; ++j) {
                        if (timings[i].times[j] != null) {
                            timings[i].times[j] = null;
                        }
                    }
                }
            }

            for (int i = 0; i < scales.length; ++i) {
                if (timings[i] != null && timings[i].times != null) {
                    timings[i].times = null;
                }
            }

            for (int i = 0; i < scales.length; ++i) {
                if (timings[i] != null) {
                    timings[i] = null;
                }
            }
            timings = null;
        }
        if (adjustments != null) {
            for (int i = 0; i < totalInstances; ++i) {
                if (adjustments[i] != null && adjustments[i].values != null) {
                    adjustments[i].values = null;
                }
            }
            adjustments = null;
        }

        if (frames != null) {
            int length = frames.length;

            for (int i = 0; i < length; ++i) {
                if (frames[i] != null) {
                    frames[i] = null;
                }
            }

            frames = null;
        }

        if (sectionEnds != null) {
            sectionEnds = null;
        }
        this.itemCount = 0;
        System.gc();
    }

    /**
     * Clears the definition and per-item state and turns active and running on; tiles, shared and
     * looping are not touched.
     */
    private void resetFields() {
        sectionCount = 0;
        itemCount = 0;
        frames = null;
        sectionEnds = null;
        groups = null;
        adjustments = null;
        timings = null;
        states = null;
        mirrored = false;
        active = true;
        running = true;
    }

    /**
     * True once the item is on its last cell and its elapsed time has reached that cell's end time
     * plus adjustment; false for a missing item.
     */
    public final boolean isAtEnd(int item) {
        if (isOutOfRange(item)) {
            return false;
        } else if (states[item].cell >= groups[item].cellCount - 1) {
            return states[item].elapsed >= timings[0].times[item][states[item].cell] + adjustments[item].values[states[item].cell];
        } else {
            return false;
        }
    }

    public final boolean isOutOfRange(int item) {
        return item < 0 || item >= itemCount;
    }

    private void clearAdjustments(int item) {
        if (!isOutOfRange(item)) {
            for (int i = groups[item].cellCount - 1; i >= 0; --i) {
                adjustments[item].values[i] = 0;
            }
        }
    }

    // Bits 2 and 4 mirror unless bit 16 is set; bit 8 loops
    private void applyFlags(byte flags) {
        // Both are cleared first so bits from an earlier item's flags do not carry over.
        mirrored = false;
        looping = false;
        if ((flags & 1) == 1) {
            this.mirrored = false;
            this.looping = false;
        }

        // Flags 10 (8 + 2) mirror and loop; flags 18 (16 + 2) do neither.
        if ((flags & 16) != 16) {
            if ((flags & 2) == 2) {
                this.mirrored = true;
            }

            if ((flags & 4) == 4) {
                this.mirrored = true;
            }
        }

        if ((flags & 8) == 8) {
            this.looping = true;
        }

    }

    /**
     * Places an item on a cell at x, y with flags 1, so it plays neither mirrored nor looping, and
     * a later loop returns to this cell. elapsed starts at the previous cell's end: with end times
     * 50, 80 and 120, starting at cell 2 gives 80 and starting at cell 0 gives 0.
     */
    public final void start(int item, int cell, int x, int y) {
        if (!isInvalid(item, cell)) {
            states[item].reset();
            int previous = cell - 1;
            if (previous < 0) {
                previous = 0;
            }

            active = true;
            running = true;
            // Must run before elapsed is computed, which adds the previous cell's adjustment.
            clearAdjustments(item);
            states[item].x = x;
            states[item].y = y;
            states[item].previousIndex = previous;
            states[item].cell = cell;
            states[item].targetIndex = cell;
            states[item].flags = 1;
            // mirrored and looping are fields of the whole animation, so starting one item resets
            // them for every item until the next applyFlags.
            applyFlags(states[item].flags);
            if (previous == cell) {
                states[item].elapsed = 0L;
            } else {
                states[item].elapsed = timings[0].times[item][previous] + adjustments[item].values[previous];
            }

        }
    }

    /**
     * Same as start but with caller-given flags; flags 10 start the item mirrored and looping.
     */
    public final void startWith(int item, int cell, int x, int y, byte flags) {
        if (!isInvalid(item, cell)) {
            states[item].reset();
            int previous = cell - 1;
            if (previous < 0) {
                previous = 0;
            }

            active = true;
            running = true;
            clearAdjustments(item);
            states[item].x = x;
            states[item].y = y;
            states[item].previousIndex = previous;
            states[item].cell = cell;
            states[item].targetIndex = cell;
            states[item].flags = flags;
            applyFlags(states[item].flags);
            if (previous == cell) {
                states[item].elapsed = 0L;
            } else {
                states[item].elapsed = timings[0].times[item][previous] + adjustments[item].values[previous];
            }

        }
    }

    /**
     * Copies the item's position into a new Point; a missing item gets the Point as constructed.
     */
    public final Point getPosition(int item) {
        Point position = new Point();
        if (isOutOfRange(item)) {
            return position;
        } else {
            position.posX = states[item].x;
            position.posY = states[item].y;
            return position;
        }
    }

    /**
     * Overwrites the position only; cell and elapsed time are unchanged, as in setOffset.
     */
    public final void setPosition(int item, Point position) {
        if (!isOutOfRange(item)) {
            states[item].x = position.posX;
            states[item].y = position.posY;
        }
    }

    public final void setOffset(int item, int x, int y) {
        if (!isOutOfRange(item)) {
            states[item].x = x;
            states[item].y = y;
        }
    }

    /**
     * Advances frame timing by the given delta time.
     * Updates the origin coordinates based on the
     * current frame's position offsets.
     *
     * @param delta time to advance
     * @return true if the current cell changed
     */
    public final boolean advance(long delta, int item) {
        boolean changed = false;
        // Flags are applied first so mirrored and looping match this item for the rest of the
        // call.
        if (active && !isOutOfRange(item)) {
            int cell;
            int previous = cell = states[item].cell;
            int cellCount = groups[item].cellCount;
            applyFlags(states[item].flags);
            states[item].elapsed += delta;
            long time = states[item].elapsed;
            int next;
            // A cell ends at its cumulative end time plus its adjustment. Once that is passed, the
            // scan picks the first later cell whose end is not before the new time: with end times
            // 50, 80 and 120, cell 0 and time 60 give cell 1.
            if (time >= timings[0].times[item][cell] + adjustments[item].values[cell]) {
                for (next = cell + 1; next < cellCount; ++next) {
                    if (timings[0].times[item][next] + adjustments[item].values[next] >= time) {
                        changed = true;
                        cell = next;
                        states[item].cell = next;
                        break;
                    }

                    // Reached when the last cell has also ended: the item stops on the last cell
                    // with elapsed pulled back to that cell's start. A time of 200 from cell 0
                    // lands on cell 2 with elapsed 80.
                    if (next == cellCount - 1) {
                        changed = true;
                        cell = next;
                        states[item].cell = next;
                        int current = states[item].cell;
                        states[item].elapsed = timings[0].times[item][current - 1] + adjustments[item].values[current - 1];
                        time = states[item].elapsed;
                    }
                }
            }

            // A looping item past its last cell's end goes back to targetIndex with elapsed at
            // that cell's start; previous is set to the last cell, so the shift below moves the
            // position back by the two cells' offset difference.
            if (looping && states[item].cell >= groups[item].cellCount - 1) {
                if (time >= timings[0].times[item][states[item].cell] + adjustments[item].values[states[item].cell]) {
                    changed = true;
                    cell = states[item].targetIndex;
                    states[item].cell = states[item].targetIndex;
                    previous = cellCount - 1;
                    if (states[item].targetIndex == 0) {
                        states[item].elapsed = 0L;
                    } else {
                        states[item].elapsed = timings[0].times[item][states[item].targetIndex - 1] + adjustments[item].values[states[item].targetIndex - 1];
                    }
                }
            }

            // Records the cell held before this call, or the last cell after a wrap; rewindTo
            // relies on it.
            states[item].previousIndex = previous;
            if (cell != previous) {
                // Position follows the change in cell offset: non-mirrored, offsetX 0 to 12 adds
                // 12 to x; mirrored, the width change is subtracted too, so offsetX 0 to 12 with
                // width 40 to 46 subtracts 18.
                int dx = groups[item].cells[cell].offsetX - groups[item].cells[previous].offsetX;
                int dy = groups[item].cells[cell].offsetY - groups[item].cells[previous].offsetY;
                if (mirrored) {
                    int dw = groups[item].cells[cell].width - groups[item].cells[previous].width;
                    states[item].x = states[item].x - dx - dw;
                } else {
                    states[item].x = states[item].x + dx;
                }

                states[item].y = states[item].y + dy;
            }

            return changed;
        } else {
            return false;
        }
    }

    /**
     * Merges flags into the item's own flags. Bit 1 adds 1 and removes 8, stopping looping even if
     * 8 is passed too; otherwise bit 8 adds looping. Bit 16 removes 2 and 4 and adds 16; otherwise
     * 2 and 4 are added. No branch removes 16, so only start or startWith replace it. Example:
     * flags 9 with input 1 become 1.
     */
    public final void setItemFlags(int item, byte flags) {
        if (!isOutOfRange(item)) {
            if ((flags & 1) == 1) {
                states[item].flags |= 1;
                states[item].flags &= ~8;
            } else if ((flags & 8) == 8) {
                states[item].flags |= 8;
            }

            if ((flags & 16) == 16) {
                states[item].flags &= ~6;
                states[item].flags |= 16;
            } else {
                if ((flags & 2) == 2) {
                    states[item].flags |= 2;
                }

                if ((flags & 4) == 4) {
                    states[item].flags |= 4;
                }
            }

            // Applies the merged flags at once to the animation-wide mirrored and looping fields.
            applyFlags(states[item].flags);
        }
    }

    /**
     * Turning this off stops advance for every item while drawing continues.
     */
    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Releases this animation's own sprites, or only drops them if already shared, then uses the
     * other's array by reference. Both become shared, so neither releaseTiles nor releaseData
     * clears what they hold in common, and the flag also covers each one's definition data.
     */
    public final void shareTiles(Animation other) {
        releaseTiles();
        tiles = other.tiles;
        shared = other.shared = true;
    }

    /**
     * Reuses another animation's definition by reference while keeping this animation's tiles;
     * each gets its own zeroed states and adjustments, so items play independently. resetFields
     * runs first, so releaseData only lets go of the previous data and clears none of it.
     */
    public final void copyFrom(Animation other) {
        resetFields();
        releaseData();
        sectionCount = other.sectionCount;
        itemCount = other.itemCount;
        frames = other.frames;
        sectionEnds = other.sectionEnds;
        groups = other.groups;
        timings = other.timings;
        shared = other.shared = true;
        states = new FrameState[itemCount];

        int i;
        for (i = 0; i < itemCount; ++i) {
            states[i] = new FrameState();
        }

        adjustments = new IntTable[itemCount];

        int cellCount;
        int j;
        for (i = 0; i < itemCount; ++i) {
            adjustments[i] = new IntTable();
            cellCount = groups[i].cellCount;
            adjustments[i].values = new int[cellCount];

            for (j = 0; j < cellCount; ++j) {
                adjustments[i].values[j] = 0;
            }
        }

    }

    /**
     * Like copyFrom, but first disposes this animation, releasing its own data and sprites unless
     * shared, and then also takes the other's tiles by reference, so both draw with the same
     * sprites.
     */
    public final void copyAll(Animation other) {
        dispose();
        resetFields();
        sectionCount = other.sectionCount;
        itemCount = other.itemCount;
        frames = other.frames;
        sectionEnds = other.sectionEnds;
        tiles = other.tiles;
        groups = other.groups;
        timings = other.timings;
        shared = other.shared = true;
        states = new FrameState[itemCount];

        int i;
        for (i = 0; i < itemCount; ++i) {
            states[i] = new FrameState();
        }

        adjustments = new IntTable[itemCount];

        int cellCount;
        int j;
        for (i = 0; i < itemCount; ++i) {
            adjustments[i] = new IntTable();
            cellCount = groups[i].cellCount;
            adjustments[i].values = new int[cellCount];

            for (j = 0; j < cellCount; ++j) {
                adjustments[i].values[j] = 0;
            }
        }

    }
}
