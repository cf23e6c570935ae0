package unnamed;

final class TurnState {

    ObjectPool pool;
    int current;
    int startSlot;
    int endSlot;
    int minSlot;
    int maxSlot;
    int lastIndex;
    int limit;
    int pending;
    int pivot;
    boolean locked;

    public TurnState() {
        this.startSlot = -1;
        this.endSlot = -1;
        this.minSlot = -1;
        this.maxSlot = -1;
        this.pool = new ObjectPool();
        this.reset();
    }

    public final void reset() {
        this.pool.reset();
        this.current = -1;
        this.lastIndex = -1;
        this.limit = -1;
        this.pending = -1;
        this.pivot = -1;
        this.locked = false;
    }

    public final void initSlots(int leftPlayer, int rightPlayer) {
        if (leftPlayer != -1 && rightPlayer != -1) {
            this.pool.release();
            this.reset();
            this.pool.slotCount = 11;
            if (rightPlayer == GameScreen2.playerTeam) {
                for (int i = 10; i >= 0; --i) {
                    if (GameScreen2.teams.panels[0].cells[GameScreen2.battingOrder[i]].isMarked(2)) {
                        ++this.pool.bucketCount;
                    }
                }
            } else {
                for (int i = 10; i >= 0; --i) {
                    if (GameScreen2.teams.panels[1].cells[i].isMarked(2)) {
                        ++this.pool.bucketCount;
                    }
                }
            }

            this.pool.allocate(this.pool.slotCount, this.pool.bucketCount);

            int i;
            for (i = this.pool.slotCount - 1; i >= 0; --i) {
                this.pool.slots[i].index = i;
            }

            int j;
            if (leftPlayer == GameScreen2.playerTeam) {
                for (i = this.pool.slotCount - 1; i >= 0; --i) {
                    this.pool.slots[i].index = GameScreen2.battingOrder[i];
                }

                i = 0;

                for (j = 10; j >= 0 && i < this.pool.bucketCount; --j) {
                    if (GameScreen2.teams.panels[1].cells[j].isMarked(2)) {
                        this.pool.buckets[i++].index = j;
                    }
                }
            }

            if (rightPlayer == GameScreen2.playerTeam) {
                i = 0;

                for (j = 10; j >= 0 && i < this.pool.bucketCount; --j) {
                    if (GameScreen2.teams.panels[0].cells[j].isMarked(2)) {
                        this.pool.buckets[i++].index = j;
                    }
                }

                for (i = this.pool.slotCount - 1; i >= 0; --i) {
                    this.pool.slots[i].index = i;
                }
            }

            this.pool.totalE = 0;
            this.pool.totalF = 1;
            this.pool.totalG = 0;
        }
    }

    public final void setRange(int start, int end, int limit) {
        if (CricketGameScreen.gameEngine.paused.running && start != -1 && end != -1 && limit != -1) {
            if (!CricketGameScreen.gameEngine.paused.hasFlag(2048) && !CricketGameScreen.gameEngine.paused.hasFlag(4096)) {
                this.pool.totalE = start;
                this.pool.totalF = end;
                this.pool.totalG = limit;
            }

        }
    }

    public final int count() {
        return this.pool.bucketCount;
    }

