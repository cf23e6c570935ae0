package unnamed;

public final class MatchState {
    private int total = 0;
    BatterState[] units = null;
    Bank extra;

    public MatchState() {
        units = new BatterState[2];
        for (int i = 1; i >= 0; --i)
            units[1 - i] = new BatterState();
        extra = null;
            extra = new Bank();
        reset();
    }

    final void reset() {
        total = 0;
        if (units != null) {
            for (int i = 1; i >= 0; --i) {
                int index = 1 - i;
                if (units[index] != null) {
                    units[index].reset();
                    total += units[index].size;
                }
            }
        }
        if (extra != null) {
                extra.reset();
                total += extra.size;
        }
    }

    public final int getTotalSize() {
        total = 0;

        for (int i = 1; i >= 0; --i) {
            total += units[1 - i].size;
        }

        total += extra.size;
        return total;
    }

    final void readState() {
        total = 0;
        for (int i = 1; i >= 0; --i) {
            int index = 1 - i;
            int slot = 0;
            BatterState unit;
            (unit = units[index]).size = 0;
            unit.header.release();
            unit.header.reset();
            unit.header.slotCount = GameCanvas.readInt();
            unit.size += 4;
            unit.header.bucketCount = GameCanvas.readInt();
            unit.size += 4;
            unit.header.allocate(unit.header.slotCount, unit.header.bucketCount);

            int remaining;
            for (remaining = unit.header.slotCount - 1; remaining >= 0; --remaining) {
                slot = unit.header.slotCount - 1 - remaining;
                unit.header.slots[slot].index = GameCanvas.readInt();
                unit.size += 4;
                unit.header.slots[slot].x = GameCanvas.readInt();
                unit.size += 4;
                unit.header.slots[slot].y = GameCanvas.readInt();
                unit.size += 4;
                unit.header.slots[slot].dy = GameCanvas.readInt();
                unit.size += 4;
                unit.header.slots[slot].flags = GameCanvas.readInt();
                unit.size += 4;
                unit.header.slots[slot].color = GameCanvas.readInt();
                unit.size += 4;
            }

            for (remaining = unit.header.bucketCount - 1; remaining >= 0; --remaining) {
                slot = unit.header.bucketCount - 1 - remaining;
                unit.header.buckets[slot].index = GameCanvas.readInt();
                unit.size += 4;
                unit.header.buckets[slot].x = GameCanvas.readInt();
                unit.size += 4;
                unit.header.buckets[slot].y = GameCanvas.readInt();
                unit.size += 4;
                unit.header.buckets[slot].width = GameCanvas.readInt();
                unit.size += 4;
                unit.header.buckets[slot].height = GameCanvas.readInt();
                unit.size += 4;
                unit.header.buckets[slot].scrollX = GameCanvas.readInt();
                unit.size += 4;
                unit.header.buckets[slot].scrollY = GameCanvas.readInt();
                unit.size += 4;
                unit.header.buckets[slot].cursor = GameCanvas.readInt();
                unit.size += 4;
            }

            for (remaining = unit.header.bucketCount - 1; remaining >= 0; --remaining) {
                slot = unit.header.bucketCount - 1 - remaining;
                unit.header.order[slot] = GameCanvas.readInt();
                unit.size += 4;
            }

            unit.header.totalA = GameCanvas.readInt();
            unit.size += 4;
            unit.header.totalB = GameCanvas.readInt();
            unit.size += 4;
            unit.header.totalC = GameCanvas.readInt();
            unit.size += 4;
            unit.header.totalD = GameCanvas.readInt();
            unit.size += 4;
            unit.header.totalE = GameCanvas.readInt();
            unit.size += 4;
            unit.header.totalF = GameCanvas.readInt();
            unit.size += 4;
            unit.header.totalG = GameCanvas.readInt();
            unit.size += 4;

            for (remaining = 13; remaining >= 0; --remaining) {
                unit.values[remaining] = GameCanvas.readInt();
                unit.size += 4;
            }

            unit.x = GameCanvas.readInt();
            unit.size += 4;
            unit.y = GameCanvas.readInt();
            unit.size += 4;
            unit.speed = GameCanvas.readInt();
            unit.size += 4;
            unit.angle = GameCanvas.readInt();
            unit.size += 4;
            unit.power = GameCanvas.readInt();
            unit.size += 4;
            unit.timer = GameCanvas.readInt();
            unit.size += 4;
            unit.lives = GameCanvas.readInt();
            unit.size += 4;
            unit.score = GameCanvas.readInt();
            unit.size += 4;
            unit.wickets = GameCanvas.readInt();
            unit.size += 4;
            unit.overs = GameCanvas.readInt();
            unit.size += 4;
            unit.runs = GameCanvas.readInt();
            unit.size += 4;
            unit.balls = GameCanvas.readInt();
            unit.size += 4;
            unit.fours = GameCanvas.readInt();
            unit.size += 4;
            unit.sixes = GameCanvas.readInt();
            unit.size += 4;
            unit.wide = GameCanvas.readInt();
            unit.size += 4;
            unit.noBall = GameCanvas.readInt();
            unit.size += 4;
            unit.bye = GameCanvas.readInt();
            unit.size += 4;
            unit.legBye = GameCanvas.readInt();
            unit.size += 4;
            unit.extras = GameCanvas.readInt();
            unit.size += 4;
            unit.maxPower = GameCanvas.readInt();
            unit.size += 4;
            unit.mode = GameCanvas.readInt();
            unit.size += 4;
            unit.frame = GameCanvas.readInt();
            unit.size += 4;
            unit.delay = GameCanvas.readInt();
            unit.size += 4;
            unit.level = GameCanvas.readInt();
            unit.size += 4;
            unit.kind = GameCanvas.readByte();
            ++unit.size;
            unit.active = GameCanvas.readBoolean();
            ++unit.size;
            unit.visible = GameCanvas.readBoolean();
            ++unit.size;
            unit.paused = GameCanvas.readBoolean();
            ++unit.size;
            unit.done = GameCanvas.readBoolean();
            ++unit.size;
            unit.hit = GameCanvas.readBoolean();
            ++unit.size;
            unit.out = GameCanvas.readBoolean();
            ++unit.size;
            unit.bowled = GameCanvas.readBoolean();
            ++unit.size;
            unit.caught = GameCanvas.readBoolean();
            ++unit.size;
            unit.lbw = GameCanvas.readBoolean();
            ++unit.size;
            total += unit.getSize();
        }

        int bankSize = 0;
        extra.clear();
        extra.reset();
        extra.capacity = GameCanvas.readInt();
        total += 4;
        bankSize += 4;
        extra.allocate(extra.capacity);
        extra.entryCount = GameCanvas.readInt();
        total += 4;
            bankSize += 4;
        extra.groupCount = GameCanvas.readInt();
        total += 4;
            bankSize += 4;
        extra.mode = GameCanvas.readInt();
        total += 4;
            bankSize += 4;

        int remaining;
        int position;
        for (remaining = extra.ids.length - 1; remaining >= 0; --remaining) {
            position = extra.ids.length - 1 - remaining;
            extra.ids[position] = GameCanvas.readInt();
            total += 4;
            bankSize += 4;
        }

        for (remaining = extra.values.length - 1; remaining >= 0; --remaining) {
            position = extra.values.length - 1 - remaining;
            extra.values[position] = GameCanvas.readInt();
            total += 4;
            bankSize += 4;
        }

        if (extra.entries != null && extra.entryCount > 0)
            for (remaining = extra.entries.length - 1; remaining >= 0; --remaining) {
                position = extra.entries.length - 1 - remaining;
                extra.entries[position].x = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                extra.entries[position].y = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
            }

        if (extra.groups != null && extra.groupCount > 0)
            for (remaining = extra.groups.length - 1; remaining >= 0; --remaining) {
                position = extra.groups.length - 1 - remaining;
                extra.groups[position].anchorId = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                extra.groups[position].parentId = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                extra.groups[position].hp = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                extra.groups[position].mp = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                extra.groups[position].level = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                extra.groups[position].exp = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                extra.groups[position].gold = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                extra.groups[position].flags = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
            }

        extra.size = bankSize;
    }
}