    public final void recordMove(int score, int position, int opponent, int actionCount) {
        if (CricketGameScreen.gameEngine.paused.running && position != -1 && opponent != -1 && actionCount != -1) {
            if (!this.locked) {
                this.locked = true;
                this.pool.totalE = position;
                this.pool.totalF = opponent;
                this.pool.totalG = actionCount;
                boolean fielded = false;
                int fielder = CricketGameScreen.gameEngine.paused.fielder;
                this.pool.totalH = this.pool.totalA;
                this.pool.totalA += score;
                ++this.pool.slots[this.pool.totalE].x;
                this.pool.slots[this.pool.totalE].dx = this.pool.slots[this.pool.totalE].y;
                this.pool.slots[this.pool.totalE].y += score;
                this.current = this.pool.totalE;
                if (CricketGameScreen.gameEngine.paused.hasFlag(256)) {
                    ++this.pool.slots[this.pool.totalE].dy;
                } else if (CricketGameScreen.gameEngine.paused.hasFlag(512)) {
                    ++this.pool.slots[this.pool.totalE].flags;
                } else if (fielder != -1) {
                    if (CricketGameScreen.gameEngine.paused.hasFlag(2)) {
                        this.pool.slots[fielder].color = 109;
                        fielded = true;
                    } else if (CricketGameScreen.gameEngine.paused.hasFlag(4)) {
                        this.pool.slots[fielder].color = 110;
                        fielded = true;
                    } else if (CricketGameScreen.gameEngine.paused.hasFlag(8)) {
                        this.pool.slots[fielder].color = 111;
                        fielded = true;
                    } else if (CricketGameScreen.gameEngine.paused.hasFlag(16)) {
                        this.pool.slots[fielder].color = 112;
                        fielded = true;
                    } else if (CricketGameScreen.gameEngine.paused.hasFlag(32)) {
                        this.pool.slots[fielder].color = 113;
                        fielded = true;
                    }
                }

                ++this.pool.totalD;
                ++this.pool.buckets[this.pool.totalG].x;
                this.pool.buckets[this.pool.totalG].y += score;
                if (CricketGameScreen.gameEngine.paused.hasFlag(64)) {
                    --this.pool.totalD;
                    ++this.pool.totalB;
                    --this.pool.buckets[this.pool.totalG].x;
                    ++this.pool.buckets[this.pool.totalG].height;
                    --this.pool.slots[this.pool.totalE].x;
                    --this.pool.slots[this.pool.totalE].y;
                } else if (CricketGameScreen.gameEngine.paused.hasFlag(128)) {
                    --this.pool.totalD;
                    ++this.pool.totalB;
                    --this.pool.buckets[this.pool.totalG].x;
                    ++this.pool.buckets[this.pool.totalG].scrollX;
                    --this.pool.slots[this.pool.totalE].x;
                    --this.pool.slots[this.pool.totalE].y;
                } else if (CricketGameScreen.gameEngine.paused.hasFlag(8192)) {
                    ++this.pool.buckets[this.pool.totalG].scrollY;
                }

                if (fielded) {
                    ++this.pool.totalC;
                    if (!CricketGameScreen.gameEngine.paused.hasFlag(8)) {
                        ++this.pool.buckets[this.pool.totalG].width;
                        ++this.pool.buckets[this.pool.totalG].cursor;
                    } else {
                        this.pool.buckets[this.pool.totalG].cursor = 0;
                    }
                } else {
                    this.pool.buckets[this.pool.totalG].cursor = 0;
                }

                if (this.pool.buckets[this.pool.totalG].cursor == 3) {
                    CricketGameScreen.gameEngine.paused.clearFlag(16384);
                    this.pool.buckets[this.pool.totalG].cursor = 0;
                }

                if (!CricketGameScreen.gameEngine.paused.hasFlag(2048) && !CricketGameScreen.gameEngine.paused.hasFlag(4096)) {
                    int nextBucket;
                    if (fielded) {
                        int fieldingIndex = fielder;
                        int target = fielder == this.pool.totalE ? this.pool.totalF : this.pool.totalE;

                        // advance to the next slot with colour 108 that is not the target
                        for (; fieldingIndex < 11 && (this.pool.slots[fieldingIndex].color != 108 || fieldingIndex == target); ++fieldingIndex) {
                        }

                        if (fieldingIndex < 11) {
                            CricketGameScreen.gameEngine.paused.fieldingIndex = fieldingIndex;
                            CricketGameScreen.gameEngine.paused.fieldingTarget = target;
                        }
                    }

                    if (CricketGameScreen.gameEngine.busy == 0 && CricketGameScreen.gameEngine.paused.hasFlag(1024)) {
                        boolean found = false;
                        nextBucket = this.pool.totalG + 1;
                        int threshold = (GameScreen2.overs << 1) / 10;
                        int attempts = 0;

                        while (!found) {
                            ++attempts;
                            if (nextBucket >= this.pool.bucketCount || this.pool.buckets[nextBucket].index == -1) {
                                nextBucket = 0;
                            }

                            if (this.pool.buckets[nextBucket].x / CricketGameScreen.gameEngine.paused.ballSpeed < threshold) {
                                found = true;
                            }

                            if (attempts > this.pool.bucketCount) {
                                found = true;
                            }

                            if (!found) {
                                ++nextBucket;
                            }
                        }

                        CricketGameScreen.gameEngine.paused.pendingIndex = nextBucket;
                    }

                }
            }
        }
    }
}
